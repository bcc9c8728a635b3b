/*
 * Exercises password recovery reached from the sign-in screen and password change in
 * SettingsActivity, under Robolectric against the stub server. It reuses SignInTest's helpers for
 * typing, clicking, visibility, toasts and awaiting started activities. Each test seeds users with
 * a phone, an email or both and walks the screens step by step. It then checks the password stored
 * on the server, the translated error toasts and which buttons the password rules enable.
 * translated gives the Georgian text the server holds for a keyword, which is what the toasts are
 * compared with.
 */
package ge.msda.parking;

import static ge.msda.parking.SignInTest.PHONE;
import static ge.msda.parking.SignInTest.awaitFragment;
import static ge.msda.parking.SignInTest.awaitStarted;
import static ge.msda.parking.SignInTest.click;
import static ge.msda.parking.SignInTest.lastToast;
import static ge.msda.parking.SignInTest.otherCode;
import static ge.msda.parking.SignInTest.signInWithPassword;
import static ge.msda.parking.SignInTest.type;
import static ge.msda.parking.SignInTest.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.material.textfield.TextInputLayout;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import ge.msda.parking.stubserver.ServerState;
import ge.msda.parking.ui.activities.AuthorisationActivity;
import ge.msda.parking.ui.activities.MainActivity;
import ge.msda.parking.ui.activities.PasswordResetActivity;
import ge.msda.parking.ui.activities.SettingsActivity;
import ge.msda.parking.ui.fragments.VerificationTypeFragment;

public class PasswordTest extends ServerTestBase {

    /** The sign-in screen's reset link, as the user reaches it from LoginActivity. */
    static PasswordResetActivity openRecovery() {
        // Clicking the reset link only queues the start; the activity is then built from the
        // intent that click started.
        SignInTest.openSignIn().findViewById(R.id.password_reset_button).performClick();
        return Robolectric.buildActivity(PasswordResetActivity.class, awaitStarted(PasswordResetActivity.class)).setup().get();
    }

    String translated(String keyword) {
        // The ka field is the Georgian text of the keyword's translation in the stub server's
        // state.
        return state.translation(keyword).ka;
    }

    @Test
    public void recoveryByPhoneCodeSetsANewPasswordThatSignsInInsteadOfTheOldOne() {
        ServerState.User nino = SignInTest.nino(state);
        PasswordResetActivity reset = openRecovery();
        type(reset, R.id.username_edit_text, "nino");
        click(reset, R.id.next_to_enter_password);
        idleUntil(() -> visible(reset, R.id.lnResetChooseVerifyType));
        // nino is offered a choice of verification, so the mobile option is picked before Next.
        reset.findViewById(R.id.rbMobileVerification).performClick();
        click(reset, R.id.btnVerificationNext);
        assertTrue(visible(reset, R.id.layoutCodeEnter));
        type(reset, R.id.tiePhoneNumber, PHONE);
        click(reset, R.id.btnGetSmsCode);
        idleUntil(() -> visible(reset, R.id.lnPhoneSubmitPassword));
        // The code reaches the screen as an incoming SMS rather than being typed into the field.
        SignInTest.smsArrives(state.lastCodeTo(PHONE));
        click(reset, R.id.btnSmsConfirmPassword);
        idleUntil(() -> visible(reset, R.id.password_layout));
        type(reset, R.id.reset_password, "NewPass12");
        type(reset, R.id.repeat_reset_password, "NewPass12");
        click(reset, R.id.next_to_enter_sms);
        idleUntil(() -> visible(reset, R.id.reset_handler_layout));
        // The server record holds the new password once the success layout shows.
        assertEquals("NewPass12", nino.password);

        // Lets one second of main-looper time pass before waiting for AuthorisationActivity to be
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AuthorisationActivity auth = Robolectric.buildActivity(AuthorisationActivity.class,
                awaitStarted(AuthorisationActivity.class)).setup().get();
        // The old password is refused with the invalid-credentials toast; the new one reaches the
        // second-factor choice.
        signInWithPassword(auth, "nino", "Secret12");
        idleUntil(() -> translated(ServerState.KEY_INVALID_CREDENTIALS).equals(lastToast()));
        signInWithPassword(auth, "nino", "NewPass12");
        awaitFragment(auth, R.id.flAuthContainer, VerificationTypeFragment.class);
    }

