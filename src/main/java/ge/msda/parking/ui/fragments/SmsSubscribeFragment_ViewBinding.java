/*
 * Connects SmsSubscribeFragment to its layout. The constructor looks up each required view by id,
 * casts it to the field's type and assigns it. It also attaches debouncing click listeners that
 * call checkUserData, confirmSmsCode() and getSmsCode, and it loads the five strings from the
 * source view's resources. unbind clears the target first, then nulls every view field and
 * detaches the three listeners, so a second call throws.
 */
package ge.msda.parking.ui.fragments;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jkb.vcedittext.VerificationCodeEditText;

import ge.msda.parking.R;

public class SmsSubscribeFragment_ViewBinding implements Unbinder {
  private SmsSubscribeFragment target;

  /**
   * The three clicked views are kept here so unbind can remove their listeners after the
   * fragment's own button fields are nulled.
   */
  private View viewBtnSmsSearch;

  private View viewBtnSmsConfirm;

  private View viewBtnGetSmsCode;

  public SmsSubscribeFragment_ViewBinding(final SmsSubscribeFragment target, View source) {
    this.target = target;

    // Each required lookup fails when the id is absent from source; the quoted description names
    // the field and method in that error.
    View view;
    target.regCarGovNumber = Utils.findRequiredViewAsType(source, R.id.etSmsCarGovNumber, "field 'regCarGovNumber'", TextInputEditText.class);
    target.regUserPersonNumber = Utils.findRequiredViewAsType(source, R.id.etSmsUserPersonNumber, "field 'regUserPersonNumber'", TextInputEditText.class);
    target.etSmsMobileNumber = Utils.findRequiredViewAsType(source, R.id.tieSmsMobileNumber, "field 'etSmsMobileNumber'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.btnSmsSearch, "field 'btnSearch' and method 'checkUserData'");
    target.btnSearch = Utils.castView(view, R.id.btnSmsSearch, "field 'btnSearch'", Button.class);
    viewBtnSmsSearch = view;
    // The debouncing listener drops rapid repeat clicks, so one burst of taps starts at most one
    // search request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkUserData();
      }
    });
    target.checkBoxIsTransit = Utils.findRequiredViewAsType(source, R.id.cbSmsIsTransit, "field 'checkBoxIsTransit'", CheckBox.class);
    target.tilUserData = Utils.findRequiredViewAsType(source, R.id.tilSmsUserPersonalData, "field 'tilUserData'", TextInputLayout.class);
    target.lnSmsSearchResults = Utils.findRequiredViewAsType(source, R.id.lnSmsSearchResults, "field 'lnSmsSearchResults'", LinearLayout.class);
    target.tvSmsAlreadySubscribed = Utils.findRequiredViewAsType(source, R.id.tvSmsAlreadySubscribed, "field 'tvSmsAlreadySubscribed'", TextView.class);
    target.tvSmsNoCarFound = Utils.findRequiredViewAsType(source, R.id.tvSmsNoCarFound, "field 'tvSmsNoCarFound'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSmsConfirm, "field 'btnSmsConfirm' and method 'confirmSmsCode'");
    target.btnSmsConfirm = Utils.castView(view, R.id.btnSmsConfirm, "field 'btnSmsConfirm'", Button.class);
    viewBtnSmsConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the no-argument overload, which sends only a code already captured from the code
        // view.
        target.confirmSmsCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGetSmsCode, "field 'btnGetSmsCode' and method 'getSmsCode'");
    target.btnGetSmsCode = Utils.castView(view, R.id.btnGetSmsCode, "field 'btnGetSmsCode'", Button.class);
    viewBtnGetSmsCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getSmsCode();
      }
    });
    target.lnSmsCheck = Utils.findRequiredViewAsType(source, R.id.lnSmsCheck, "field 'lnSmsCheck'", LinearLayout.class);
    target.lnSmsSend = Utils.findRequiredViewAsType(source, R.id.lnSmsSend, "field 'lnSmsSend'", ConstraintLayout.class);
    target.codeView = Utils.findRequiredViewAsType(source, R.id.vceFinesSmsSubscribe, "field 'codeView'", VerificationCodeEditText.class);
    target.tvResendCodeTimer = Utils.findRequiredViewAsType(source, R.id.tvResendCodeTimer, "field 'tvResendCodeTimer'", TextView.class);

    // Strings are resolved once here, so the fragment's string fields keep the text of the
    // configuration in effect at bind time.
    Resources res = source.getContext().getResources();
    target.notTransit = res.getString(R.string.notTransit);
    target.carNotFound = res.getString(R.string.carNotFound);
    target.smsAlreadySubscribed = res.getString(R.string.smsAlreadySubscribed);
    target.smsSubscribeSuccess = res.getString(R.string.smsSubscribeSuccess);
    target.codeIsIncorrect = res.getString(R.string.codeIsIncorrect);
  }

  @Override
  public void unbind() {
    SmsSubscribeFragment target = this.target;
    // Clearing target before anything else makes every later unbind call fail fast instead of
    // touching nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.regCarGovNumber = null;
    target.regUserPersonNumber = null;
    target.etSmsMobileNumber = null;
    target.btnSearch = null;
    target.checkBoxIsTransit = null;
    target.tilUserData = null;
    target.lnSmsSearchResults = null;
    target.tvSmsAlreadySubscribed = null;
    target.tvSmsNoCarFound = null;
    target.btnSmsConfirm = null;
    target.btnGetSmsCode = null;
    target.lnSmsCheck = null;
    target.lnSmsSend = null;
    target.codeView = null;
    target.tvResendCodeTimer = null;

    // Listeners are detached through the retained views because the fragment's button fields were
    // set to null above.
    viewBtnSmsSearch.setOnClickListener(null);
    viewBtnSmsSearch = null;
    viewBtnSmsConfirm.setOnClickListener(null);
    viewBtnSmsConfirm = null;
    viewBtnGetSmsCode.setOnClickListener(null);
    viewBtnGetSmsCode = null;
  }
}
