/*
 * Changes the user's email in three server steps that all carry one random UUID: request a code
 * for the new address, submit the code the user enters, then apply the change for the current
 * user. A text watcher enables the check button only for a valid address while no resend countdown
 * is running. A successful code request starts a countdown of the server's delay, reveals the code
 * section and records the address. Completing the code input stores it as smsToken for
 * submitEMail. Success there triggers changeEmail, which reports success, flags the profile data
 * as updated and goes back.
 */
package ge.msda.parking.ui.fragments.profile;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.google.android.material.textfield.TextInputEditText;
import com.jkb.vcedittext.VerificationAction;
import com.jkb.vcedittext.VerificationCodeEditText;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.request.EmailVerificationResponse;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.core.utils.VerificationType;
import ge.msda.parking.rx.ui.RxAuthorUtils;
import ge.msda.parking.ui.activities.BaseActivity;
import ge.msda.parking.ui.fragments.BaseFragment;
import ge.msda.parking.ui.utils.uiUtil.ButtonUtils;

import java.util.UUID;

public class EditEmailFragment extends BaseFragment {
    @BindView(R.id.tvEmailTitle)
    TextView tvEmailTitle;
    @BindView(R.id.tieEmail)
    TextInputEditText tieEmail;
    @BindView(R.id.btnCheckEmail)
    Button btnCheckEmail;
    @BindView(R.id.lnEmailConfirm)
    LinearLayout lnEmailConfirm;
    @BindView(R.id.tvResendEmailTimer)
    TextView tvResendEmailTimer;
    @BindView(R.id.verifyEmailCodeView)
    VerificationCodeEditText verifyEmailCodeView;
    @BindView(R.id.btnEmailConfirm)
    Button btnEmailConfirm;
    @BindString(R.string.resend_code)
    String resend_code;
    @BindString(R.string.dataChanged)
    String dataChanged;