    @Test
    public void recoveryRefusesAnUnknownUsernameAWrongPhoneOrCodeAndDifferingPasswordsOnTheSameStep() {
        // giorgi has only a phone, and it differs from PHONE.
        state.addUser("giorgi", "Secret12").phone("598765432");
        PasswordResetActivity reset = openRecovery();
        type(reset, R.id.username_edit_text, "nobody");
        click(reset, R.id.next_to_enter_password);
        // An unknown username keeps the screen on the username step with Next still usable.
        idleUntil(() -> translated("USER_NOT_FOUND").equals(lastToast()));
        assertTrue(visible(reset, R.id.username_layout));
        assertTrue(reset.findViewById(R.id.next_to_enter_password).isEnabled());

        // Only the phone is on the account, so the code step opens without a choice.
        type(reset, R.id.username_edit_text, "giorgi");
        click(reset, R.id.next_to_enter_password);
        idleUntil(() -> visible(reset, R.id.layoutCodeEnter));
        assertFalse(visible(reset, R.id.lnResetChooseVerifyType));
        // PHONE is not giorgi's number: the server refuses it and sends nothing, as the empty
        // outbox shows.
        type(reset, R.id.tiePhoneNumber, PHONE);
        click(reset, R.id.btnGetSmsCode);
        idleUntil(() -> translated("CONTACT_DOES_NOT_MATCH").equals(lastToast()));
        assertTrue(state.outbox().isEmpty());

        type(reset, R.id.tiePhoneNumber, "598765432");
        click(reset, R.id.btnGetSmsCode);
        idleUntil(() -> visible(reset, R.id.lnPhoneSubmitPassword));
        String code = state.lastCodeTo("598765432");
        // otherCode yields a code different from the one sent, so confirmation must fail.
        type(reset, R.id.verifyCodeViewPassword, otherCode(code));
        click(reset, R.id.btnSmsConfirmPassword);
        idleUntil(() -> translated(ServerState.KEY_INVALID_CODE).equals(lastToast()));
        assertFalse(visible(reset, R.id.password_layout));

        type(reset, R.id.verifyCodeViewPassword, code);
        click(reset, R.id.btnSmsConfirmPassword);
        idleUntil(() -> visible(reset, R.id.password_layout));
        type(reset, R.id.reset_password, "NewPass12");
        type(reset, R.id.repeat_reset_password, "NewPass13");
        // Differing passwords show the mismatch error and keep Finish off; the password on the
        // server stays unchanged.
        assertEquals(reset.getString(R.string.passwordsDontMatch),
                String.valueOf(((TextInputLayout) reset.findViewById(R.id.repeat_reset_password_layout)).getError()));
        assertFalse(reset.findViewById(R.id.next_to_enter_sms).isEnabled());
        assertEquals("Secret12", state.user("giorgi").password);
    }

    @Test
    public void recoveryByEmailKeepsDifferingOrRuleBreakingPasswordsOffAndBackReturnsToTheEmailStep() {
        // Email only, so recovery goes straight to the email step without a choice.
        state.addUser("giorgi", "Secret12").email("gio@mail.ge");
        PasswordResetActivity reset = openRecovery();
        type(reset, R.id.username_edit_text, "giorgi");
        click(reset, R.id.next_to_enter_password);
        idleUntil(() -> visible(reset, R.id.layoutEmailCodeEnter));
        type(reset, R.id.tieEmail, "gio@mail.ge");
        click(reset, R.id.btnCheckEmail);
        idleUntil(() -> visible(reset, R.id.lnPhoneSubmitPassword));
        // The code sent by email goes into the same code field that the SMS route uses.
        type(reset, R.id.verifyCodeViewPassword, state.lastCodeTo("gio@mail.ge"));
        click(reset, R.id.btnSmsConfirmPassword);
        idleUntil(() -> visible(reset, R.id.password_layout));

        View finish = reset.findViewById(R.id.next_to_enter_sms);
        type(reset, R.id.reset_password, "NewPass12");
        type(reset, R.id.repeat_reset_password, "NewPass12");
        assertTrue(finish.isEnabled());
        // Finish follows each edit: equal passwords enable it, a change to one turns it off, and
        // equal but rule-breaking ones such as abc keep it off.
        type(reset, R.id.reset_password, "NewPass13");
        assertFalse(finish.isEnabled());
        type(reset, R.id.reset_password, "abc");
        type(reset, R.id.repeat_reset_password, "abc");
        assertFalse(finish.isEnabled());

        // Back from the password step returns to email entry, not to phone entry.
        click(reset, R.id.back_to_enter_username);
        assertTrue(visible(reset, R.id.layoutEmailCodeEnter));
        assertFalse(visible(reset, R.id.layoutCodeEnter));
    }

    @Test
    public void progressShowsOnTheRecoveryScreenAfterTheSignInScreenShowedOne() {
        SignInTest.nino(state);
        AuthorisationActivity auth = SignInTest.openSignIn();
        // A failed sign-in comes first, so the sign-in screen has already shown its progress
        // overlay.
        signInWithPassword(auth, "nino", "wrong");
        idleUntil(() -> translated(ServerState.KEY_INVALID_CREDENTIALS).equals(lastToast()));
        auth.findViewById(R.id.password_reset_button).performClick();
        PasswordResetActivity reset = Robolectric.buildActivity(PasswordResetActivity.class, awaitStarted(PasswordResetActivity.class)).setup().get();
        type(reset, R.id.username_edit_text, "nobody");
        click(reset, R.id.next_to_enter_password);
        // The overlay is taken as the last child of the window's decor view: a RelativeLayout
        // whose first child is a ProgressBar.
        ViewGroup window = (ViewGroup) reset.getWindow().getDecorView();
        View overlay = window.getChildAt(window.getChildCount() - 1);
        assertTrue(overlay instanceof RelativeLayout && ((RelativeLayout) overlay).getChildAt(0) instanceof ProgressBar);
        // It is shown right after the click, before the answer, and hidden once the
        // unknown-username reply comes back.
        assertTrue(overlay.isShown());
        idleUntil(() -> !overlay.isShown());
    }

