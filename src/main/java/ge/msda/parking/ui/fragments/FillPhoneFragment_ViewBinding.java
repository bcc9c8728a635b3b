/*
 * Connects FillPhoneFragment's annotated fields to the inflated layout. The constructor looks up
 * each required view by id and expected type, and it copies five string resources into the
 * fragment. findRequiredViewAsType fails at once if a view is absent or of another type. unbind
 * clears only the view fields and may run once; a second call throws because target is already
 * null.
 */
package ge.msda.parking.ui.fragments;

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

public class FillPhoneFragment_ViewBinding implements Unbinder {
    private FillPhoneFragment target;

    public FillPhoneFragment_ViewBinding(FillPhoneFragment target, View source) {
        this.target = target;

        // Each lookup passes the id, the expected class and a field description that names the
        // field in the error when the view cannot be found.
        target.tiePhoneNumber = Utils.findRequiredViewAsType(source, R.id.tiePhoneNumber, "field 'tiePhoneNumber'", TextInputEditText.class);
        target.btnGetSmsCode = Utils.findRequiredViewAsType(source, R.id.btnGetSmsCode, "field 'btnGetSmsCode'", Button.class);
        target.tvResendCodeTimer = Utils.findRequiredViewAsType(source, R.id.tvResendCodeTimer, "field 'tvResendCodeTimer'", TextView.class);
        target.verifyCodeView = Utils.findRequiredViewAsType(source, R.id.verifyCodeView, "field 'verifyCodeView'", VerificationCodeEditText.class);
        target.btnSmsConfirm = Utils.findRequiredViewAsType(source, R.id.btnSmsConfirm, "field 'btnSmsConfirm'", Button.class);
        target.lnPhoneSubmit = Utils.findRequiredViewAsType(source, R.id.lnPhoneSubmit, "field 'lnPhoneSubmit'", LinearLayout.class);
        target.tilPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tilPhoneNumber, "field 'tilPhoneNumber'", TextInputLayout.class);
        target.tvBtnSkip = Utils.findRequiredViewAsType(source, R.id.tvBtnSkip, "field 'tvBtnSkip'", TextView.class);


        // The strings are read once from the layout's context, so they are ready before initUI
        // runs. unbind leaves them set.
        Resources res = source.getContext().getResources();
        target.informationFilled = res.getString(R.string.informationFilled);
        target.gotIt = res.getString(R.string.gotIt);
        target.resend_code = res.getString(R.string.resend_code);
        target.phoneIsAlreadyUsed = res.getString(R.string.phoneIsAlreadyUsed);
        target.verify = res.getString(R.string.verify);

    }

    @Override
    public void unbind() {
        FillPhoneFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call fail with IllegalStateException.
        this.target = null;

        target.tiePhoneNumber = null;
        target.btnGetSmsCode = null;
        target.tvResendCodeTimer = null;
        target.verifyCodeView = null;
        target.btnSmsConfirm = null;
        target.lnPhoneSubmit = null;
        target.tilPhoneNumber = null;
        target.tvBtnSkip = null;
    }
}
