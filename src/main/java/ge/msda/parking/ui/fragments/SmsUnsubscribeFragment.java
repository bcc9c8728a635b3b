package ge.msda.parking.ui.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.material.textfield.TextInputEditText;

import ge.msda.parking.R;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.api.passapi.PassApi;
import ge.msda.parking.core.request.SmsSubscribeStopRequestBody;
import ge.msda.parking.core.response.ResponseResult;
import ge.msda.parking.rx.ui.RxAuthorUtils;
import ge.msda.parking.rx.ui.RxEditTextUtil;
import ge.msda.parking.rx.util.DisposeUtil;
import ge.msda.parking.ui.activities.BaseActivity;
import ge.msda.parking.ui.utils.uiUtil.ButtonUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Stops the SMS notices of a car: the plate and the phone that receives the notices are sent to
 * the pass API, and a confirmed stop returns to the settings.
 */
public class SmsUnsubscribeFragment extends BaseFragment {

    /**
     * The client id the pass API expects from this app, the same one SmsSubscribeFragment sends.
     */
    static final long CLIENT_ID = 41L;

    private TextInputEditText etCarGovNumber;
    private TextInputEditText etMobileNumber;
    private Button btnUnsubscribe;

    private Disposable carAndPhoneDispose;
    /**
     * True while the form passes its checks; the button is re-enabled after a request only then.
     */
    private boolean formIsValid = false;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_sms_unsubscribe;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        etCarGovNumber = view.findViewById(R.id.etSmsUnsubscribeCarGovNumber);
        etMobileNumber = view.findViewById(R.id.etSmsUnsubscribeMobileNumber);
        btnUnsubscribe = view.findViewById(R.id.btnSmsUnsubscribe);

        ButtonUtils.disableGreenButton(btnUnsubscribe);
        carAndPhoneDispose = carAndPhoneDisposable(
                RxEditTextUtil.getObservableAfterTextChange(etCarGovNumber),
                RxEditTextUtil.getObservableAfterTextChange(etMobileNumber));
        btnUnsubscribe.setOnClickListener(v -> unsubscribe());

        return view;
    }

    /**
     * The button is enabled while the plate passes the CAR_NUMBER check and the phone the PHONE
     * check. combineLatest emits only after both fields have been edited.
     */
    private Disposable carAndPhoneDisposable(Observable<String> carGovNumber, Observable<String> phone) {
        return Observable.combineLatest(carGovNumber, phone, (car, mobile) ->
                RxAuthorUtils.authCheck(car, RxAuthorUtils.InputType.CAR_NUMBER)
                        && RxAuthorUtils.authCheck(mobile, RxAuthorUtils.InputType.PHONE))
                .subscribe(valid -> {
                    formIsValid = valid;
                    if (valid) {
                        ButtonUtils.enableBlueButton(btnUnsubscribe);
                    } else {
                        ButtonUtils.disableGreenButton(btnUnsubscribe);
                    }
                });
    }

    private void unsubscribe() {
        hideKeyboard(etCarGovNumber, etMobileNumber);
        ButtonUtils.disableGreenButton(btnUnsubscribe);
        String carNo = etCarGovNumber.getText().toString().toUpperCase();
        String phone = etMobileNumber.getText().toString();
        PassApi.getPassApiInstance().smsActivateStop(new SmsSubscribeStopRequestBody(carNo, phone, CLIENT_ID),
                new RestCallback<ResponseResult<List<Boolean>>>() {
                    @Override
                    public void onResponse(ResponseResult<List<Boolean>> response) {
                        super.onResponse(response);
                        if (!isAdded()) {
                            return;
                        }
                        // The first element of data is the result: true means the notices were
                        // stopped. Anything else means no such subscription.
                        List<Boolean> data = response != null ? response.getData() : null;
                        if (data != null && !data.isEmpty() && Boolean.TRUE.equals(data.get(0))) {
                            ((BaseActivity) requireActivity()).showSuccessMessage(getString(R.string.sms_unsubscribe_success));
                            ((BaseActivity) requireActivity()).addSettingFragment(new SettingFragment(), false);
                        } else {
                            ((BaseActivity) requireActivity()).showErrorMessage(getString(R.string.sms_unsubscribe_not_found));
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        Log.e("smsUnsubscribe", throwable.getMessage() + " ");
                        if (isAdded()) {
                            ((BaseActivity) requireActivity()).showDefaultErrorMessage();
                        }
                    }

                    @Override
                    public void onHandledFailure(String error) {
                        super.onHandledFailure(error);
                        if (isAdded()) {
                            ((BaseActivity) requireActivity()).showErrorMessage(error);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (isAdded() && formIsValid) {
                            ButtonUtils.enableBlueButton(btnUnsubscribe);
                        }
                    }
                });
    }

    /**
     * Disposing the subscription stops later emissions from reaching views of a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DisposeUtil.dispose(carAndPhoneDispose);
    }
}
