/*
 * Binds SmsCodeConfirmFragment's view fields and dialog strings from the inflated layout and
 * resources. Each view must exist and have its declared type, or binding throws. unbind nulls the
 * fragment's view fields and can succeed only once.
 */
package ge.msda.parking.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jkb.vcedittext.VerificationCodeEditText;

import ge.msda.parking.R;

public class SmsCodeConfirmFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call throws.
   */
  private SmsCodeConfirmFragment target;

  public SmsCodeConfirmFragment_ViewBinding(SmsCodeConfirmFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType checks both that the view exists and that it has the expected type. A
    // layout whose view under that id is not a TextView fails here instead of at first use.
    target.tvCodeSentTitle = Utils.findRequiredViewAsType(source, R.id.tvCodeSentTitle, "field 'tvCodeSentTitle'", TextView.class);
    target.smsVerifyCode = Utils.findRequiredViewAsType(source, R.id.smsVerifyCode, "field 'smsVerifyCode'", VerificationCodeEditText.class);
    target.btnResendCode = Utils.findRequiredViewAsType(source, R.id.btnResendCode, "field 'btnResendCode'", Button.class);
    target.btnSmsCodeConfirm = Utils.findRequiredViewAsType(source, R.id.btnSmsCodeConfirm, "field 'btnSmsCodeConfirm'", Button.class);
    target.tvResendCode = Utils.findRequiredViewAsType(source, R.id.tvResendCode, "field 'tvResendCode'", TextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // Only these four strings are bound. The title shown in the fragment is formatted separately
    // through getString with the entered target.
    target.enterCodeFromEmail = res.getString(R.string.enterCodeFromEmail);
    target.fillIn = res.getString(R.string.fillIn);
    target.dataIsIncomplete = res.getString(R.string.dataIsIncomplete);
    target.fillInInfo = res.getString(R.string.fillInInfo);
  }

  @Override
  public void unbind() {
    SmsCodeConfirmFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are cleared. The string fields keep their values after unbinding.
    target.tvCodeSentTitle = null;
    target.smsVerifyCode = null;
    target.btnResendCode = null;
    target.btnSmsCodeConfirm = null;
    target.tvResendCode = null;
  }
}
