/*
 * Drives the settings and profile screens against the replacement server. Each test seeds
 * ServerState with a signed-in user, cars, subscriptions or registry entries, then reaches a
 * screen through MainActivity's menu sheet. It types and clicks through PassTest's view helpers
 * and runs the main looper with idleUntil until a fragment, toast or visibility change appears.
 * Assertions check both what the screen shows and what the server now holds, so a refused code or
 * an unknown owner must leave the server's records as they were. openFromMenu needs a session, so
 * every test that uses it calls signIn first.
 */
package ge.msda.parking;

import static ge.msda.parking.PassTest.PID;
import static ge.msda.parking.PassTest.awaitStarted;
import static ge.msda.parking.PassTest.click;
import static ge.msda.parking.PassTest.item;
import static ge.msda.parking.PassTest.signIn;
import static ge.msda.parking.PassTest.text;
import static ge.msda.parking.PassTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ge.msda.parking.db.translate.TranslateStatus;
import ge.msda.parking.stubserver.ServerState;
import ge.msda.parking.ui.activities.AuthorisationActivity;
import ge.msda.parking.ui.activities.BaseActivity;
import ge.msda.parking.ui.activities.LoginActivity;
import ge.msda.parking.ui.activities.MainActivity;
import ge.msda.parking.ui.activities.ProfileActivity;
import ge.msda.parking.ui.activities.SettingsActivity;
import ge.msda.parking.ui.fragments.AuthInstructionsFragment;
import ge.msda.parking.ui.fragments.ChangePasswordFragment;
import ge.msda.parking.ui.fragments.LanguageChangeFragment;
import ge.msda.parking.ui.fragments.SettingFragment;
import ge.msda.parking.ui.fragments.SmsSubscribeFragment;
import ge.msda.parking.ui.fragments.SmsUnsubscribeFragment;
import ge.msda.parking.ui.fragments.profile.EditEmailFragment;
import ge.msda.parking.ui.fragments.profile.EditPersonalInfoFragment;
import ge.msda.parking.ui.fragments.profile.EditPhoneFragment;
import ge.msda.parking.ui.fragments.profile.ProfileFragment;

public class SettingsTest extends ServerTestBase {

    /**
     * The plate is registered to PID in the SMS tests. The unsubscription test types it in lower
     * case and still expects the server to find the subscription.
     */
    static final String PLATE = "AA123BB";

