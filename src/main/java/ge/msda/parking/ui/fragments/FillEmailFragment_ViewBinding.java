/*
 * Populates FillEmailFragment's view fields and string fields from a given view. Each view is
 * looked up by id and type through ButterKnife, and the strings are read from the view's context
 * resources. unbind clears the view references and may be called only once.
 */
package ge.msda.parking.ui.fragments;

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

public class FillEmailFragment_ViewBinding implements Unbinder {
  private FillEmailFragment target;

  public FillEmailFragment_ViewBinding(FillEmailFragment target, View source) {
    this.target = target;

    // The description text is what ButterKnife puts in its exception when the id is missing or the
    // view has another type.
    target.tilEmail = Utils.findRequiredViewAsType(source, R.id.tilEmail, "field 'tilEmail'", TextInputLayout.class);
    target.tieEmail = Utils.findRequiredViewAsType(source, R.id.tieEmail, "field 'tieEmail'", TextInputEditText.class);
    target.btnCheckEmail = Utils.findRequiredViewAsType(source, R.id.btnCheckEmail, "field 'btnCheckEmail'", Button.class);
    target.lnEmailConfirm = Utils.findRequiredViewAsType(source, R.id.lnEmailConfirm, "field 'lnEmailConfirm'", LinearLayout.class);
    target.tvResendEmailTimer = Utils.findRequiredViewAsType(source, R.id.tvResendEmailTimer, "field 'tvResendEmailTimer'", TextView.class);
    target.verifyEmailCodeView = Utils.findRequiredViewAsType(source, R.id.verifyEmailCodeView, "field 'verifyEmailCodeView'", VerificationCodeEditText.class);
    target.btnEmailConfirm = Utils.findRequiredViewAsType(source, R.id.btnEmailConfirm, "field 'btnEmailConfirm'", Button.class);

    // Strings are resolved once here; later configuration changes do not update these fields.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.informationFilled = res.getString(R.string.informationFilled);
    target.gotIt = res.getString(R.string.gotIt);
    target.resend_code = res.getString(R.string.resend_code);
    target.information = res.getString(R.string.information);
    target.severalAccounts = res.getString(R.string.severalAccounts);
    target.confirm = res.getString(R.string.confirm);
  }

  @Override
  public void unbind() {
    FillEmailFragment target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are nulled; the string fields keep their values.
    target.tilEmail = null;
    target.tieEmail = null;
    target.btnCheckEmail = null;
    target.lnEmailConfirm = null;
    target.tvResendEmailTimer = null;
    target.verifyEmailCodeView = null;
    target.btnEmailConfirm = null;

  }
}
