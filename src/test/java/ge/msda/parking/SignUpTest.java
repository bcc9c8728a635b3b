/*
 * Robolectric tests that drive two sign-up flows through their screens against a stub server, then
 * check what the server state recorded: users, sent codes, logged requests and sessions. The
 * helpers share the `reg` field for UmRegistrationActivity and the `old` field for
 * RegistrationActivity, so `openSignUp` must run before any helper that reads the current screen.
 * A typical new-flow test calls the helpers in this order: openSignUp, acceptRulesAndChoose,
 * checkCitizen, askPhoneCode, confirmEmail, finishSignUp. Waits use `idleUntil` so that
 * asynchronous server replies land before the next step.
 */
package ge.msda.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ge.msda.parking.db.translate.TranslateStatus;
import ge.msda.parking.stubserver.ServerState;
import ge.msda.parking.ui.activities.BaseActivity;
import ge.msda.parking.ui.activities.LoginActivity;
import ge.msda.parking.ui.activities.MainActivity;
import ge.msda.parking.ui.activities.RegistrationActivity;
import ge.msda.parking.ui.activities.UmRegistrationActivity;
import ge.msda.parking.ui.fragments.CitizenFillFragment;
import ge.msda.parking.ui.fragments.CitizenTypeFragment;
import ge.msda.parking.ui.fragments.FillEmailFragment;
import ge.msda.parking.ui.fragments.FillPhoneFragment;
import ge.msda.parking.ui.fragments.UmPasswordFragment;

public class SignUpTest extends ServerTestBase {

    /**
     * Eleven digits; typing one more character is cut back to exactly this value in the input
     * test.
     */
    private static final String PID = "01001012345";
    /**
     * Nine digits; the eight-digit "59912345" leaves the code button disabled.
     */
    private static final String PHONE = "599123456";
    private static final String EMAIL = "nino@mail.ge";
    /**
     * Mixed case plus digits; the all-lowercase "secret123" is refused on the password screen.
     */
    private static final String PASSWORD = "Secret123";

    /**
     * Set by openSignUp; screen(), view() and every step helper read it.
     */
    private UmRegistrationActivity reg;

    // ---- UmRegistrationActivity, step by step

