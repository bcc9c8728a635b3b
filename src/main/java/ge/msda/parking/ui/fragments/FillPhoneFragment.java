/*
 * Runs the phone step of a fill or registration flow. The user types a nine-character number,
 * requests an SMS code, enters or automatically receives the code, and confirms it. The collected
 * data then either moves on to the email step or is submitted to the server. The bundle arguments
 * are kept in fields and passed forward unchanged. An SMS Retriever client and a broadcast
 * receiver fill the code box when a matching SMS arrives. One CountDownTimer, tracked by
 * timerIsRunning, decides when a code may be requested again, and stopTimer or the timer's own
 * finish resets that state.
 */
package ge.msda.parking.ui.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindString;
import butterknife.BindView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jkb.vcedittext.VerificationAction;
import com.jkb.vcedittext.VerificationCodeEditText;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.request.FillDataFields;
import ge.msda.parking.core.request.SmsVerifyRequest;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.core.response.ParkingUser;
import ge.msda.parking.core.response.TwoFaSendResponse;
import ge.msda.parking.core.response.TwoFaSubmitResponse;
import ge.msda.parking.core.utils.VerificationType;
import ge.msda.parking.ui.activities.BaseActivity;
import ge.msda.parking.ui.receivers.SMSReceiver;
import ge.msda.parking.ui.receivers.callbacks.OTPReceiveListener;
import ge.msda.parking.ui.utils.uiUtil.ButtonUtils;

public class FillPhoneFragment extends BaseFragment {
    /**
     * The annotated view fields are set by FillPhoneFragment_ViewBinding from the inflated layout,
     * and its unbind sets them back to null.
     */
    @BindView(R.id.tiePhoneNumber)
    TextInputEditText tiePhoneNumber;
    @BindView(R.id.btnGetSmsCode)
    Button btnGetSmsCode;
    @BindView(R.id.tvResendCodeTimer)
    TextView tvResendCodeTimer;
    @BindView(R.id.verifyCodeView)
    VerificationCodeEditText verifyCodeView;
    @BindView(R.id.btnSmsConfirm)
    Button btnSmsConfirm;
    @BindView(R.id.lnPhoneSubmit)
    LinearLayout lnPhoneSubmit;
    @BindView(R.id.tilPhoneNumber)
    TextInputLayout tilPhoneNumber;
    @BindView(R.id.tvBtnSkip)
    TextView tvBtnSkip;

    /**
     * Only used divided by 60, which gives the 1000 ms tick of the resend countdown.
     */
    private final Long MINUTE_IN_MILLIS = 60000L;
    /**
     * Sent with every code submit and never changed here, so every submit is tagged as a phone
     * verification.
     */
    private String targetType = VerificationType.PHONE_VERIFICATION.name();
    /**
     * Holds the last complete code from the code view. The confirm click sends it, and confirm is
     * enabled only after onInputCompleted has set it.
     */
    private String smsToken = null;
    private CountDownTimer phoneTimer;
    /**
     * Set only when a code request succeeds without the resend-delay status. This is the number
     * forwarded to the email step or submitted in FillDataFields.
     */
    private String newPhone = null;
    /**
     * Never assigned in this class, so null is what gets forwarded to the next step or submitted.
     */
    private String newEmail = null;
    private Boolean needEmail = false;
    private String uuid = null;
    /**
     * -1 remains only when there is no arguments bundle, because getLong returns 0 for a missing
     * key.
     */
    private Long fillId = -1L;
    private String personalNumber = null;
    private String lastName = null;
    private String firstName = null;
    private String birthDate = null;
    private String citizenship = null;
    private Boolean isRegistration = false;
    /**
     * True from startTimer until the timer's onFinish or stopTimer. While it is true, typing a
     * valid number does not re-enable the request button.
     */
    private Boolean timerIsRunning = false;
    /**
     * These three are created in initUI, which runs from onCreateView, so they exist before
     * onResume registers the receiver.
     */
    private SmsRetrieverClient smsRetrieverClient;
    private IntentFilter intentFilter;
    private SMSReceiver smsReceiver;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_otp;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bound views are used right after this call, so it must run first.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Disable next buttons
        ButtonUtils.disableGreenButton(btnSmsConfirm);

