/*
 * Exercises sign-in against the replacement server: password entry, the SMS second factor
 * (including the SMS Retriever broadcast), filling missing citizen, phone and email data, merging
 * another account, replacing a temporary password, signing out and routing at start. Tests seed
 * users in ServerState through its builder. They then drive AuthorisationActivity's fragments by
 * view id and run the main looper with idleUntil until the expected fragment, dialog, toast or
 * started activity appears. Each test checks both the app's stored session and the server's
 * records. The static helpers take a ServerState, or need no state at all.
 */
package ge.msda.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ge.msda.parking.core.response.ParkingUser;
import ge.msda.parking.db.translate.TranslateStatus;
import ge.msda.parking.stubserver.ServerState;
import ge.msda.parking.ui.activities.AuthorisationActivity;
import ge.msda.parking.ui.activities.BaseActivity;
import ge.msda.parking.ui.activities.BusinessParkingActivity;
import ge.msda.parking.ui.activities.LoginActivity;
import ge.msda.parking.ui.activities.MainActivity;
import ge.msda.parking.ui.fragments.CitizenFillFragment;
import ge.msda.parking.ui.fragments.CitizenTypeFragment;
import ge.msda.parking.ui.fragments.FillEmailFragment;
import ge.msda.parking.ui.fragments.FillPhoneFragment;
import ge.msda.parking.ui.fragments.LoginFragment;
import ge.msda.parking.ui.fragments.SmsCodeConfirmFragment;
import ge.msda.parking.ui.fragments.UmPasswordFragment;
import ge.msda.parking.ui.fragments.VerificationTypeFragment;
import ge.msda.parking.ui.sheetDialogFragments.BottomSheetMenuFragment;

public class SignInTest extends ServerTestBase {

    /**
     * nino's phone. The shared-phone test gives the same number to a second user.
     */
    static final String PHONE = "599123456";

    ServerState.User nino() {
        return nino(state);
    }

    /**
     * nino has a password, phone, email and citizen data, so sign-in goes straight to the second
     * factor. The record is returned so tests can chain flags such as emailSecondFactor or
     * temporaryPassword.
     */
    static ServerState.User nino(ServerState state) {
        return state.addUser("nino", "Secret12").phone(PHONE).email("nino@mail.ge")
                .citizen("01001012345", "Nino", "Beridze", "1990-01-01");
    }

