/*
 * Connects EditEmailFragment's annotated fields to its layout. The constructor looks up each view
 * by id with a required, type-checked lookup and loads the two strings from resources. unbind
 * releases the views, and the fragment is held as target until then.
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
import com.jkb.vcedittext.VerificationCodeEditText;

import ge.msda.parking.R;

public class EditEmailFragment_ViewBinding implements Unbinder {
  private EditEmailFragment target;

  public EditEmailFragment_ViewBinding(EditEmailFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from source or belongs
    // to a different view type.
    target.tvEmailTitle = Utils.findRequiredViewAsType(source, R.id.tvEmailTitle, "field 'tvEmailTitle'", TextView.class);
    target.tieEmail = Utils.findRequiredViewAsType(source, R.id.tieEmail, "field 'tieEmail'", TextInputEditText.class);
    target.btnCheckEmail = Utils.findRequiredViewAsType(source, R.id.btnCheckEmail, "field 'btnCheckEmail'", Button.class);
    target.lnEmailConfirm = Utils.findRequiredViewAsType(source, R.id.lnEmailConfirm, "field 'lnEmailConfirm'", LinearLayout.class);
    target.tvResendEmailTimer = Utils.findRequiredViewAsType(source, R.id.tvResendEmailTimer, "field 'tvResendEmailTimer'", TextView.class);
    target.verifyEmailCodeView = Utils.findRequiredViewAsType(source, R.id.verifyEmailCodeView, "field 'verifyEmailCodeView'", VerificationCodeEditText.class);
    target.btnEmailConfirm = Utils.findRequiredViewAsType(source, R.id.btnEmailConfirm, "field 'btnEmailConfirm'", Button.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // Strings are read from the view context's resources, so they follow that context's locale.
    target.resend_code = res.getString(R.string.resend_code);
    target.dataChanged = res.getString(R.string.dataChanged);
  }

  @Override
  public void unbind() {
    EditEmailFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are nulled; the two strings stay set.
    target.tvEmailTitle = null;
    target.tieEmail = null;
    target.btnCheckEmail = null;
    target.lnEmailConfirm = null;
    target.tvResendEmailTimer = null;
    target.verifyEmailCodeView = null;
    target.btnEmailConfirm = null;
  }
}