    /** LoginActivity's sign-up button opens UmRegistrationActivity; translations are loaded first. */
    private void openSignUp() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The connectivity broadcast goes out before the wait, and the wait only passes once the
        // static BaseActivity.translateStatus reaches LOADED.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil(() -> BaseActivity.translateStatus == TranslateStatus.LOADED);
        login.findViewById(R.id.registration_button).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(UmRegistrationActivity.class.getName(), next.getComponent().getClassName());
        // The captured intent is passed to buildActivity, so the activity starts with whatever the
        // login screen put in it.
        reg = Robolectric.buildActivity(UmRegistrationActivity.class, next).setup().get();
        // Without this wait, view() would fail on a container that has no fragment or whose
        // fragment has no view yet.
        idleUntil(() -> screen() != null && screen().getView() != null);
    }

    private Fragment screen() {
        // Returns the current step of the flow, or null before the first fragment is added.
        return reg.getSupportFragmentManager().findFragmentById(R.id.flUmRegContainer);
    }

    private void awaitScreen(Class<? extends Fragment> type) {
        // Both checks are needed because a fragment can be attached before its view exists.
        idleUntil(() -> type.isInstance(screen()) && screen().getView() != null);
    }

    private <T extends View> T view(int id) {
        // T is taken from the assignment target; calls with no target spell it out, as
        // this.<EditText>view(id).
        return screen().getView().findViewById(id);
    }

    private void type(int id, String text) {
        // setText fires the field's listeners, which the tests rely on to enable or disable
        // buttons and to cut input to length.
        this.<EditText>view(id).setText(text);
    }

    /** Clicks like a user: only an enabled button. */
    private void click(int id) {
        View button = view(id);
        // performClick runs the listener even on a disabled view, so this assertion is what keeps
        // tests from pressing buttons a user could not.
        assertTrue("button is disabled", button.isEnabled());
        button.performClick();
    }

    private void acceptRulesAndChoose(int citizenButton) {
        this.<CheckBox>view(R.id.umCheckBox).setChecked(true);
        click(R.id.btnRulesNext);
        awaitScreen(CitizenTypeFragment.class);
        // The citizen-type option is clicked directly, without the enabled check.
        view(citizenButton).performClick();
        click(R.id.btnCitizenNext);
        awaitScreen(CitizenFillFragment.class);
    }

    private void checkCitizen(String pid, String lastName) {
        type(R.id.tiePersonalNumber, pid);
        type(R.id.tieLastname, lastName);
        click(R.id.btnCheckGeorgian);
    }

    private void askPhoneCode(String phone) {
        type(R.id.tiePhoneNumber, phone);
        click(R.id.btnGetSmsCode);
        // The submit row becoming visible is the sign that the code request finished.
        idleUntil(() -> view(R.id.lnPhoneSubmit).getVisibility() == View.VISIBLE);
    }

    private void confirmEmail(String email) {
        awaitScreen(FillEmailFragment.class);
        type(R.id.tieEmail, email);
        click(R.id.btnCheckEmail);
        idleUntil(() -> view(R.id.lnEmailConfirm).getVisibility() == View.VISIBLE);
        // The code is read from what the stub server recorded as sent to this address.
        type(R.id.verifyEmailCodeView, state.lastCodeTo(email));
        click(R.id.btnEmailConfirm);
        awaitScreen(UmPasswordFragment.class);
    }

    private void setPassword(String password, String repeat) {
        type(R.id.tieUmPassword, password);
        type(R.id.tieUmRepeatPassword, repeat);
    }

    /** Confirms the password and presses the final dialog's button: the app opens MainActivity. */
    private void finishSignUp() {
        // Capturing the current dialog lets the wait below tell a new dialog from an older one
        // that is still the latest.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        setPassword(PASSWORD, PASSWORD);
        click(R.id.btnUmPasswordConfirm);
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(reg.getString(R.string.um_registration_done), shadowOf(done).getMessage().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the button click before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
    }

    private static String lastToast() {
        // Reads the text from the toast's own view by its toast_text id.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** How many requests went to a path containing the given part. */
    private long sent(String pathPart) {
        // Matching is by substring, and each logged request counts once, so two calls to one path
        // give 2.
        return server.requestLog().stream().filter(r -> r.contains(pathPart)).count();
    }

    private static String notIssued(String code) {
        // Gives a four-digit code different from the one issued: "0000" yields "1111", and any
        // other code yields "0000".
        return code.equals("0000") ? "1111" : "0000";
    }

    private void awaitToast(String text) {
        // The text must match as well, because an earlier toast stays the latest until a new one
        // appears.
        idleUntil(() -> ShadowToast.getLatestToast() != null && text.equals(lastToast()));
    }

    @Test
    public void citizenSignsUpFromTheLoginScreenAndEntersTheApp() {
        state.addCitizenToRegistry(PID, "Nino", "Beridze", "1990-05-17");
        openSignUp();
        acceptRulesAndChoose(R.id.rbGeorgianCitizen);
        checkCitizen(PID, "Beridze");
        awaitScreen(FillPhoneFragment.class);
        askPhoneCode(PHONE);
        type(R.id.verifyCodeView, state.lastCodeTo(PHONE));
        click(R.id.btnSmsConfirm);
        confirmEmail(EMAIL);
        finishSignUp();

        ServerState.User user = state.user(PID);
        assertEquals(PASSWORD, user.password);
        assertEquals(PHONE, user.phone);
        assertEquals(EMAIL, user.email);
        assertEquals("Nino", user.firstName);
        assertEquals("1990-05-17", user.birthDate);
        // An empty list means the sign-up filled every field the server checks for.
        assertTrue(user.insufficientFields().isEmpty());
        // The token stored by the app must map to this same user on the server.
        assertEquals(user, state.sessionUser(App.getInstance().getToken()));
        assertEquals(PID, App.getInstance().getNewUmUser().getUsername());
    }

    @Test
    public void foreignerSignsUpWithTravelDocumentAndMaySkipThePhone() {
        state.addForeignerToRegistry("P1234567", "John", "Smith", "1985-05-07");
        openSignUp();
        acceptRulesAndChoose(R.id.rbOtherCitizen);
        type(R.id.tieTravelNumber, "P1234567");
        type(R.id.tieFirstName, "John");
        type(R.id.tieLastnameForeign, "Smith");
        view(R.id.tieBirthDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so 4 means May, and the field shows "1985-05-07".
        picker.updateDate(1985, 4, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1985-05-07", this.<EditText>view(R.id.tieBirthDate).getText().toString());
        click(R.id.btnCheckForeign);
        awaitScreen(FillPhoneFragment.class);
        // Skipping the phone here is why user.phone stays null below.
        assertEquals(View.VISIBLE, view(R.id.tvBtnSkip).getVisibility());
        view(R.id.tvBtnSkip).performClick();
        confirmEmail("john@mail.com");
        finishSignUp();

        ServerState.User user = state.user("P1234567");
        assertEquals(ServerState.NON_CITIZEN, user.citizenship);
        assertEquals("john@mail.com", user.email);
        assertNull(user.phone);
        assertEquals(user, state.sessionUser(App.getInstance().getToken()));
    }

    @Test
    public void wrongInputIsRefusedOnTheScreenBeforeAnythingIsSent() {
        state.addCitizenToRegistry(PID, "Nino", "Beridze", "1990-05-17");
        openSignUp();
        CheckBox rules = view(R.id.umCheckBox);
        assertFalse(view(R.id.btnRulesNext).isEnabled());
        rules.setChecked(true);
        // Checking and then unchecking the box must leave the next button disabled again.
        rules.setChecked(false);
        assertFalse(view(R.id.btnRulesNext).isEnabled());

        acceptRulesAndChoose(R.id.rbGeorgianCitizen);
        type(R.id.tiePersonalNumber, PID + "9");
        // The twelve-character input is cut to the eleven-character PID.
        assertEquals(PID, this.<EditText>view(R.id.tiePersonalNumber).getText().toString());
        // Nothing has reached a registry path yet, even with a too-long number typed.
        assertEquals(0, sent("/sda/"));
        checkCitizen(PID, "Beridze");
        awaitScreen(FillPhoneFragment.class);
        type(R.id.tiePhoneNumber, "59912345");
        assertFalse(view(R.id.btnGetSmsCode).isEnabled());
        assertEquals(0, sent("send-verification/sms"));
        askPhoneCode(PHONE);
        type(R.id.verifyCodeView, "123");
        assertFalse(view(R.id.btnSmsConfirm).isEnabled());
        type(R.id.verifyCodeView, "12345");
        // The five-digit input "12345" is cut to four, giving "1234"; three digits keep the button
        // disabled.
        assertEquals("1234", this.<EditText>view(R.id.verifyCodeView).getText().toString());
        // Neither too-short nor too-long codes send a verification request.
        assertEquals(0, sent("/um/v3/user/verification"));
        type(R.id.verifyCodeView, state.lastCodeTo(PHONE));
        click(R.id.btnSmsConfirm);
        confirmEmail(EMAIL);

        setPassword(PASSWORD, PASSWORD + "x");
        assertFalse(view(R.id.btnUmPasswordConfirm).isEnabled());
        assertEquals(reg.getString(R.string.um_password_mismatch),
                this.<TextInputLayout>view(R.id.tilUmRepeatPassword).getError().toString());
        // Matching passwords with no capital letter still keep the confirm button disabled.
        setPassword("secret123", "secret123");
        assertFalse(view(R.id.btnUmPasswordConfirm).isEnabled());
        assertEquals(0, sent("register/mobile"));
        // No register request was sent and no user was created.
        assertNull(state.user(PID));
    }

    @Test
    public void theServerRefusesAnUnknownPersonATakenNumberAndACodeItDidNotIssue() {
        state.addCitizenToRegistry(PID, "Nino", "Beridze", "1990-05-17");
        state.addCitizenToRegistry("01001099999", "Giorgi", "Kapanadze", "1980-01-01");
        // Giorgi is both in the registry and already a user with that PID, which is what makes the
        // second check refused as taken.
        state.addUser("giorgi", "Secret12").citizen("01001099999", "Giorgi", "Kapanadze", "1980-01-01");
        openSignUp();
        acceptRulesAndChoose(R.id.rbGeorgianCitizen);
        // The last name has an extra letter, so the registry lookup does not match and the
        // person-not-found text (ka) is shown.
        checkCitizen(PID, "Beridzee");
        awaitToast(state.translation(ServerState.KEY_PERSON_NOT_FOUND).ka);
        checkCitizen("01001099999", "Kapanadze");
        awaitToast(state.translation(ServerState.KEY_PID_TAKEN).ka);
        // After both refusals the flow stays on the fill screen.
        assertTrue(screen() instanceof CitizenFillFragment);

        checkCitizen(PID, "Beridze");
        awaitScreen(FillPhoneFragment.class);
        askPhoneCode(PHONE);
        String issued = state.lastCodeTo(PHONE);
        type(R.id.verifyCodeView, notIssued(issued));
        click(R.id.btnSmsConfirm);
        awaitToast(state.translation(ServerState.KEY_INVALID_CODE).ka);
        assertTrue(screen() instanceof FillPhoneFragment);
        // A refused code leaves the confirm button enabled, so the user can retry.
        assertTrue(view(R.id.btnSmsConfirm).isEnabled());
        type(R.id.verifyCodeView, issued);
        click(R.id.btnSmsConfirm);
        awaitScreen(FillEmailFragment.class);
    }

    @Test
    public void leavingThePhoneStepWhileItsCodeRequestFailsIsSafe() throws Exception {
        state.addCitizenToRegistry(PID, "Nino", "Beridze", "1990-05-17");
        openSignUp();
        acceptRulesAndChoose(R.id.rbGeorgianCitizen);
        checkCitizen(PID, "Beridze");
        awaitScreen(FillPhoneFragment.class);
        type(R.id.tiePhoneNumber, PHONE);
        // The server holds the request until the user has left the screen, then goes down.
        synchronized (state) {
            click(R.id.btnGetSmsCode);
            reg.onBackPressed();
            // Advances the main looper clock one second so the back navigation completes while the
            // request is still held.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(screen() instanceof CitizenFillFragment);
            server.stop();
        }
        // Lets the late failure arrive in real time; the test has no later assertion and passes if
        // nothing throws.
        idleRealTime(1000);
    }

    // ---- RegistrationActivity

    private RegistrationActivity old;

    private void pressDigits(String code) {
        int[] keys = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
                R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};
        for (char c : code.toCharArray()) {
            // c - '0' maps a digit character to its button, e.g. '7' to button7; a non-digit
            // character would index outside the array.
            old.findViewById(keys[c - '0']).performClick();
            // Each press is processed before the next one, as it would be with a real user.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void registerOld(String username, String phone) {
        old = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        ((EditText) old.findViewById(R.id.reg_username)).setText(username);
        ((EditText) old.findViewById(R.id.reg_mobile_number)).setText(phone);
        old.findViewById(R.id.reg_next_to_password).performClick();
    }

    @Test
    public void olderRegistrationChecksTheNameRegistersResendsTheCodeAndActivates() {
        // A zero delay lets the resend button send a new code at once.
        state.setResendDelaySeconds(0);
        registerOld("giorgi.k", PHONE);
        idleUntil(() -> old.findViewById(R.id.registration_password_container).getVisibility() == View.VISIBLE);
        ((EditText) old.findViewById(R.id.reg_password)).setText(PASSWORD);
        ((EditText) old.findViewById(R.id.reg_repeat_password)).setText(PASSWORD);
        // The next button stays disabled until the terms checkbox is checked.
        assertFalse(old.findViewById(R.id.reg_next_to_confirm).isEnabled());
        ((CheckBox) old.findViewById(R.id.checkBox)).setChecked(true);
        old.findViewById(R.id.reg_next_to_confirm).performClick();
        idleUntil(() -> old.findViewById(R.id.registration_code_container).getVisibility() == View.VISIBLE);
        String first = state.lastCodeTo(PHONE);
        assertNotNull(first);
        // The code has been sent, but the user is only created once the code is entered.
        assertNull(state.user("giorgi.k"));

        old.findViewById(R.id.re_send_code).performClick();
        // Two outbox entries: the first code and the resent one, which is the code used below.
        idleUntil(() -> state.outbox().size() == 2);
        String second = state.lastCodeTo(PHONE);
        pressDigits(notIssued(second));
        idleUntil(() -> old.getString(R.string.codeIsWrong).equals(
                ((TextView) old.findViewById(R.id.enter_send_sms)).getText().toString()));
        // A wrong code shows the error text and still creates no user.
        assertNull(state.user("giorgi.k"));
        pressDigits(second);
        idleUntil(() -> App.getInstance().getParkingUser() != null);
        // Moves the clock two seconds so a delayed start of MainActivity has run before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(old).getNextStartedActivity().getComponent().getClassName());
        ServerState.User user = state.user("giorgi.k");
        assertEquals(PASSWORD, user.password);
        assertEquals(PHONE, user.phone);
        assertEquals(user, state.sessionUser(App.getInstance().getToken()));
    }

    @Test
    public void olderRegistrationTermsLinkWithoutAPdfViewerShowsAnError() {
        old = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        // With activity checking on, starting an intent that no installed activity handles throws,
        // which leads the terms link into its error toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        old.findViewById(R.id.tv_rules).performClick();
        awaitToast(old.getString(R.string.default_error_message));
    }

    @Test
    public void olderRegistrationRefusesATakenUsername() {
        state.addUser("giorgi.k", "Secret12");
        registerOld("giorgi.k", PHONE);
        // String.valueOf tolerates a null error while the wait is still polling.
        idleUntil(() -> old.getString(R.string.username_is_busy).equals(String.valueOf(
                ((TextInputLayout) old.findViewById(R.id.reg_username_text_layout)).getError())));
        // The refused name keeps the user on the name step.
        assertEquals(View.VISIBLE, old.findViewById(R.id.registration_name_container).getVisibility());
    }
}