    @Test
    public void changePasswordByEmailOnlyGatesTheButtonOnBothFieldsAndLeavingRightAfterIsSafe() {
        ServerState.User gio = state.addUser("gio", "Secret12").email("gio@mail.ge");
        // signedIn opens gio's session; the main menu's language entry opens SettingsActivity.
        SignInTest.signedIn(state, "gio");
        MainActivity main = openMain();
        SignInTest.openMainMenu(main).findViewById(R.id.language).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, awaitStarted(SettingsActivity.class)).setup().get();
        click(settings, R.id.lnChangePasswordBtn);
        // With email only, the change flow skips the verification choice and asks for the email.
        idleUntil(() -> visible(settings, R.id.tiePasswordEmail));
        type(settings, R.id.tiePasswordEmail, "gio@mail.ge");
        click(settings, R.id.btnTargetNext);
        idleUntil(() -> visible(settings, R.id.lnCodeConfirm));
        type(settings, R.id.verificationCodeEditText, state.lastCodeTo("gio@mail.ge"));
        click(settings, R.id.btnConfirmCode);
        idleUntil(() -> visible(settings, R.id.lnEnterNewPassword));

        View change = settings.findViewById(R.id.next_to_enter_sms);
        type(settings, R.id.reset_password, "abc");
        type(settings, R.id.repeat_reset_password, "abc");
        assertFalse(change.isEnabled());
        type(settings, R.id.reset_password, "NewPass12");
        type(settings, R.id.repeat_reset_password, "NewPass12");
        assertTrue(change.isEnabled());
        type(settings, R.id.reset_password, "NewPass13");
        assertFalse(change.isEnabled());
        type(settings, R.id.reset_password, "NewPass12");
        click(settings, R.id.next_to_enter_sms);
        idleUntil(() -> settings.getString(R.string.password_successful_reset).equals(lastToast()));
        assertEquals("NewPass12", gio.password);
        // Leaving right after success and then running two seconds of looper time must throw
        // nothing from work still queued.
        settings.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void changePasswordInSettingsChecksThePhoneAndTheCodeThenSetsTheNewPassword() {
        ServerState.User nino = SignInTest.nino(state);
        SignInTest.signedIn(state, "nino");
        MainActivity main = openMain();
        SignInTest.openMainMenu(main).findViewById(R.id.language).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, awaitStarted(SettingsActivity.class)).setup().get();
        SignInTest.loadTranslations();
        click(settings, R.id.lnChangePasswordBtn);
        // nino gets the verification choice, and the mobile route is taken.
        idleUntil(() -> visible(settings, R.id.lnChooseVerifyType));
        settings.findViewById(R.id.rbMobileVerification).performClick();
        click(settings, R.id.btnVerificationNext);

        // A number other than nino's is refused, and the code step stays hidden.
        type(settings, R.id.tieChangePasswordInput, "598765432");
        click(settings, R.id.btnTargetNext);
        idleUntil(() -> translated("CONTACT_DOES_NOT_MATCH").equals(lastToast()));
        assertFalse(visible(settings, R.id.lnCodeConfirm));
        type(settings, R.id.tieChangePasswordInput, PHONE);
        click(settings, R.id.btnTargetNext);
        idleUntil(() -> visible(settings, R.id.lnCodeConfirm));

        String code = state.lastCodeTo(PHONE);
        type(settings, R.id.verificationCodeEditText, otherCode(code));
        click(settings, R.id.btnConfirmCode);
        idleUntil(() -> translated(ServerState.KEY_INVALID_CODE).equals(lastToast()));
        assertFalse(visible(settings, R.id.lnEnterNewPassword));
        type(settings, R.id.verificationCodeEditText, code);
        click(settings, R.id.btnConfirmCode);
        idleUntil(() -> visible(settings, R.id.lnEnterNewPassword));

        type(settings, R.id.reset_password, "NewPass12");
        type(settings, R.id.repeat_reset_password, "NewPass12");
        click(settings, R.id.next_to_enter_sms);
        idleUntil(() -> settings.getString(R.string.password_successful_reset).equals(lastToast()));
        assertEquals("NewPass12", nino.password);
        // After success, two seconds of looper time pass, and then MainActivity is expected to be
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        awaitStarted(MainActivity.class);
    }
}
