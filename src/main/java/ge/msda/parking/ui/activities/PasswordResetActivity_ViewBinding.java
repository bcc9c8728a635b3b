/*
 * Wires the password-reset screen of a PasswordResetActivity to its layout and string resources.
 * The constructor looks up each required view by id, casts it and assigns it to an activity field.
 * For three of those views it attaches a debounced click listener that calls an activity method,
 * and it then loads seven strings. unbind undoes this in reverse: it clears every view field,
 * removes the three listeners and finally delegates to the base binding. Because target is set to
 * null on unbind, the binding can be unbound only once.
 */
package ge.msda.parking.ui.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jkb.vcedittext.VerificationCodeEditText;

import ge.msda.parking.R;

public final class PasswordResetActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Kept so unbind can clear the activity's fields. It becomes null after the first unbind, which
   * is what the guard in unbind checks.
   */
  private PasswordResetActivity target;

  /**
   * The three clickable views are kept only so unbind can remove their listeners. The
   * back-to-username view has no matching activity field.
   */
  private View nextToEnterPasswordView;

  private View nextToEnterSmsView;

  private View backToEnterUsernameView;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set.
   * Otherwise each required lookup below fails.
   */
  public PasswordResetActivity_ViewBinding(PasswordResetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PasswordResetActivity_ViewBinding(final PasswordResetActivity target, View source) {
    // The base binding handles the fields declared in BaseActivity before this class binds its
    // own.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class. The
    // quoted description only appears in that error message.
    target.usernameLayout = Utils.findRequiredViewAsType(source, R.id.username_layout, "field 'usernameLayout'", LinearLayout.class);
    target.reset_password_text_layout = Utils.findRequiredViewAsType(source, R.id.reset_password_text_layout, "field 'reset_password_text_layout'", TextInputLayout.class);
    target.repeat_reset_password_layout = Utils.findRequiredViewAsType(source, R.id.repeat_reset_password_layout, "field 'repeat_reset_password_layout'", TextInputLayout.class);
    target.usernameEditText = Utils.findRequiredViewAsType(source, R.id.username_edit_text, "field 'usernameEditText'", TextInputEditText.class);
    // The view is looked up once and then used both as the field value and as the click source.
    // That is why the description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.next_to_enter_password, "field 'nextToEnterPasswordButton' and method 'nextToEnterNewPassword'");
    target.nextToEnterPasswordButton = Utils.castView(view, R.id.next_to_enter_password, "field 'nextToEnterPasswordButton'", Button.class);
    nextToEnterPasswordView = view;
    // ButterKnife's debouncing listener drops a repeated click that arrives before the previous
    // one has been dispatched. This keeps a double tap from advancing the flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextToEnterNewPassword();
      }
    });
    target.passwordLayout = Utils.findRequiredViewAsType(source, R.id.password_layout, "field 'passwordLayout'", ConstraintLayout.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.reset_password, "field 'passwordEditText'", TextInputEditText.class);
    target.repeatResetPasswordEditText = Utils.findRequiredViewAsType(source, R.id.repeat_reset_password, "field 'repeatResetPasswordEditText'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.next_to_enter_sms, "field 'nextToEnterSmsButton' and method 'nextToEnterSms'");
    target.nextToEnterSmsButton = Utils.castView(view, R.id.next_to_enter_sms, "field 'nextToEnterSmsButton'", Button.class);
    nextToEnterSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextToEnterSms();
      }
    });
    target.resetHandlerLayout = Utils.findRequiredViewAsType(source, R.id.reset_handler_layout, "field 'resetHandlerLayout'", ConstraintLayout.class);
    target.layoutCodeEnter = Utils.findRequiredViewAsType(source, R.id.layoutCodeEnter, "field 'layoutCodeEnter'", ConstraintLayout.class);
    target.lnResetChooseVerifyType = Utils.findRequiredViewAsType(source, R.id.lnResetChooseVerifyType, "field 'lnResetChooseVerifyType'", LinearLayout.class);
    target.btnVerificationNext = Utils.findRequiredViewAsType(source, R.id.btnVerificationNext, "field 'btnVerificationNext'", Button.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.tilPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tilPhoneNumber, "field 'tilPhoneNumber'", TextInputLayout.class);
    target.clMainContainer = Utils.findRequiredViewAsType(source, R.id.clMainContainer, "field 'clMainContainer'", LinearLayout.class);
    target.layoutEmailCodeEnter = Utils.findRequiredViewAsType(source, R.id.layoutEmailCodeEnter, "field 'layoutEmailCodeEnter'", ConstraintLayout.class);
    target.tvEmailTitle = Utils.findRequiredViewAsType(source, R.id.tvEmailTitle, "field 'tvEmailTitle'", TextView.class);
    target.tiePhoneNumber = Utils.findRequiredViewAsType(source, R.id.tiePhoneNumber, "field 'tiePhoneNumber'", TextInputEditText.class);
    target.btnGetSmsCode = Utils.findRequiredViewAsType(source, R.id.btnGetSmsCode, "field 'btnGetSmsCode'", Button.class);
    // The field name differs from the layout id, which ends in "Password". A change to either name
    // must be matched here.
    target.tvResendCodeTimer = Utils.findRequiredViewAsType(source, R.id.tvResendCodeTimerPassword, "field 'tvResendCodeTimer'", TextView.class);
    target.verifyCodeViewPassword = Utils.findRequiredViewAsType(source, R.id.verifyCodeViewPassword, "field 'verifyCodeViewPassword'", VerificationCodeEditText.class);
    // This is another field whose layout id carries a "Password" suffix that the field name lacks.
    target.btnSmsConfirm = Utils.findRequiredViewAsType(source, R.id.btnSmsConfirmPassword, "field 'btnSmsConfirm'", Button.class);
    target.lnPhoneSubmitPassword = Utils.findRequiredViewAsType(source, R.id.lnPhoneSubmitPassword, "field 'lnPhoneSubmitPassword'", LinearLayout.class);
    target.tvPhoneTitle = Utils.findRequiredViewAsType(source, R.id.tvPhoneTitle, "field 'tvPhoneTitle'", TextView.class);
    target.tieEmail = Utils.findRequiredViewAsType(source, R.id.tieEmail, "field 'tieEmail'", TextInputEditText.class);
    target.btnCheckEmail = Utils.findRequiredViewAsType(source, R.id.btnCheckEmail, "field 'btnCheckEmail'", Button.class);
    // The view is only looked up to receive a listener and is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.back_to_enter_username, "method 'backToEnterUsername'");
    backToEnterUsernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToEnterUsername();
      }
    });

    // Strings are resolved through the bound view's context, so they follow the resources of the
    // current configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.passwordReset = res.getString(R.string.password_reset_upper);
    target.incorrectUsername = res.getString(R.string.incorrect_username);
    target.passwordRegexTitle = res.getString(R.string.passwordRegexTitle);
    target.passwordsDontMatch = res.getString(R.string.passwordsDontMatch);
    target.enterPhoneNumber = res.getString(R.string.enterPhoneNumber);
    target.resend_code = res.getString(R.string.resend_code);
    target.enterEmail = res.getString(R.string.enterEmail);
  }

  @Override
  public void unbind() {
    PasswordResetActivity target = this.target;
    // A second unbind fails loudly instead of acting on already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so the binding counts as cleared from
    // this point on.
    this.target = null;

    target.usernameLayout = null;
    target.reset_password_text_layout = null;
    target.repeat_reset_password_layout = null;
    target.usernameEditText = null;
    target.nextToEnterPasswordButton = null;
    target.passwordLayout = null;
    target.passwordEditText = null;
    target.repeatResetPasswordEditText = null;
    target.nextToEnterSmsButton = null;
    target.resetHandlerLayout = null;
    target.layoutCodeEnter = null;
    target.lnResetChooseVerifyType = null;
    target.btnVerificationNext = null;
    target.radioGroup = null;
    target.tilPhoneNumber = null;
    target.clMainContainer = null;
    target.layoutEmailCodeEnter = null;
    target.tvEmailTitle = null;
    target.tiePhoneNumber = null;
    target.btnGetSmsCode = null;
    target.tvResendCodeTimer = null;
    target.verifyCodeViewPassword = null;
    target.btnSmsConfirm = null;
    target.lnPhoneSubmitPassword = null;
    target.tvPhoneTitle = null;
    target.tieEmail = null;
    target.btnCheckEmail = null;

    // The anonymous listeners capture target, so they are removed to stop the views from keeping
    // the activity reachable.
    nextToEnterPasswordView.setOnClickListener(null);
    nextToEnterPasswordView = null;
    nextToEnterSmsView.setOnClickListener(null);
    nextToEnterSmsView = null;
    backToEnterUsernameView.setOnClickListener(null);
    backToEnterUsernameView = null;

    // Base fields are cleared last, mirroring the constructor, where the base binding ran first.
    super.unbind();
  }
}