    private CountDownTimer emailTimer;
    /**
     * Created once per fragment instance; the same value is sent with the code request, the submit
     * and the change call.
     */
    private String uuid = UUID.randomUUID().toString();
    /**
     * Null until the code view reports a completed input; submitEMail sends whatever it holds.
     */
    private String smsToken = null;
    /**
     * Set only when a code request succeeds, using the field text at that moment; changeEmail
     * sends this value.
     */
    private String newEmail = "";


    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_edit_email;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        init();
        return view;
    }

    private void init() {
        tvEmailTitle.setVisibility(View.GONE);
        ButtonUtils.disableGreenButton(btnCheckEmail);

        tieEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A running resend countdown keeps the button disabled.
                if (RxAuthorUtils.authCheck(s.toString(), RxAuthorUtils.InputType.EMAIL_REGEX) && emailTimer == null) {
                    ButtonUtils.enableBlueButton(btnCheckEmail);
                } else {
                    ButtonUtils.disableGreenButton(btnCheckEmail);
                }
            }
        });

        btnCheckEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each click sends the current field text with the same uuid, so a repeat request
                // after the countdown reuses that uuid.
                retrofitApi.profileEmailVerification(tieEmail.getText().toString(), uuid, VerificationType.EMAIL_VERIFICATION.name(),
                        new RestCallback<MsdaResponse<EmailVerificationResponse>>() {

                            @Override
                            public void onResponse(MsdaResponse<EmailVerificationResponse> emailVerificationResponseMsdaResponse) {
                                super.onResponse(emailVerificationResponseMsdaResponse);
                                // The countdown length in seconds is the server's delay when both
                                // data and delay are present, otherwise 160. A non-numeric delay
                                // string makes Integer.parseInt throw NumberFormatException.
                                int delay = (emailVerificationResponseMsdaResponse.getResult().getData() != null &&
                                        emailVerificationResponseMsdaResponse.getResult().getData().getDelay() != null) ?
                                        Integer.parseInt(emailVerificationResponseMsdaResponse.getResult().getData().getDelay()) :
                                        160;
                                // Starting the timer disables this button and relabels it as
                                // resend, so a new request waits until the countdown ends.
                                startTimer(delay);
                                newEmail = tieEmail.getText().toString();
                                lnEmailConfirm.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                super.onFailure(t);
                                ((BaseActivity) requireActivity()).showDefaultErrorMessage();
                            }

                            @Override
                            public void onHandledFailure(String errorDescription) {
                                super.onHandledFailure(errorDescription);
                                ((BaseActivity) requireActivity()).showErrorMessage(errorDescription);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });
            }
        });

        btnEmailConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitEMail();
            }
        });

        verifyEmailCodeView.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {

            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
                // Deleting below four characters disables confirm again; reaching the full code is
                // handled by onInputCompleted, not here.
                if (s.length() < 4) {
                    ButtonUtils.disableGreenButton(btnEmailConfirm);
                }
            }

            @Override
            public void onInputCompleted(CharSequence smsCode) {
                ((BaseActivity) requireActivity()).hideKeyboard(btnEmailConfirm);
                ButtonUtils.enableBlueButton(btnEmailConfirm);
                // Kept for submitEMail. A later shorter edit disables the button but leaves this
                // value in place.
                smsToken = smsCode.toString();
            }
        });
    }


    private void submitEMail() {
        // Sends uuid and the entered code; only a successful response moves on to changeEmail.
        retrofitApi.profileContactSubmit(uuid, smsToken, VerificationType.EMAIL_VERIFICATION.name(), new RestCallback<MsdaResponse<String>>() {
            @Override
            public void onResponse(MsdaResponse<String> stringMsdaResponse) {
                super.onResponse(stringMsdaResponse);
                changeEmail();
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                ((BaseActivity) requireActivity()).showDefaultErrorMessage();
            }

            @Override
            public void onHandledFailure(String errorDescription) {
                super.onHandledFailure(errorDescription);
                ((BaseActivity) requireActivity()).showErrorMessage(errorDescription);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void changeEmail() {
        // The current user's id comes from App; if getNewUmUser or its id is null, this line
        // throws before any request is made.
        retrofitApi.profileContactChange(App.getInstance().getNewUmUser().getId().toString(), VerificationType.EMAIL_VERIFICATION.name(),
                uuid, newEmail, new RestCallback<MsdaResponse<Void>>() {

                    @Override
                    public void onResponse(MsdaResponse<Void> voidMsdaResponse) {
                        super.onResponse(voidMsdaResponse);
                        ((BaseActivity) requireActivity()).showSuccessMessage(dataChanged);
                        // Stores a profile-updated flag in App before navigating back.
                        App.getInstance().saveProfileDataUpdated(true);
                        requireActivity().onBackPressed();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        ((BaseActivity) requireActivity()).showDefaultErrorMessage();
                    }

                    @Override
                    public void onHandledFailure(String errorDescription) {
                        super.onHandledFailure(errorDescription);
                        ((BaseActivity) requireActivity()).showErrorMessage(errorDescription);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }


    private void stopTimer() {
        // Works even when no timer is running, since onDestroy may call it before any code
        // request.
        if (emailTimer != null) {
            emailTimer.cancel();
            emailTimer = null;
        }

        tvResendEmailTimer.setVisibility(View.GONE);
        // Ending the countdown re-enables the check button, undoing the disable done in
        // startTimer.
        ButtonUtils.enableBlueButton(btnCheckEmail);
    }

    private void startTimer(int time) {
        ButtonUtils.disableGreenButton(btnCheckEmail);
        btnCheckEmail.setText(resend_code);
        verifyEmailCodeView.requestFocus();

        // Any running countdown is cancelled first, so only one timer drives the label and
        // emailTimer.
        if (emailTimer != null) {
            emailTimer.cancel();
            emailTimer = null;
        }

        // The 1000L makes the millisecond total a long, so large delays cannot overflow int. The
        // default of 160 gives 160000 ms, with a tick every 1000 ms.
        emailTimer = new CountDownTimer(time * 1000L, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                tvResendEmailTimer.setVisibility(View.VISIBLE);
                // Shows the remaining time, formatted by App.timerSecondsToString from the
                // milliseconds left.
                tvResendEmailTimer.setText(App.timerSecondsToString(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                tvResendEmailTimer.setText("00:00");
                tvResendEmailTimer.setVisibility(View.GONE);
                // Expiry clears the typed code in the code view.
                verifyEmailCodeView.setText(null);
                stopTimer();
            }
        };
        emailTimer.start();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any running countdown so its callbacks stop firing once the fragment is
        // destroyed.
        stopTimer();
    }
}