    /** Signs nino in, opens MainActivity, its menu sheet, and the screen the menu row starts. */
    <T extends Activity> ActivityController<T> openFromMenu(int row, Class<T> type) {
        // openMain already waits for ParkingFragment, which arrives with the activeParking answer.
        // Choosing the menu tab before that point would have the parking tab replace it.
        MainActivity main = openMain();
        idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_frame) != null);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_menu);
        // The sheet is found by its tag, and it can take a click only once its view exists, so the
        // wait covers both conditions.
        idleUntil(() -> menu(main) != null && menu(main).getView() != null);
        // The row is clicked inside the sheet's view, so row ids are looked up there and not in
        // MainActivity.
        click(menu(main).getView(), row);
        // Robolectric records started activities instead of launching them. The intent the row
        // started is taken from awaitStarted, and a fresh controller is built from it and set up.
        return Robolectric.buildActivity(type, awaitStarted(null, null)).setup();
    }

    /**
     * The tag is the sheet's full class name. The lookup returns null until the menu tab has shown
     * the sheet.
     */
    static Fragment menu(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag(
                "ge.msda.parking.ui.sheetDialogFragments.BottomSheetMenuFragment");
    }

    /**
     * The wait needs both the expected type and isResumed. A fragment still in its transaction may
     * have no view yet. The root view returned here is the one the view helpers search. After a
     * back press the same call waits for the list fragment to come back.
     */
    static <T extends Fragment> View awaitFragment(BaseActivity activity, int container, Class<T> type) {
        idleUntil(() -> type.isInstance(activity.getSupportFragmentManager().findFragmentById(container))
                && activity.getSupportFragmentManager().findFragmentById(container).isResumed());
        return activity.getSupportFragmentManager().findFragmentById(container).getView();
    }

    static String title(Activity activity) {
        // The header is part of the activity's content view and not of the fragment, so its title
        // is read from android.R.id.content.
        return text(activity.findViewById(android.R.id.content), R.id.header_title);
    }

    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // The text is read from the toast_text view of the toast's custom layout. The result is
        // null until some toast has been shown.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    static void awaitToast(String text) {
        // Only the text is compared. A message equal to the toast already shown would satisfy the
        // wait at once, so each expected message must differ from the previous toast.
        idleUntil(() -> text.equals(lastToast()));
    }

    /** The app's translations of server keywords, loaded as a connected start loads them. */
    static void loadTranslations() {
        // The connectivity broadcast makes the resumed screen load its translations. The wait ends
        // when BaseActivity's static translateStatus becomes LOADED, and ServerTestBase resets
        // that status after each test.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil(() -> BaseActivity.translateStatus == TranslateStatus.LOADED);
    }

    static boolean marked(View screen, int image) {
        ImageView view = screen.findViewById(image);
        // A row counts as marked only if its image was created from ic_check_green. An image with
        // no drawable counts as unmarked.
        return view.getDrawable() != null && shadowOf(view.getDrawable()).getCreatedFromResId() == R.drawable.ic_check_green;
    }

    static void typeCode(View screen, int codeView, String code) {
        type(screen, codeView, code);
        // Idling after typing lets the code view's listeners run before the test clicks confirm.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- settings

    @Test
    public void settingsRowsOpenTheirScreensRetitleTheHeaderAndBackReturns() {
        signIn(state);
        // The menu row with id language opens SettingsActivity.
        SettingsActivity settings = openFromMenu(R.id.language, SettingsActivity.class).get();
        awaitFragment(settings, R.id.flSettingContainer, SettingFragment.class);
        assertEquals("პარამეტრები", title(settings));
        // Each row holds the button to click, the fragment it must open, and the string the header
        // must then show.
        Object[][] rows = {
                {R.id.lnChangeLangBtn, LanguageChangeFragment.class, R.string.changeLang},
                {R.id.lnChangePasswordBtn, ChangePasswordFragment.class, R.string.changeYourPassword},
                {R.id.lnSmsSubscribe, SmsSubscribeFragment.class, R.string.smsSubscribtion},
                {R.id.lnSmsUnsubscribe, SmsUnsubscribeFragment.class, R.string.smsCancel}};
        for (Object[] row : rows) {
            // The list view is fetched again on every pass, because going back replaces the
            // fragment and therefore its view.
            View list = awaitFragment(settings, R.id.flSettingContainer, SettingFragment.class);
            click(list, (Integer) row[0]);
            awaitFragment(settings, R.id.flSettingContainer, (Class<Fragment>) row[1]);
            assertEquals(settings.getString((Integer) row[2]), title(settings));
            // The header's left image acts as back. It must restore SettingFragment and its title.
            click(settings.findViewById(android.R.id.content), R.id.header_left_image);
            awaitFragment(settings, R.id.flSettingContainer, SettingFragment.class);
            assertEquals("პარამეტრები", title(settings));
        }
    }

    @Test
    public void languageSwitchMarksTheChoiceAndChangesTheAppsTexts() {
        signIn(state);
        ActivityController<SettingsActivity> controller = openFromMenu(R.id.language, SettingsActivity.class);
        // The Georgian instance is kept so the test can tell when the controller holds a new
        // activity after the switch.
        SettingsActivity georgian = controller.get();
        click(awaitFragment(georgian, R.id.flSettingContainer, SettingFragment.class), R.id.lnChangeLangBtn);
        View languages = awaitFragment(georgian, R.id.flSettingContainer, LanguageChangeFragment.class);
        assertTrue(marked(languages, R.id.imgCheckBoxGE));
        assertFalse(marked(languages, R.id.imgCheckBoxEN));

        // Clicking English clears the Georgian mark right away, before the activity is recreated.
        click(languages, R.id.lnLangEN);
        assertFalse(marked(languages, R.id.imgCheckBoxGE));
        // The switch recreates the activity. controller.get() returning a different object shows
        // that the recreation has finished.
        idleUntil(() -> controller.get() != georgian);
        SettingsActivity english = controller.get();
        assertEquals("en", App.getInstance().getCurrentLanguage());
        assertEquals("Settings", english.getString(R.string.settings));
        // The switch also records a start of MainActivity.
        assertEquals(MainActivity.class.getName(), awaitStarted(null, null).getComponent().getClassName());
        click(awaitFragment(english, R.id.flSettingContainer, SettingFragment.class), R.id.lnChangeLangBtn);
        languages = awaitFragment(english, R.id.flSettingContainer, LanguageChangeFragment.class);
        assertEquals("Change language", title(english));
        // The recreated screen reads the language again, so the English mark is now set.
        assertTrue(marked(languages, R.id.imgCheckBoxEN));
        assertFalse(marked(languages, R.id.imgCheckBoxGE));

        click(languages, R.id.lnLangGE);
        assertFalse(marked(languages, R.id.imgCheckBoxEN));
        // Switching back recreates the activity a second time, and the settings string is Georgian
        // again.
        idleUntil(() -> controller.get() != english);
        assertEquals("ka", App.getInstance().getCurrentLanguage());
        assertEquals("პარამეტრები", controller.get().getString(R.string.settings));
    }

    @Test
    public void smsSubscriptionChecksThePlateThenConfirmsThePhoneCode() {
        signIn(state);
        // The first car has an owner with a personal number. The transit car has only a plate.
        state.passes.addCar(PLATE, PID);
        state.passes.addTransitCar("TR7788");
        SettingsActivity settings = openFromMenu(R.id.language, SettingsActivity.class).get();
        // Translations are loaded before the form opens, so texts the form shows from server
        // keywords are already translated.
        loadTranslations();
        click(awaitFragment(settings, R.id.flSettingContainer, SettingFragment.class), R.id.lnSmsSubscribe);
        View form = awaitFragment(settings, R.id.flSettingContainer, SmsSubscribeFragment.class);

        // Another owner's personal number: the reason is shown and the phone step stays hidden.
        type(form, R.id.etSmsCarGovNumber, PLATE);
        type(form, R.id.etSmsUserPersonNumber, "01001099999");
        click(form, R.id.btnSmsSearch);
        // A personal number that does not own the plate shows the not-found text, and the phone
        // step stays GONE.
        idleUntil(() -> form.findViewById(R.id.tvSmsNoCarFound).getVisibility() == View.VISIBLE);
        assertEquals("მანქანა ვერ მოიძებნა", text(form, R.id.tvSmsNoCarFound));
        assertEquals(View.GONE, form.findViewById(R.id.lnSmsSend).getVisibility());

        type(form, R.id.etSmsUserPersonNumber, PID);
        click(form, R.id.btnSmsSearch);
        idleUntil(() -> form.findViewById(R.id.lnSmsSend).getVisibility() == View.VISIBLE);
        type(form, R.id.tieSmsMobileNumber, "577000111");
        click(form, R.id.btnGetSmsCode);
        idleUntil(() -> form.findViewById(R.id.tvResendCodeTimer).getVisibility() == View.VISIBLE);
        // While the resend timer shows, the code button stays disabled.
        assertFalse(form.findViewById(R.id.btnGetSmsCode).isEnabled());
        // The real code is read from the server's outbox for that phone.
        String code = state.lastCodeTo("577000111");

        // The wrong code is built to differ from the real one. If the server sent "0000", "1111"
        // is typed. For any other code, such as "4821", "0000" is typed.
        typeCode(form, R.id.vceFinesSmsSubscribe, code.equals("0000") ? "1111" : "0000");
        click(form, R.id.btnSmsConfirm);
        awaitToast("კოდი არასწორია");
        // The refused code leaves no subscription on the server.
        assertNull(state.passes.subscription(PLATE));

        typeCode(form, R.id.vceFinesSmsSubscribe, code);
        click(form, R.id.btnSmsConfirm);
        awaitToast("SMS გამოწერა გააქტიურდა");
        assertEquals("577000111", state.passes.subscription(PLATE));
        // A successful confirmation returns to the settings list.
        View list = awaitFragment(settings, R.id.flSettingContainer, SettingFragment.class);

        // A transit car by its plate alone; a car already subscribed is refused.
        click(list, R.id.lnSmsSubscribe);
        View transit = awaitFragment(settings, R.id.flSettingContainer, SmsSubscribeFragment.class);
        type(transit, R.id.etSmsCarGovNumber, "TR7788");
        ((CheckBox) transit.findViewById(R.id.cbSmsIsTransit)).setChecked(true);
        click(transit, R.id.btnSmsSearch);
        idleUntil(() -> transit.findViewById(R.id.lnSmsSend).getVisibility() == View.VISIBLE);
        // The subscription is added on the server after the search but before the code request.
        // The refusal therefore comes at the code step, and the phone already stored stays in
        // place.
        state.passes.subscribe("TR7788", "599000000");
        type(transit, R.id.tieSmsMobileNumber, "577000111");
        click(transit, R.id.btnGetSmsCode);
        awaitToast("SMS გამოწერა უკვე აქტიურია");
        assertEquals("599000000", state.passes.subscription("TR7788"));
    }

    @Test
    public void smsUnsubscriptionEndsTheSubscriptionTheServerHolds() {
        signIn(state);
        state.passes.addCar(PLATE, PID);
        // The server holds this subscription before the screen opens.
        state.passes.subscribe(PLATE, "577000111");
        SettingsActivity settings = openFromMenu(R.id.language, SettingsActivity.class).get();
        click(awaitFragment(settings, R.id.flSettingContainer, SettingFragment.class), R.id.lnSmsUnsubscribe);
        View form = awaitFragment(settings, R.id.flSettingContainer, SmsUnsubscribeFragment.class);

        // The plate is in lower case, and the phone is not the subscribed one. The server answers
        // not found and keeps the subscription.
        type(form, R.id.etSmsUnsubscribeCarGovNumber, "aa123bb");
        type(form, R.id.etSmsUnsubscribeMobileNumber, "599999999");
        click(form, R.id.btnSmsUnsubscribe);
        // These messages come from the app's own resources and not from server keywords.
        awaitToast(settings.getString(R.string.sms_unsubscribe_not_found));
        assertEquals("577000111", state.passes.subscription(PLATE));

        type(form, R.id.etSmsUnsubscribeMobileNumber, "577000111");
        click(form, R.id.btnSmsUnsubscribe);
        // With the subscribed phone, the subscription is removed and the form goes back to the
        // list.
        awaitToast(settings.getString(R.string.sms_unsubscribe_success));
        assertNull(state.passes.subscription(PLATE));
        awaitFragment(settings, R.id.flSettingContainer, SettingFragment.class);
    }

    @Test
    public void authInstructionsFromTheSignInLinkShowTheFiveInstructions() {
        // No session is needed here. The sign-in button on LoginActivity starts
        // AuthorisationActivity, which is built from the recorded intent.
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.authorisation_button).performClick();
        AuthorisationActivity auth = Robolectric.buildActivity(AuthorisationActivity.class, awaitStarted(null, null)).setup().get();
        idleUntil(() -> auth.findViewById(R.id.tvAuthInstructions) != null);
        // The instructions link is clicked from the activity's content view because it belongs to
        // the activity's own layout.
        click(auth.findViewById(android.R.id.content), R.id.tvAuthInstructions);
        View list = awaitFragment(auth, R.id.flAuthContainer, AuthInstructionsFragment.class);
        assertEquals("ავტორიზაციის ინსტრუქცია", title(auth));
        RecyclerView instructions = list.findViewById(R.id.rvAuthInstructions);
        // The list must hold exactly five entries. Only the titles of the first and last are
        // checked.
        assertEquals(5, instructions.getAdapter().getItemCount());
        assertEquals("ვიდეო ინსტრუქცია", text(item(instructions, 0), R.id.tvAuthInstructionsTitle));
        assertEquals("დახმარება", text(item(instructions, 4), R.id.tvAuthInstructionsTitle));
    }

    // ---- profile

    @Test
    public void profileShowsTheSessionUserAndEditedEmailAfterTheCodes() {
        // signIn returns the server's record of the user, and the test reads its fields after each
        // edit.
        ServerState.User nino = signIn(state);
        ProfileActivity profile = openFromMenu(R.id.my_profile_layout, ProfileActivity.class).get();
        loadTranslations();
        View page = awaitFragment(profile, R.id.flProfileContainer, ProfileFragment.class);
        assertEquals("ჩემი პროფილი", title(profile));
        assertEquals("Nino Beridze", text(page, R.id.tvName));
        assertEquals(PID, text(page, R.id.tvPersonalNumber));
        // The birth date is shown in day/month/year form with slashes.
        assertEquals("17/05/1990", text(page, R.id.tvBirthDate));
        assertEquals("599123456", text(page, R.id.tvPhoneNumber));
        assertEquals("nino@mail.ge", text(page, R.id.tvEmail));

        click(page, R.id.imEditEmail);
        View edit = awaitFragment(profile, R.id.flProfileContainer, EditEmailFragment.class);
        assertEquals("ელ-ფოსტის განახლება", title(profile));
        type(edit, R.id.tieEmail, "nino.b@mail.ge");
        click(edit, R.id.btnCheckEmail);
        idleUntil(() -> edit.findViewById(R.id.lnEmailConfirm).getVisibility() == View.VISIBLE);
        String code = state.lastCodeTo("nino.b@mail.ge");
        // The same wrong-code rule as in the SMS test: "1111" if the real code is "0000",
        // otherwise "0000".
        typeCode(edit, R.id.verifyEmailCodeView, code.equals("0000") ? "1111" : "0000");
        click(edit, R.id.btnEmailConfirm);
        awaitToast("კოდი არასწორია");
        // A refused code leaves the email unchanged on the server.
        assertEquals("nino@mail.ge", nino.email);

        typeCode(edit, R.id.verifyEmailCodeView, code);
        click(edit, R.id.btnEmailConfirm);
        // The server is updated before the profile screen returns. The screen's email field fills
        // in later, hence the wait.
        View back = awaitFragment(profile, R.id.flProfileContainer, ProfileFragment.class);
        assertEquals("nino.b@mail.ge", nino.email);
        idleUntil(() -> "nino.b@mail.ge".equals(text(back, R.id.tvEmail)));
        assertEquals("ჩემი პროფილი", title(profile));
        // App's stored user also carries the new primary email.
        assertEquals("nino.b@mail.ge", App.getInstance().getNewUmUser().getPrimaryEmail().getEmail());
    }

    @Test
    public void editPhoneConfirmsTheCodeAfterTheResendCountdown() {
        ServerState.User nino = signIn(state);
        ProfileActivity profile = openFromMenu(R.id.my_profile_layout, ProfileActivity.class).get();
        click(awaitFragment(profile, R.id.flProfileContainer, ProfileFragment.class), R.id.imEditPhoneNumber);
        View edit = awaitFragment(profile, R.id.flProfileContainer, EditPhoneFragment.class);
        assertEquals("ტელეფონის ნომრის განახლება", title(profile));
        type(edit, R.id.tiePhoneNumber, "577000111");
        click(edit, R.id.btnGetSmsCode);
        idleUntil(() -> edit.findViewById(R.id.lnPhoneSubmit).getVisibility() == View.VISIBLE);
        // The countdown starts at one minute.
        assertEquals("01:00", text(edit, R.id.tvResendCodeTimer));
        assertFalse(edit.findViewById(R.id.btnGetSmsCode).isEnabled());
        String code = state.lastCodeTo("577000111");

        // Once the countdown ends a new code may be asked for; the server keeps the one it sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // After 61 seconds of looper time the timer hides and the code button can be used again.
        assertEquals(View.GONE, edit.findViewById(R.id.tvResendCodeTimer).getVisibility());
        // The outbox size is noted so the test can show that a resend sends nothing new.
        int sent = state.outbox().size();
        click(edit, R.id.btnGetSmsCode);
        idleUntil(() -> edit.findViewById(R.id.tvResendCodeTimer).getVisibility() == View.VISIBLE);
        // The server keeps the code it sent first, so that code must still confirm the phone.
        assertEquals(sent, state.outbox().size());

        typeCode(edit, R.id.verifyCodeView, code);
        click(edit, R.id.btnSmsConfirm);
        View back = awaitFragment(profile, R.id.flProfileContainer, ProfileFragment.class);
        assertEquals("577000111", nino.phone);
        idleUntil(() -> "577000111".equals(text(back, R.id.tvPhoneNumber)));
    }

    @Test
    public void editPersonalDataShowsTheRegistryEntryAndSavesIt() {
        ServerState.User nino = signIn(state);
        // The registry holds the surname Kapanadze while the profile shows Beridze, so the old
        // surname must not match.
        state.addCitizenToRegistry(PID, "Nino", "Kapanadze", "1990-05-17");
        ProfileActivity profile = openFromMenu(R.id.my_profile_layout, ProfileActivity.class).get();
        loadTranslations();
        click(awaitFragment(profile, R.id.flProfileContainer, ProfileFragment.class), R.id.imEditPersonalNumber);
        View edit = awaitFragment(profile, R.id.flProfileContainer, EditPersonalInfoFragment.class);
        assertEquals(PID, text(edit, R.id.etPersonalNumber));
        // The personal number is filled in and locked, so only the surname can be changed.
        assertFalse(edit.findViewById(R.id.etPersonalNumber).isEnabled());

        type(edit, R.id.etLastname, "Beridze");
        click(edit, R.id.btnCheckPersonalData);
        // A surname that does not match the registry shows the not-found toast, and the
        // checked-data panel stays hidden.
        awaitToast("პირი ვერ მოიძებნა");
        assertEquals(View.GONE, edit.findViewById(R.id.lnPersonCheckedData).getVisibility());

        type(edit, R.id.etLastname, "Kapanadze");
        click(edit, R.id.btnCheckPersonalData);
        idleUntil(() -> edit.findViewById(R.id.lnPersonCheckedData).getVisibility() == View.VISIBLE);
        assertEquals("Nino", text(edit, R.id.etFirstname));
        // The registry date 1990-05-17 is shown as 17-05-1990, with dashes, unlike the profile's
        // slashes.
        assertEquals("17-05-1990", text(edit, R.id.etBirthDate));
        click(edit, R.id.btnUpdateInformatio);
        View back = awaitFragment(profile, R.id.flProfileContainer, ProfileFragment.class);
        assertEquals("Kapanadze", nino.lastName);
        // The profile screen shows the new name only after it reloads, so the test waits for it.
        idleUntil(() -> "Nino Kapanadze".equals(text(back, R.id.tvName)));
    }
}
