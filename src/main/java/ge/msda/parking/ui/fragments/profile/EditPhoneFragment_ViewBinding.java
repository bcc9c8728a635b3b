/*
 * Connects an EditPhoneFragment to its inflated layout. The constructor finds eight views by id in
 * the root view, casts them to their declared types and stores them in the fragment. It then
 * copies four strings from the root view's resources into the fragment's string fields. Each
 * lookup is required, so a missing id or a mismatched type throws during construction instead of
 * leaving a null field. unbind clears the eight view fields and refuses a second call.
 */
package ge.msda.parking.ui.fragments.profile;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jkb.vcedittext.VerificationCodeEditText;

import ge.msda.parking.R;

public class EditPhoneFragment_ViewBinding implements Unbinder {
  private EditPhoneFragment target;

  public EditPhoneFragment_ViewBinding(EditPhoneFragment target, View source) {
    this.target = target;

    target.tvPhoneTitle = Utils.findRequiredViewAsType(source, R.id.tvPhoneTitle, "field 'tvPhoneTitle'", TextView.class);
    target.tiePhoneNumber = Utils.findRequiredViewAsType(source, R.id.tiePhoneNumber, "field 'tiePhoneNumber'", TextInputEditText.class);
    target.tilPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tilPhoneNumber, "field 'tilPhoneNumber'", TextInputLayout.class);
    target.btnGetSmsCode = Utils.findRequiredViewAsType(source, R.id.btnGetSmsCode, "field 'btnGetSmsCode'", Button.class);
    target.tvResendCodeTimer = Utils.findRequiredViewAsType(source, R.id.tvResendCodeTimer, "field 'tvResendCodeTimer'", TextView.class);
    target.verifyCodeView = Utils.findRequiredViewAsType(source, R.id.verifyCodeView, "field 'verifyCodeView'", VerificationCodeEditText.class);
    target.btnSmsConfirm = Utils.findRequiredViewAsType(source, R.id.btnSmsConfirm, "field 'btnSmsConfirm'", Button.class);
    target.lnPhoneSubmit = Utils.findRequiredViewAsType(source, R.id.lnPhoneSubmit, "field 'lnPhoneSubmit'", LinearLayout.class);
    // The four texts come from the root view's context. The fragment uses them for the code button
    // labels and for the dialog about a duplicate number.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.phoneIsAlreadyUsed = res.getString(R.string.phoneIsAlreadyUsed);
    target.continueVerify = res.getString(R.string.btn_continue);
    target.resend_code = res.getString(R.string.resend_code);
    target.check = res.getString(R.string.check);
  }

  @Override
  public void unbind() {
    EditPhoneFragment target = this.target;
    // The first unbind sets target to null, so a repeated call fails here instead of silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhoneTitle = null;
    target.tiePhoneNumber = null;
    target.tilPhoneNumber = null;
    target.btnGetSmsCode = null;
    target.tvResendCodeTimer = null;
    target.verifyCodeView = null;
    target.btnSmsConfirm = null;
    target.lnPhoneSubmit = null;
  }
}
