/*
 * Binds the views and strings of the change-password fragment's layout into that fragment's
 * fields, and clears the view fields again when the fragment lets go of its views. The constructor
 * looks up each view by id in the given root view, checking that it exists and has the expected
 * type, and then reads five strings from the root view's resources. unbind is meant to run once
 * after construction: it drops the target reference first, so a second call throws instead of
 * touching the fragment again.
 */
package ge.msda.parking.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jkb.vcedittext.VerificationCodeEditText;

import ge.msda.parking.R;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields get filled; it is set to null by unbind, which is how a repeated unbind
   * is detected.
   */
  private ChangePasswordFragment target;

  /**
   * source must be the fragment's inflated root view; ButterKnife's findRequiredViewAsType throws
   * when an id is missing or the view has another type, so any layout change that drops one of
   * these ids fails here.
   */
  public ChangePasswordFragment_ViewBinding(ChangePasswordFragment target, View source) {
    this.target = target;

    target.btnVerificationNext = Utils.findRequiredViewAsType(source, R.id.btnVerificationNext, "field 'btnVerificationNext'", Button.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.lnChooseVerifyType = Utils.findRequiredViewAsType(source, R.id.lnChooseVerifyType, "field 'lnChooseVerifyType'", LinearLayout.class);
    target.lnTargetInput = Utils.findRequiredViewAsType(source, R.id.lnTargetInput, "field 'lnTargetInput'", LinearLayout.class);
    target.lnEnterNewPassword = Utils.findRequiredViewAsType(source, R.id.lnEnterNewPassword, "field 'lnEnterNewPassword'", LinearLayout.class);
    target.btnTargetNext = Utils.findRequiredViewAsType(source, R.id.btnTargetNext, "field 'btnTargetNext'", Button.class);
    target.tilChangePassword = Utils.findRequiredViewAsType(source, R.id.tilChangePassword, "field 'tilChangePassword'", TextInputLayout.class);
    target.tilPasswordEmail = Utils.findRequiredViewAsType(source, R.id.tilPasswordEmail, "field 'tilPasswordEmail'", TextInputLayout.class);
    target.tiePasswordEmail = Utils.findRequiredViewAsType(source, R.id.tiePasswordEmail, "field 'tiePasswordEmail'", TextInputEditText.class);
    target.lnCodeConfirm = Utils.findRequiredViewAsType(source, R.id.lnCodeConfirm, "field 'lnCodeConfirm'", LinearLayout.class);
    target.tvTimerResend = Utils.findRequiredViewAsType(source, R.id.tvTimerResend, "field 'tvTimerResend'", TextView.class);
    target.verificationCodeEditText = Utils.findRequiredViewAsType(source, R.id.verificationCodeEditText, "field 'verificationCodeEditText'", VerificationCodeEditText.class);
    target.btnConfirmCode = Utils.findRequiredViewAsType(source, R.id.btnConfirmCode, "field 'btnConfirmCode'", Button.class);
    target.tieChangePasswordInput = Utils.findRequiredViewAsType(source, R.id.tieChangePasswordInput, "field 'tieChangePasswordInput'", TextInputEditText.class);
    // Field names and ids differ in places: passwordEditText comes from the reset_password view,
    // and btnChangePassword comes from the next_to_enter_sms view, so renaming either id means
    // editing these lines.
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.reset_password, "field 'passwordEditText'", TextInputEditText.class);
    target.repeatResetPasswordEditText = Utils.findRequiredViewAsType(source, R.id.repeat_reset_password, "field 'repeatResetPasswordEditText'", TextInputEditText.class);
    target.btnChangePassword = Utils.findRequiredViewAsType(source, R.id.next_to_enter_sms, "field 'btnChangePassword'", Button.class);
    target.reset_password_text_layout = Utils.findRequiredViewAsType(source, R.id.reset_password_text_layout, "field 'reset_password_text_layout'", TextInputLayout.class);
    target.repeat_reset_password_layout = Utils.findRequiredViewAsType(source, R.id.repeat_reset_password_layout, "field 'repeat_reset_password_layout'", TextInputLayout.class);
    // The strings come from the resources of the root view's context, so they follow that
    // context's current language and configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.password_change = res.getString(R.string.changePassword);
    target.resend_code = res.getString(R.string.resend_code);
    target.password_successful_reset = res.getString(R.string.password_successful_reset);
    target.passwordRegexTitle = res.getString(R.string.passwordRegexTitle);
    target.passwordsDontMatch = res.getString(R.string.passwordsDontMatch);
  }

  @Override
  public void unbind() {
    // The target is copied to a local so the field can be cleared before the views are released,
    // making the method fail fast on a second call.
    ChangePasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are cleared; the five string fields keep their values after unbind.
    target.btnVerificationNext = null;
    target.radioGroup = null;
    target.lnChooseVerifyType = null;
    target.lnTargetInput = null;
    target.lnEnterNewPassword = null;
    target.btnTargetNext = null;
    target.tilChangePassword = null;
    target.tilPasswordEmail = null;
    target.tiePasswordEmail = null;
    target.lnCodeConfirm = null;
    target.tvTimerResend = null;
    target.verificationCodeEditText = null;
    target.btnConfirmCode = null;
    target.tieChangePasswordInput = null;
    target.passwordEditText = null;
    target.repeatResetPasswordEditText = null;
    target.btnChangePassword = null;
    target.reset_password_text_layout = null;
    target.repeat_reset_password_layout = null;
  }
}