        // Missing keys give null strings, false booleans and 0 for the long, so later code sees
        // those defaults rather than an exception.
        Bundle bundle = getArguments();

        if (bundle != null) {
            uuid = bundle.getString("UUID_KEY");
            fillId = bundle.getLong("FILL_ID");
            needEmail = bundle.getBoolean("FILL_EMAIL");
            citizenship = bundle.getString("CITIZENSHIP");
            personalNumber = bundle.getString("PERSONAL_NUMBER");
            lastName = bundle.getString("CITIZEN_LASTNAME");
            firstName = bundle.getString("FOREIGN_FIRSTNAME");
            birthDate = bundle.getString("FOREIGN_BIRTHDATE");
            isRegistration = bundle.getBoolean("IS_UM_REGISTRATION");

        }

        // Runs after the bundle is read, because initUI checks isRegistration and citizenship.
        initUI();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume with the receiver and filter built during onCreateView.
        requireActivity().registerReceiver(smsReceiver, intentFilter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes the receiver from the host activity when the fragment leaves it.
        requireActivity().unregisterReceiver(smsReceiver);
    }

    private void initSmsReceiver() {
        // Matches the SMS Retriever broadcast that follows startSmsRetriever when a matching SMS
        // arrives.
        intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        smsReceiver = new SMSReceiver();
        smsReceiver.setOtpReceiveListener(new OTPReceiveListener() {
            @Override
            public void onOTPReceived(String otp) {
                // Puts the received code into the code view, so the listeners set in initUI react
                // as if the user had typed it.
                verifyCodeView.setText(otp);
            }
        });
    }

    private void initSmsListener() {
        smsRetrieverClient = SmsRetriever.getClient(requireContext());
        // Starts waiting for an incoming SMS. The result comes back through the broadcast handled
        // by smsReceiver.
        smsRetrieverClient.startSmsRetriever();
    }