    /** LoginActivity with translations loaded, then the AuthorisationActivity its sign-in button starts. */
    static AuthorisationActivity openSignIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Translations load while LoginActivity is resumed, before sign-in starts, so toasts from
        // server keywords arrive in Georgian.
        loadTranslations();
        login.findViewById(R.id.authorisation_button).performClick();
        // The intent recorded by the button's start is used to build the real
        // AuthorisationActivity.
        return Robolectric.buildActivity(AuthorisationActivity.class, awaitStarted(AuthorisationActivity.class)).setup().get();
    }

    /** The connectivity broadcast makes the resumed screen load the server's translations. */
    static void loadTranslations() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil(() -> BaseActivity.translateStatus == TranslateStatus.LOADED);
    }

    /** Waits until the app starts an activity of the given class and returns its intent. */
    static Intent awaitStarted(Class<?> type) {
        // A one-element array carries the match out of the lambda, which cannot assign a local
        // variable.
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            Intent next;
            // Each call drains the recorded starts in order. Starts of other classes are consumed
            // and lost, so a later wait cannot find them.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static <T extends Fragment> T awaitFragment(BaseActivity activity, int container, Class<T> type) {
        // Unlike the settings variant, this waits only for the type and not for the resumed state,
        // and it returns the fragment itself.
        idleUntil(() -> type.isInstance(activity.getSupportFragmentManager().findFragmentById(container)));
        return type.cast(activity.getSupportFragmentManager().findFragmentById(container));
    }

    static void type(BaseActivity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        // Idling after setText lets the text watchers run, such as the one that enables the entry
        // button, before the test asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean visible(BaseActivity activity, int id) {
        // isShown is true only if the view and every one of its ancestors are visible.
        return activity.findViewById(id).isShown();
    }

    /** A four-digit code that is not the given one. */
    static String otherCode(String code) {
        // Adding one modulo 10000 always gives a different four-digit code. For example, "0457"
        // becomes "0458", and "9999" becomes 10000 % 10000 = 0, which is "0000".
        return String.format("%04d", (Integer.parseInt(code) + 1) % 10000);
    }

    static void click(BaseActivity activity, int id) {
        // performClick runs the listener even on a disabled view. The assertion keeps tests to
        // clicks a user could make, and the message names the view's resource entry.
        assertTrue("enabled: " + activity.getResources().getResourceEntryName(id), activity.findViewById(id).isEnabled());
        activity.findViewById(id).performClick();
    }

    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    static void signInWithPassword(AuthorisationActivity auth, String username, String password) {
        type(auth, R.id.username_edit_text, username);
        type(auth, R.id.password_edit_text, password);
        // The entry button must be enabled, so both fields must already pass the screen's checks.
        click(auth, R.id.entry_button);
    }

    /** Sends the SMS Retriever broadcast as Play services does when the app's SMS arrives. */
    static void smsArrives(String code) {
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        sms.putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        // The code is set inside the message body. The test later checks that it appears in the
        // code field.
        sms.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Parking code: " + code + "\nFA+9qCX9VSu");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        // Idling delivers the broadcast to the app's receiver before the caller reads the field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A session opened on the server and saved as the app saves it after sign-in. */
    static String signedIn(ServerState state, String username) {
        // The server opens the session and the token is stored under PREF_TOKEN. The app then
        // starts signed in without going through the sign-in screens.
        String token = state.openSession(username);
        PreferenceManager.getDefaultSharedPreferences(App.getInstance().getApplicationContext())
                .edit().putString("PREF_TOKEN", token).apply();
        // An empty ParkingUser is set as the app's user alongside the token.
        App.getInstance().setParkingUser(new ParkingUser());
        return token;
    }

    static View openMainMenu(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_menu);
        // The sheet is found by its class-name tag. The wait covers both its creation and its
        // view.
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(BottomSheetMenuFragment.class.getName()) != null
                && main.getSupportFragmentManager().findFragmentByTag(BottomSheetMenuFragment.class.getName()).getView() != null);
        return main.getSupportFragmentManager().findFragmentByTag(BottomSheetMenuFragment.class.getName()).getView();
    }

    /** The fill screens' phone or email step: ask for a code, then type the code that went there. */
    void confirmContact(AuthorisationActivity auth, int field, String contact, int send, int panel, int codeView, int confirm) {
        type(auth, field, contact);
        click(auth, send);
        // The panel turning visible shows that the server accepted the send, so a code is now in
        // its outbox.
        idleUntil(() -> auth.findViewById(panel).getVisibility() == View.VISIBLE);
        // The typed code is the last one the server sent to this contact.
        type(auth, codeView, state.lastCodeTo(contact));
        click(auth, confirm);
    }

    /** The choice the two-factor answer opens: a code by SMS, then the code screen. */
    static void askForPhoneCode(AuthorisationActivity auth) {
        awaitFragment(auth, R.id.flAuthContainer, VerificationTypeFragment.class);
        // The SMS option is picked before Next, and the code screen must follow.
        auth.findViewById(R.id.rbMobileVerification).performClick();
        click(auth, R.id.btnVerificationNext);
        awaitFragment(auth, R.id.flAuthContainer, SmsCodeConfirmFragment.class);
    }

    /** Signs in as a user whose data is incomplete and accepts the dialog that asks to fill it. */
    static AuthorisationActivity startFill(String username) {
        AuthorisationActivity auth = openSignIn();
        signInWithPassword(auth, username, "Secret12");
        // The fill-in dialog appears only for a user with incomplete data. Its positive button
        // starts the fill screens.
        awaitDialog(auth.getString(R.string.fillIn)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return auth;
    }

    /** CitizenType with the Georgian citizen preselected, then CitizenFill finds the person in the registry. */
    void fillCitizen(AuthorisationActivity auth) {
        // The registry entry must exist before the check. The personal number and surname typed
        // below match it.
        state.addCitizenToRegistry("01001099999", "Giorgi", "Kapanadze", "1985-05-05");
        awaitFragment(auth, R.id.flAuthContainer, CitizenTypeFragment.class);
        click(auth, R.id.btnCitizenNext);
        awaitFragment(auth, R.id.flAuthContainer, CitizenFillFragment.class);
        type(auth, R.id.tiePersonalNumber, "01001099999");
        type(auth, R.id.tieLastname, "Kapanadze");
        click(auth, R.id.btnCheckGeorgian);
    }

    void fillPhone(AuthorisationActivity auth) {
        awaitFragment(auth, R.id.flAuthContainer, FillPhoneFragment.class);
        // The phone step's ids: code button, code panel, code view and confirm button.
        confirmContact(auth, R.id.tiePhoneNumber, "598765432", R.id.btnGetSmsCode, R.id.lnPhoneSubmit, R.id.verifyCodeView, R.id.btnSmsConfirm);
    }

    void fillEmail(AuthorisationActivity auth) {
        awaitFragment(auth, R.id.flAuthContainer, FillEmailFragment.class);
        // The email step's ids, in the same order as the phone step's.
        confirmContact(auth, R.id.tieEmail, "gio@mail.ge", R.id.btnCheckEmail, R.id.lnEmailConfirm, R.id.verifyEmailCodeView, R.id.btnEmailConfirm);
    }

    static void accept(String dialogMessage) {
        // Waits for a dialog with this exact message and then accepts it.
        awaitDialog(dialogMessage).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void signInWithPasswordAndPhoneCodeOpensMainAndRemembersTheUsername() {
        nino();
        AuthorisationActivity auth = openSignIn();
        ((CheckBox) auth.findViewById(R.id.checkBoxUsernameLogin)).setChecked(true);
        signInWithPassword(auth, "nino", "Secret12");
        askForPhoneCode(auth);
        // The sent-to line masks the middle of the number: 599123456 is shown as "+995 599***456".
        assertEquals(auth.getString(R.string.enterSentCode, "+995 599***456"),
                ((TextView) auth.findViewById(R.id.tvCodeSentTitle)).getText().toString());
        type(auth, R.id.smsVerifyCode, state.lastCodeTo(PHONE));
        click(auth, R.id.btnSmsCodeConfirm);

        // Reaching MainActivity means the code was accepted. The token the app saved must belong
        // to nino's server session.
        awaitStarted(MainActivity.class);
        String token = App.getInstance().getToken();
        assertEquals("nino", state.sessionUser(token).username);
        assertTrue(App.getInstance().isLoggedIn());
        assertEquals("nino", App.getInstance().getLoginUserName());

        AuthorisationActivity again = openSignIn();
        // Opening sign-in again fills the remembered username and leaves the box checked.
        assertEquals("nino", ((TextView) again.findViewById(R.id.username_edit_text)).getText().toString());
        CheckBox remember = again.findViewById(R.id.checkBoxUsernameLogin);
        assertTrue(remember.isChecked());
        remember.setChecked(false);
        type(again, R.id.password_edit_text, "Secret12");
        click(again, R.id.entry_button);
        awaitFragment(again, R.id.flAuthContainer, VerificationTypeFragment.class);
        // Once the password is accepted with the box unchecked, the stored username is cleared to
        // an empty string.
        assertEquals("", App.getInstance().getLoginUserName());
    }

    @Test
    public void wrongPasswordShowsTheServersTextAndEmptyOrInvalidFieldsKeepTheButtonDisabled() {
        nino();
        AuthorisationActivity auth = openSignIn();
        View button = auth.findViewById(R.id.entry_button);
        // The button is enabled only when both fields are filled. An empty password disables it
        // again, and the two-letter username "ni" keeps it disabled even with a password typed.
        assertFalse(button.isEnabled());
        type(auth, R.id.username_edit_text, "nino");
        assertFalse(button.isEnabled());
        type(auth, R.id.password_edit_text, "Secret12");
        assertTrue(button.isEnabled());
        type(auth, R.id.password_edit_text, "");
        assertFalse(button.isEnabled());
        type(auth, R.id.password_edit_text, "wrong");
        type(auth, R.id.username_edit_text, "ni");
        assertFalse(button.isEnabled());

        signInWithPassword(auth, "nino", "wrong");
        // The toast shows the Georgian text of the server's invalid-credentials key. The screen
        // stays on LoginFragment, the button can be used again, and no session is opened.
        idleUntil(() -> state.translation(ServerState.KEY_INVALID_CREDENTIALS).ka.equals(lastToast()));
        assertTrue(button.isEnabled());
        assertTrue(auth.getSupportFragmentManager().findFragmentById(R.id.flAuthContainer) instanceof LoginFragment);
        assertTrue(state.sessionsOf("nino").isEmpty());
    }

    @Test
    public void secondFactorWarnsOfASharedPhoneCountsDownResendsRefusesAWrongCodeAndTakesTheCodeFromTheSmsRetriever() {
        // With the email factor turned off, only the phone is offered. The second user on the same
        // phone makes the app warn that the number is already in use.
        nino().emailSecondFactor(false);
        state.addUser("other", "Other123").phone(PHONE).email("other@mail.ge");
        // A one-second resend delay keeps the countdown short.
        state.setResendDelaySeconds(1);
        AuthorisationActivity auth = openSignIn();
        signInWithPassword(auth, "nino", "Secret12");
        // Only the phone is offered, so the code is sent at once and the shared number is warned of.
        awaitFragment(auth, R.id.flAuthContainer, SmsCodeConfirmFragment.class);
        awaitDialog(auth.getString(R.string.phoneIsAlreadyUsed)).dismiss();
        TextView countdown = auth.findViewById(R.id.tvResendCode);
        View resend = auth.findViewById(R.id.btnResendCode);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertFalse(resend.isEnabled());

        // The sleep lets one real second pass, and idleFor moves the looper clock two seconds so
        // the app's countdown can finish.
        sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, countdown.getVisibility());
        String first = state.lastCodeTo(PHONE);
        click(auth, R.id.btnResendCode);
        // The resend must add a second message to the outbox and restart the countdown.
        idleUntil(() -> state.outbox().size() == 2 && countdown.getVisibility() == View.VISIBLE);
        assertTrue(server.requestLog().contains("POST /um/v3/user/two-Fa/resend -> 200"));
        assertFalse(resend.isEnabled());

        String code = state.lastCodeTo(PHONE);
        // If the resend repeated the first code, otherCode builds a different one. Otherwise the
        // first code is typed, which is no longer the latest. Either way the code typed is wrong.
        type(auth, R.id.smsVerifyCode, code.equals(first) ? otherCode(code) : first);
        click(auth, R.id.btnSmsCodeConfirm);
        idleUntil(() -> state.translation(ServerState.KEY_INVALID_CODE).ka.equals(lastToast()));
        // After the refusal the confirm button can still be used.
        assertTrue(auth.findViewById(R.id.btnSmsCodeConfirm).isEnabled());

        // The retriever broadcast fills the code field by itself, and the confirmation then opens
        // MainActivity.
        smsArrives(code);
        assertEquals(code, ((TextView) auth.findViewById(R.id.smsVerifyCode)).getText().toString());
        click(auth, R.id.btnSmsCodeConfirm);
        awaitStarted(MainActivity.class);
        assertEquals("nino", state.sessionUser(App.getInstance().getToken()).username);
    }

    @Test
    public void incompleteDataIsFilledThroughCitizenPhoneAndEmailScreensThenTheAppOpens() {
        // A user with only a username and password must go through all three fill screens.
        ServerState.User giorgi = state.addUser("giorgi", "Secret12");
        AuthorisationActivity auth = startFill("giorgi");
        fillCitizen(auth);
        fillPhone(auth);
        fillEmail(auth);

        accept(auth.getString(R.string.informationFilled));
        awaitStarted(MainActivity.class);
        // Every filled value must be stored on the server's record, and the session opened
        // afterwards must be giorgi's.
        assertEquals("Giorgi", giorgi.firstName);
        assertEquals("01001099999", giorgi.personalNumber);
        assertEquals("598765432", giorgi.phone);
        assertEquals("gio@mail.ge", giorgi.email);
        assertEquals("giorgi", state.sessionUser(App.getInstance().getToken()).username);
    }

    @Test
    public void citizenshipAndPhoneMissingSendsThePersonWithThePhone() {
        // With an email already stored, only the citizen and phone screens appear.
        ServerState.User giorgi = state.addUser("giorgi", "Secret12").email("gio@mail.ge");
        AuthorisationActivity auth = startFill("giorgi");
        fillCitizen(auth);
        fillPhone(auth);

        accept(auth.getString(R.string.informationFilled));
        awaitStarted(MainActivity.class);
        assertEquals("01001099999", giorgi.personalNumber);
        assertEquals("598765432", giorgi.phone);
    }

    @Test
    public void anEmailOfAnotherAccountMergesThatAccountIntoThisOne() {
        // Another account already owns the email and has a balance of 5.00.
        state.addUser("old.account", "Other123").email("gio@mail.ge").balance("5.00");
        ServerState.User giorgi = state.addUser("giorgi", "Secret12").phone("598765432")
                .citizen("01001099999", "Giorgi", "Kapanadze", "1985-05-05");
        AuthorisationActivity auth = startFill("giorgi");
        fillEmail(auth);

        // The several-accounts dialog comes first. Accepting it merges the accounts, and the
        // filled-information dialog follows.
        accept(auth.getString(R.string.severalAccounts));
        accept(auth.getString(R.string.informationFilled));
        awaitStarted(MainActivity.class);
        // The old account is gone, and its email and balance now belong to giorgi.
        assertNull(state.user("old.account"));
        assertEquals("gio@mail.ge", giorgi.email);
        assertEquals("5.00", giorgi.balance.toPlainString());
        assertEquals("giorgi", state.sessionUser(App.getInstance().getToken()).username);
    }

    @Test
    public void temporaryPasswordIsReplacedAndOnlyTheNewOneSignsIn() {
        // A temporary password leads to the password screen with its temporary title instead of
        // the second factor.
        ServerState.User nino = nino().temporaryPassword(true);
        AuthorisationActivity auth = openSignIn();
        signInWithPassword(auth, "nino", "Secret12");
        awaitFragment(auth, R.id.flAuthContainer, UmPasswordFragment.class);
        assertEquals(auth.getString(R.string.um_password_title_temp), ((TextView) auth.findViewById(R.id.tvUmPasswordTitle)).getText().toString());
        type(auth, R.id.tieUmPassword, "NewPass12");
        type(auth, R.id.tieUmRepeatPassword, "NewPass12");
        click(auth, R.id.btnUmPasswordConfirm);
        awaitFragment(auth, R.id.flAuthContainer, LoginFragment.class);
        idleUntil(() -> auth.getString(R.string.um_password_changed).equals(lastToast()));
        // The new password replaces the old one on the server and clears the temporary flag.
        assertEquals("NewPass12", nino.password);
        assertFalse(nino.temporaryPassword);

        // The old password is now refused. The new one reaches the verification choice.
        signInWithPassword(auth, "nino", "Secret12");
        idleUntil(() -> state.translation(ServerState.KEY_INVALID_CREDENTIALS).ka.equals(lastToast()));
        signInWithPassword(auth, "nino", "NewPass12");
        awaitFragment(auth, R.id.flAuthContainer, VerificationTypeFragment.class);
    }

    @Test
    public void signOutFromTheMenuEndsTheSessionAndTheNextStartShowsLogin() {
        ServerState.User nino = nino();
        String token = signedIn(state, "nino");
        MainActivity main = openMain();
        // The wait lasts until MainActivity has registered a device token with the server.
        idleUntil(() -> nino.deviceToken != null);

        openMainMenu(main).findViewById(R.id.logout_app).performClick();
        // Sign-out is confirmed with the dialog's negative button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // No screen of the signed-out session stays under the login screen.
        assertTrue((awaitStarted(LoginActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Sign-out ends with an empty stored token, no server session, the device token removed
        // through DELETE /pns, and a start that goes to LoginActivity.
        idleUntil(() -> App.getInstance().getToken().isEmpty());
        assertNull(state.sessionUser(token));
        assertNull(nino.deviceToken);
        assertTrue(server.requestLog().contains("DELETE /pns -> 200"));
        assertEquals(LoginActivity.class.getName(), StartTest.launch().getComponent().getClassName());
    }

    @Test
    public void startWhenSignedInOpensMainOrTheBusinessScreenAfterSwitching() {
        nino();
        signedIn(state, "nino");
        // A saved session makes the start screen route to MainActivity.
        assertEquals(MainActivity.class.getName(), StartTest.launch().getComponent().getClassName());

        MainActivity main = openMain();
        openMainMenu(main).findViewById(R.id.business_parking).performClick();
        awaitStarted(BusinessParkingActivity.class);
        // After the business parking row is chosen, the next start routes to
        // BusinessParkingActivity.
        assertEquals(BusinessParkingActivity.class.getName(), StartTest.launch().getComponent().getClassName());
    }

    static void sleep(long ms) {
        try {
            // This sleeps in real time, not looper time, and turns an interruption into a test
            // failure.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
