/*
 * Runs a two-stage SMS subscription screen. In the first stage the user enters a car plate and
 * either a personal number or the transit flag. Two combineLatest pipelines decide whether the
 * search button is enabled, and the search result either shows a message or swaps lnSmsCheck for
 * the lnSmsSend panel. In the second stage a phone number longer than 8 characters unlocks the
 * code request; its response supplies requestId and starts a 60-second resend countdown. A
 * completed code is then sent with requestId for activation, and the search values saved in carNo,
 * ownerCode and transitOrForeignCar go into the subscription request, so a search must come first.
 */
package ge.msda.parking.ui.fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jkb.vcedittext.VerificationAction;
import com.jkb.vcedittext.VerificationCodeEditText;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.api.passapi.PassApi;
import ge.msda.parking.core.request.SmsActivateRequestBody;
import ge.msda.parking.core.request.SmsSubscribeRequestBody;
import ge.msda.parking.core.response.ActiveCardData;
import ge.msda.parking.core.response.ResponseResult;
import ge.msda.parking.core.response.TtcError;
import ge.msda.parking.rx.ui.RxAuthorUtils;
import ge.msda.parking.rx.ui.RxCheckBoxUtil;
import ge.msda.parking.rx.ui.RxEditTextUtil;
import ge.msda.parking.rx.util.DisposeUtil;
import ge.msda.parking.ui.activities.BaseActivity;
import ge.msda.parking.ui.utils.uiUtil.ButtonUtils;
import ge.msda.parking.ui.utils.uiUtil.ViewUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class SmsSubscribeFragment extends BaseFragment {

    @BindView(R.id.etSmsCarGovNumber)
    TextInputEditText regCarGovNumber;
    @BindView(R.id.etSmsUserPersonNumber)
    TextInputEditText regUserPersonNumber;
    @BindView(R.id.tieSmsMobileNumber)
    TextInputEditText etSmsMobileNumber;
    /**
     * Constant for Electric car message
     */
    public static final String ELECTRIC_CAR_MESSAGE = "forElectricEngineCardIsNotRequired";
    @BindView(R.id.btnSmsSearch)
    Button btnSearch;
    @BindView(R.id.cbSmsIsTransit)
    CheckBox checkBoxIsTransit;
    @BindView(R.id.tilSmsUserPersonalData)
    TextInputLayout tilUserData;
    @BindView(R.id.lnSmsSearchResults)
    LinearLayout lnSmsSearchResults;
    @BindView(R.id.tvSmsAlreadySubscribed)
    TextView tvSmsAlreadySubscribed;
    @BindView(R.id.tvSmsNoCarFound)
    TextView tvSmsNoCarFound;
    @BindView(R.id.btnSmsConfirm)
    Button btnSmsConfirm;
    @BindView(R.id.btnGetSmsCode)
    Button btnGetSmsCode;
    @BindView(R.id.lnSmsCheck)
    LinearLayout lnSmsCheck;
    @BindView(R.id.lnSmsSend)
    ConstraintLayout lnSmsSend;
    @BindView(R.id.vceFinesSmsSubscribe)
    VerificationCodeEditText codeView;
    @BindView(R.id.tvResendCodeTimer)
    TextView tvResendCodeTimer;
    /**
     * Holds the code only after codeView reports completion while requestId is set. It is emptied
     * after each confirm click, so a second tap sends nothing until the code is completed again.
     */
    String code = "";
    /**
     * Text and check events from the plate field, the personal-number field and the transit box.
     * The plate stream feeds both combineLatest pipelines.
     */
    private Observable<String> observableCarGovNumber;
    private Observable<String> observableUserData;
    private Observable<Boolean> observableIsTransit;
    /**
     * Both subscriptions are kept so onDestroy can dispose them.
     */
    private Disposable userAndCarDispose;
    private Disposable carAndTransitDispose;
    @BindString(R.string.notTransit)
    String notTransit;
    @BindString(R.string.carNotFound)
    String carNotFound;
    @BindString(R.string.smsAlreadySubscribed)
    String smsAlreadySubscribed;
    @BindString(R.string.smsSubscribeSuccess)
    String smsSubscribeSuccess;
    @BindString(R.string.codeIsIncorrect)
    String codeIsIncorrect;

    /**
     * Values copied at search time and later sent by getSmsCode, rather than the current field
     * text; 1 means the transit box was checked, 0 means it was not.
     */
    private int transitOrForeignCar = 0;
    private String carNo = "";
    private String ownerCode = null;
    /**
     * Resend countdown; null when none is running or after the phone number is shortened to 8
     * characters or fewer.
     */
    private CountDownTimer timer;
    /**
     * -1 means no code has been issued yet; the code view's completion is ignored until getSmsCode
     * stores the first id returned by the server.
     */
    private Long requestId = -1l;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_sms_subscribe;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bound views are read immediately below, so they must be available once
        // super.onCreateView returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        //Init
        observableCarGovNumber = RxEditTextUtil.getObservableAfterTextChange(regCarGovNumber);
        observableUserData = RxEditTextUtil.getObservableAfterTextChange(regUserPersonNumber);
        observableIsTransit = RxCheckBoxUtil.getObservableAfterCheck(checkBoxIsTransit);
        userAndCarDispose = userAndCarDispose();
        carAndTransitDispose = isTransitAndCarGovNumberDisposable();

        //View
        ViewUtils.disableViews(btnSearch);
        ViewUtils.disableViews(btnSmsConfirm);
        ButtonUtils.disableGreenButton(btnGetSmsCode);
        ViewUtils.disableViews(btnGetSmsCode);

        codeView.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
                // Any edit that leaves fewer than 6 characters greys the confirm button again.
                if (s.length() < 6) {
                    ButtonUtils.disableGreenButton(btnSmsConfirm);
                }
            }

            public void onInputCompleted(CharSequence s) {
                // A completion before any code request leaves the confirm button disabled and code
                // empty, so nothing can be confirmed without a requestId.
                if (requestId!=-1l) {
                    hideKeyboard(btnSmsConfirm);
                    ButtonUtils.enableBlueButton(btnSmsConfirm);
                    code = s.toString();
                }
            }
        });
        etSmsMobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Nine or more characters enable the request button. Shortening the number to 8 or
                // fewer also clears the entered code, hides the countdown and cancels the timer,
                // so the button is enabled again as soon as the number is long enough once more.
                if (s.length()>8){
                    ButtonUtils.enableBlueButton(btnGetSmsCode);
                    ViewUtils.enableViews(btnGetSmsCode);
                } else {
                    ButtonUtils.disableGreenButton(btnGetSmsCode);
                    ViewUtils.disableViews(btnGetSmsCode);
                    codeView.setText("");
                    tvResendCodeTimer.setVisibility(View.GONE);
                    //Reset timer
                    if (timer!=null){
                        timer.cancel();
                        timer = null;
                    }
                }
            }
        });

        return view;
    }

    /**
     * Sends requestId and the code for activation. The first Boolean in the response list decides
     * the outcome: TRUE shows the success message and replaces the screen with SettingFragment,
     * FALSE shows the incorrect-code message, and a null or empty list is only logged.
     */
    private void confirmSmsCode(String code) {
        PassApi.getPassApiInstance().smsActivate(new SmsActivateRequestBody(requestId, code, SmsUnsubscribeFragment.CLIENT_ID), new RestCallback<ResponseResult<List<Boolean>>>() {
            @Override
            public void onResponse(ResponseResult<List<Boolean>> response) {
                super.onResponse(response);
                if (response!=null && response.getData()!=null && !response.getData().isEmpty()){
                    if (Boolean.TRUE.equals(response.getData().get(0))) {
                        ((BaseActivity) requireActivity()).showSuccessMessage(smsSubscribeSuccess);
                        ((BaseActivity) requireActivity()).addSettingFragment(new SettingFragment(), false);
                    } else {
                        if (response.getData().get(0) != null && !response.getData().get(0)) {
                            ((BaseActivity) requireActivity()).showErrorMessage(codeIsIncorrect);
                        }
                    }
                } else {
                    Log.e("response null", "1212121 ");
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                Log.e("onFail", throwable.getMessage() + " ..");
            }

            @Override
            public void onHandledFailure(String error) {
                super.onHandledFailure( error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });


    }

    /**
     * With the transit box checked, the personal number is sent as null with transit 1; otherwise
     * it is sent upper-cased with transit 0. The plate is upper-cased both for the request and for
     * carNo, while ownerCode keeps the raw personal-number text in both cases.
     */
    @OnClick(R.id.btnSmsSearch)
    void checkUserData() {
        String user = null;
        int transit = 0;
        if (checkBoxIsTransit.isChecked()){
            user = null;
            transit = 1;
        } else {
            user = regUserPersonNumber.getText().toString().toUpperCase();
            transit = 0;
        }
        transitOrForeignCar = transit;
        carNo = regCarGovNumber.getText().toString().toUpperCase();
        ownerCode = regUserPersonNumber.getText().toString();
        PassApi.getPassApiInstance().checkGovNumberAndCards(regCarGovNumber.getText().toString().toUpperCase(), user, transit, App.getInstance().getCurrentLanguage(), new RestCallback<ActiveCardData>() {
            @Override
            public void onResponse(ActiveCardData response) {
                super.onResponse(response);
                 // Only a successful response changes the UI; failures go no further than the base
                 // callback.
                 handleResponseUI(response);
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Runs only when the phone field is non-empty and clears any previously entered code first.
     */
    @OnClick(R.id.btnGetSmsCode)
    void getSmsCode() {
        if (!etSmsMobileNumber.getText().toString().isEmpty()){
            codeView.setText("");
            PassApi.getPassApiInstance().smsSubscribe(new SmsSubscribeRequestBody(etSmsMobileNumber.getText().toString(),transitOrForeignCar, carNo, ownerCode, SmsUnsubscribeFragment.CLIENT_ID), new RestCallback<ResponseResult<Object>>() {
                @Override
                public void onResponse(ResponseResult<Object> response) {
                    super.onResponse(response);
                    if (response.getData()!=null){
                        // The data is turned back into a string and parsed as a list of Long ids.
                        // If the list is non-empty, the first id becomes requestId and the request
                        // button is locked for the countdown; an empty list changes nothing.
                        String json = String.valueOf(response.getData());
                        List<Long> ids;
                        try {
                            ids = new Gson().fromJson(json, new TypeToken<ArrayList<Long>>() {
                            }.getType());

                            if (ids.size()>0) {
                                disableButtonAndTimer();
                                requestId = ids.get(0);
                            }

                        } catch (Exception e){
                            // When the string is not an id list, it is parsed as an error. Only a
                            // first error with the already-subscribed keyword shows a message; any
                            // other error is silent.
                            TtcError error;
                            error = new Gson().
                                    fromJson(json, TtcError.class);
                            if (error.getErrors().size()>0){
                                if (error.getErrors().get(0).getKeyword().equals("SUBSCRIBE_IS_ALREADY_PERFORMED___ERROR_NOT_FOUND")){
                                    ((BaseActivity) requireActivity()).showErrorMessage(smsAlreadySubscribed);
                                }
                            }

                        }
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    super.onFailure(throwable);
                    Log.e("failure", throwable.getMessage() + " ");
                }

                @Override
                public void onHandledFailure(String error) {
                    // Handled failures show the server's error text directly to the user.
                    super.onHandledFailure(error);
                    ((BaseActivity) requireActivity()).showErrorMessage(error);

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    /**
     * Locks the request button for 60,000 ms and ticks every 1,000 ms. The label shows the whole
     * seconds left after "00:", so 42,300 ms left displays "00:42". When the countdown finishes,
     * the label is hidden and the request button is enabled again.
     */
    private void disableButtonAndTimer() {
        ButtonUtils.disableGreenButton(btnGetSmsCode);
        ViewUtils.disableViews(btnGetSmsCode);
        tvResendCodeTimer.setVisibility(View.VISIBLE);
        timer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                tvResendCodeTimer.setText("00:"+millisUntilFinished / 1000);
            }

            public void onFinish() {
                tvResendCodeTimer.setVisibility(View.GONE);
                ButtonUtils.enableBlueButton(btnGetSmsCode);
                ViewUtils.enableViews(btnGetSmsCode);
            }
        }.start();
    }

    /**
     * Sends only a captured code and then empties it, so a repeated tap without a new code does
     * nothing.
     */
    @OnClick(R.id.btnSmsConfirm)
    void confirmSmsCode() {
        if (!code.equals("")){
            confirmSmsCode(code);
            code = "";
        }
    }

    /**
     * Any message whose keyword is not the electric-car one is shown as the not-found text in the
     * results area. If instead data is present or the keyword is the electric-car one, the check
     * panel is hidden and the SMS panel is shown, so an electric car proceeds without data.
     */
    private void handleResponseUI(ActiveCardData response) {
        if (response.getMessage() != null && !response.getMessageKeyword().equals(ELECTRIC_CAR_MESSAGE)) {
            tvSmsNoCarFound.setText(response.getMessage());
            lnSmsSearchResults.setVisibility(View.VISIBLE);
            tvSmsNoCarFound.setVisibility(View.VISIBLE);
        } else if ((response.getData() != null) || response.getMessageKeyword().equals(ELECTRIC_CAR_MESSAGE)) {
            lnSmsCheck.setVisibility(View.GONE);
            lnSmsSend.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empties the plate and personal number and unchecks the transit box; these changes feed back
     * into both pipelines.
     */
    private void reload(){
        regCarGovNumber.setText("");
        regUserPersonNumber.setText("");
        checkBoxIsTransit.setChecked(false);
    }

    /**
     * combineLatest first emits once both fields have emitted, then on every change of either. A
     * valid pair enables search and hides earlier results. An invalid pair disables search and, if
     * the plate is empty, resets the whole form.
     */
    private Disposable userAndCarDispose(){
        return Observable.combineLatest(observableCarGovNumber, observableUserData, (carGovNo, personalCode) -> {
            return RxAuthorUtils.authCheck(carGovNo, RxAuthorUtils.InputType.USERNAME) &&
                    RxAuthorUtils.authCheck(personalCode, RxAuthorUtils.InputType.GOV_NUMBER);
        }).subscribe(formIsValid -> {
            if (formIsValid) {
                ButtonUtils.enableBlueButton(btnSearch);
                ViewUtils.enableViews(btnSearch);
                lnSmsSearchResults.setVisibility(View.GONE);
            } else {
                ButtonUtils.disableGreenButton(btnSearch);
                ViewUtils.disableViews(btnSearch);
                if (regCarGovNumber.getText().toString().equals("")){
                    reload();
                }
            }
        });
    }


    /**
     * A valid plate with the box checked enables search and disables the personal-data field,
     * since that value is not sent. Otherwise search is disabled only when the personal number is
     * empty or shorter than 9 characters, leaving a longer entry to the other pipeline, and the
     * personal-data field is enabled again.
     */
    private Disposable isTransitAndCarGovNumberDisposable() {
        return Observable.combineLatest(observableCarGovNumber, observableIsTransit, (carGovNo, isTransit) -> {
            return RxAuthorUtils.authCheck(carGovNo, RxAuthorUtils.InputType.USERNAME) &&
                    isTransit;
        }).subscribe(formIsValid -> {
            if (formIsValid) {
                ButtonUtils.enableBlueButton(btnSearch);
                ViewUtils.enableViews(btnSearch);
                ViewUtils.disableViews(tilUserData);
                lnSmsSearchResults.setVisibility(View.GONE);
            } else {
                if (regUserPersonNumber.getText().toString().equals("") || regUserPersonNumber.getText().toString().length()<9){
                    ButtonUtils.disableGreenButton(btnSearch);
                    ViewUtils.disableViews(btnSearch);
                }
                if (regCarGovNumber.getText().toString().equals("")){
                    reload();
                }
                ViewUtils.enableViews(tilUserData);

            }
        });
    }

    /**
     * Disposing both pipelines stops them from updating views after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DisposeUtil.dispose(userAndCarDispose);
        DisposeUtil.dispose(carAndTransitDispose);
    }
}