    private void initUI() {
        // Reaches into TextInputLayout's own prefix view. WRAP_CONTENT width, MATCH_PARENT height
        // and CENTER gravity make the prefix sit vertically centred beside the number.
        AppCompatTextView prefixText = tilPhoneNumber.findViewById(R.id.textinput_prefix_text);
        prefixText.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        prefixText.setGravity(Gravity.CENTER);

        // Retriever and receiver are set up here so that both exist before onResume registers the
        // receiver.
        initSmsListener();
        initSmsReceiver();
        tiePhoneNumber.requestFocus();
        // The request button starts disabled until the watcher below sees exactly nine characters.
        ButtonUtils.disableGreenButton(btnGetSmsCode);

        // isRegistration is tested first, so citizenship is compared only in a registration flow.
        if (isRegistration && citizenship.equals("NON_CITIZEN")) {
            tvBtnSkip.setVisibility(View.VISIBLE);
        }
        // Skip jumps to the email step without verifying a phone. newPhone is passed as it stands
        // and is null unless a code request has already succeeded.
        tvBtnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FillEmailFragment fillEmailFragment = new FillEmailFragment();
                moveToFillWithCitizenship(uuid,
                        fillId,
                        false,
                        needEmail,
                        false,
                        citizenship,
                        personalNumber,
                        lastName,
                        firstName,
                        birthDate,
                        fillEmailFragment,
                        requireActivity(),
                        isRegistration,
                        newPhone,
                        newEmail);
            }
        });

        tiePhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Exactly nine characters and no running countdown enable the request button.
                // Eight or ten characters, or nine during a 60 s countdown, keep it disabled.
                if (editable.length() == 9 && !timerIsRunning) {
                    ButtonUtils.enableBlueButton(btnGetSmsCode);
                } else {
                    ButtonUtils.disableGreenButton(btnGetSmsCode);
                }
            }
        });

        verifyCodeView.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
                // Deleting below four characters disables confirm again, so an edited code cannot
                // be confirmed with the stale smsToken.
                if (s.length() < 4) {
                    // Disable next buttons
                    ButtonUtils.disableGreenButton(btnSmsConfirm);
                }
            }

            @Override
            public void onInputCompleted(CharSequence s) {
                // Enable next buttons
                ((BaseActivity) requireActivity()).hideKeyboard(btnSmsConfirm);
                ButtonUtils.enableBlueButton(btnSmsConfirm);
                // Kept for the confirm click. It stays set if the user later deletes characters,
                // but confirm is disabled then.
                smsToken = s.toString();
            }
        });

        btnGetSmsCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once a code has been requested, the skip option stays hidden for the rest of
                // this view.
                tvBtnSkip.setVisibility(View.GONE);
                // Button presses always pass true, so a resend-delay reply shows the wait text
                // under the number field.
                getSmsCode(true);
            }
        });

        btnSmsConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // disable next button
                ButtonUtils.disableGreenButton(btnSmsConfirm);
                // Confirm was disabled just before this call, so a second submit cannot start
                // while the request is in flight. Both failure callbacks enable it again.
                retrofitApi.codeSubmit(uuid, smsToken, targetType, new RestCallback<MsdaResponse<String>>() {
                    @Override
                    public void onResponse(MsdaResponse<String> msdaResponse) {
                        super.onResponse(msdaResponse);
                        // Only a true data flag moves on, by stopping the countdown and then
                        // submitting or forwarding the data. Otherwise nothing here changes and
                        // confirm stays disabled.
                        if (msdaResponse.isData()) {
                            stopTimer();
                            submitFill();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        ((BaseActivity) requireActivity()).showDefaultErrorMessage();
                        // enable next button
                        ButtonUtils.enableBlueButton(btnSmsConfirm);
                    }

                    @Override
                    public void onHandledFailure(String errorMessage) {
                        super.onHandledFailure(errorMessage);
                        ((BaseActivity) requireActivity()).showErrorMessage(errorMessage);
                        // enable next button
                        ButtonUtils.enableBlueButton(btnSmsConfirm);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
            }
        });
    }

    /**
     * The number is stored in the shared registration data before the request. submitFill clears
     * it again once the code is confirmed.
     */
    private void getSmsCode(Boolean isResend) {
        Log.e("phone", tiePhoneNumber.getText().toString() + " ");
        App.umRegistrationData.setPhoneNumber(tiePhoneNumber.getText().toString());
        // Clears any code left from an earlier request before a new one is sent.
        verifyCodeView.setText(null);
        SmsVerifyRequest smsVerifyRequest = new SmsVerifyRequest(tiePhoneNumber.getText().toString(), uuid);
        // Disabled while the request runs. The failure callbacks re-enable it, and on success
        // startTimer keeps it disabled.
        ButtonUtils.disableGreenButton(btnGetSmsCode);
        retrofitApi.smsVerification(smsVerifyRequest, new RestCallback<MsdaResponse<TwoFaSendResponse>>() {
            @Override
            public void onResponse(MsdaResponse<TwoFaSendResponse> msdaResponse) {
                super.onResponse(msdaResponse);
                if (msdaResponse.isData()) {
                    // For this status the delay is read as milliseconds and cut to whole seconds.
                    // For example, "45999" gives a 45 s countdown.
                    if (msdaResponse.getResult().getData().getStatus().equals("WAIT_UNTIL_RESEND_DELAY")) {
                        long timer = Long.parseLong(msdaResponse.getResult().getData().getDelay()) / 1000L;
                        startTimer((int) timer);
                        if (isResend){
                            tilPhoneNumber.setErrorEnabled(true);
                            // The error under the number field shows the same seconds value. The
                            // timer's onFinish or stopTimer clears it.
                            tilPhoneNumber.setError("გთხოვთ მოიცადოთ " + timer + " წამი რომ ხელახლა გაგზავნოთ კოდი");
                        }

                    } else {
                        // Only this branch records the number, so a delayed reply keeps whatever
                        // newPhone held before.
                        newPhone = tiePhoneNumber.getText().toString();
                        // Here the delay is used as seconds directly, with 60 when data or delay
                        // is missing. For example, "30" gives a 30 s countdown.
                        int timer = (msdaResponse.getResult().getData() == null || msdaResponse.getResult().getData().getDelay() == null) ? 60 : Integer.parseInt(msdaResponse.getResult().getData().getDelay());
                        startTimer(timer);
                        // getDuplicates may be null, which counts as no duplicate. True only shows
                        // a one-button dialog, and the countdown keeps running.
                        if (msdaResponse.getResult().getData().getDuplicates() != null && msdaResponse.getResult().getData().getDuplicates()) {
                            showMessage(phoneIsAlreadyUsed);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                // A callback can arrive after the fragment has left its activity. requireActivity
                // would throw then, so the callback returns early.
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity) requireActivity()).showDefaultErrorMessage();
                // Re-enabled without a length check, so the user can retry at once.
                ButtonUtils.enableBlueButton(btnGetSmsCode);
            }

            @Override
            public void onHandledFailure(String errorMessage) {
                super.onHandledFailure(errorMessage);
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity) requireActivity()).showErrorMessage(errorMessage);
                ButtonUtils.enableBlueButton(btnGetSmsCode);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @BindString(R.string.resend_code)
    String resend_code;

    /**
     * Starts or restarts the resend countdown and reveals the code entry area. Only one timer is
     * ever held, in phoneTimer.
     */
    private void startTimer(int seconds) {
        ButtonUtils.disableGreenButton(btnGetSmsCode);
        btnGetSmsCode.setText(resend_code);
        lnPhoneSubmit.setVisibility(View.VISIBLE);
        verifyCodeView.requestFocus();
        // A running timer is cancelled first so that its onFinish cannot later reset the state of
        // the new countdown.
        if (phoneTimer != null) {
            phoneTimer.cancel();
            phoneTimer = null;
        }
        tvResendCodeTimer.setVisibility(View.VISIBLE);
        timerIsRunning = true;
        // The duration is seconds * 1000 ms with a 1000 ms tick. For example, 60 gives 60000 ms
        // with about 60 label updates.
        phoneTimer = new CountDownTimer((seconds * 1000L), MINUTE_IN_MILLIS / 60) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvResendCodeTimer.setText(
                        App.timerSecondsToString(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the wait error is cleared and requesting is re-enabled
                // only for a nine-character number. The code view is also emptied with confirm
                // disabled, so an expired code must be requested again.
                tvResendCodeTimer.setVisibility(View.GONE);
                tilPhoneNumber.setError(null);
                tilPhoneNumber.setErrorEnabled(false);
                // Enable send code button
                if (tiePhoneNumber.getText().toString().length() == 9) {
                    ButtonUtils.enableBlueButton(btnGetSmsCode);
                }
                // Disable next buttons
                ButtonUtils.disableGreenButton(btnSmsConfirm);
                verifyCodeView.setText(null);
                // Cleared last, so from now on the number watcher can enable the request button
                // again.
                timerIsRunning = false;
            }
        }.start();
    }

    /**
     * Does the same reset as the timer's onFinish, but leaves the code view and the confirm button
     * alone. It runs after a successful confirm and from onStop.
     */
    private void stopTimer() {
        tilPhoneNumber.setError(null);
        tilPhoneNumber.setErrorEnabled(false);
        if (phoneTimer != null) {
            phoneTimer.cancel();
            phoneTimer = null;
        }
        tvResendCodeTimer.setVisibility(View.GONE);
        if (tiePhoneNumber.getText().toString().length() == 9) {
            // Enable send code button
            ButtonUtils.enableBlueButton(btnGetSmsCode);
        }
        timerIsRunning = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen wipes both inputs and the countdown. Clearing the number also
        // disables the request button through the watcher, and the length check in stopTimer then
        // fails, so the button stays disabled.
        verifyCodeView.setText(null);
        tiePhoneNumber.setText(null);
        stopTimer();
    }

    private void submitFill() {
        // Removes the number that getSmsCode stored, now that the code has been confirmed.
        App.umRegistrationData.setPhoneNumber(null);
        // With needEmail set, the verified number is forwarded to the email step. Otherwise
        // everything collected is submitted now.
        if (needEmail) {
            FillEmailFragment fillEmailFragment = new FillEmailFragment();
            moveToFillWithCitizenship(uuid,
                    fillId,
                    false,
                    needEmail,
                    false,
                    citizenship,
                    personalNumber,
                    lastName,
                    firstName,
                    birthDate,
                    fillEmailFragment,
                    requireActivity(),
                    isRegistration,
                    newPhone,
                    newEmail);
        } else {
            // Built from the bundle values plus newPhone; newEmail is still null at this point.
            FillDataFields fillDataFields = new FillDataFields(fillId, citizenship, personalNumber, firstName,
                    lastName, birthDate, newEmail, uuid, newPhone);
            retrofitApi.fillInsuficient(fillDataFields, new RestCallback<MsdaResponse<TwoFaSubmitResponse>>() {
                @Override
                public void onResponse(MsdaResponse<TwoFaSubmitResponse> msdaResponse) {
                    super.onResponse(msdaResponse);
                        if (msdaResponse.isData()) {
                            // Any status other than REQUIRES_FILL saves the username and user
                            // data, then checkPerson loads the parking user for the dialog.
                            // REQUIRES_FILL leads to no visible change here.
                            if (!msdaResponse.getResult().getData().getStatus().equals("REQUIRES_FILL")) {
                                App.getInstance().saveUserName(msdaResponse.getResult().getData().getUsername());
                                App.getInstance().setNewUmUser(msdaResponse.getResult().getData());
                                retrofitApi.checkPerson(new RestCallback<MsdaResponse<ParkingUser>>() {
                                    @Override
                                    public void onResponse(MsdaResponse<ParkingUser> msdaResponse) {
                                        super.onResponse(msdaResponse);
                                        if (msdaResponse.isData()) {
                                            // Passes the parking-user response to showDialog
                                            // together with the message and button texts.
                                            showDialog(informationFilled, gotIt, msdaResponse);

                                        } else {
                                            ((BaseActivity) requireActivity()).showDefaultErrorMessage();
                                            ((BaseActivity) requireActivity()).hideProgress();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable t) {
                                        super.onFailure(t);
                                        ((BaseActivity) requireActivity()).showDefaultErrorMessage();
                                        ((BaseActivity) requireActivity()).hideProgress();
                                    }

                                    @Override
                                    public void onHandledFailure(String errorMessage) {
                                        super.onHandledFailure(errorMessage);
                                        ((BaseActivity) requireActivity()).showErrorMessage(errorMessage);
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                    }
                                });

                            }
                        } else {
                            ((BaseActivity) requireActivity()).showDefaultErrorMessage();
                            ((BaseActivity) requireActivity()).hideProgress();
                        }
                }

                @Override
                public void onFailure(Throwable t) {
                    super.onFailure(t);
                    ((BaseActivity) requireActivity()).showDefaultErrorMessage();

                }

                @Override
                public void onHandledFailure(String errorMessage) {
                    super.onHandledFailure(errorMessage);
                    ((BaseActivity) requireActivity()).showErrorMessage(errorMessage);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }

    }

    @BindString(R.string.phoneIsAlreadyUsed)
    String phoneIsAlreadyUsed;
    @BindString(R.string.verify)
    String verify;
    @BindString(R.string.gotIt)
    String gotIt;
    @BindString(R.string.informationFilled)
    String informationFilled;

    /**
     * A one-button dialog whose button only dismisses it, so the flow goes on after the
     * duplicate-number warning.
     */
    private void showMessage(String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(requireContext());
        alert.setMessage(message);
        alert.setPositiveButton(verify, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.show();
    }
}
