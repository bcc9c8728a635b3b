/*
 * Screen where the user enters a one-time code sent to a phone or email and submits it to complete
 * a two-factor login. onCreateView reads the session uuid, target type, destination, fill id and
 * resend delay from the arguments. initUI then starts the SMS Retriever, builds the receiver that
 * fills in the code, and starts the resend countdown. When the code field reports completion,
 * confirm is enabled. Submitting either loads the parking user and opens MainActivity, or, for a
 * REQUIRES_FILL status, routes to screens that collect missing profile fields.
 */
package ge.msda.parking.ui.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.jkb.vcedittext.VerificationAction;
import com.jkb.vcedittext.VerificationCodeEditText;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.core.response.ParkingUser;
import ge.msda.parking.core.response.TwoFaSendResponse;
import ge.msda.parking.core.response.TwoFaSubmitResponse;
import ge.msda.parking.core.utils.VerificationType;
import ge.msda.parking.ui.activities.BaseActivity;
import ge.msda.parking.ui.activities.MainActivity;
import ge.msda.parking.ui.receivers.SMSReceiver;
import ge.msda.parking.ui.receivers.callbacks.OTPReceiveListener;
import ge.msda.parking.ui.utils.appUtil.InsufficienceFields;
import ge.msda.parking.ui.utils.uiUtil.ButtonUtils;

import java.util.ArrayList;

public class SmsCodeConfirmFragment extends BaseFragment {

    @BindString(R.string.enterCodeFromEmail)
    String enterCodeFromEmail;

    @BindString(R.string.fillIn)
    String fillIn;

    @BindString(R.string.dataIsIncomplete)
    String dataIsIncomplete;

    @BindString(R.string.fillInInfo)
    String fillInInfo;

    @BindView(R.id.tvCodeSentTitle)
    TextView tvCodeSentTitle;

    @BindView(R.id.smsVerifyCode)
    VerificationCodeEditText smsVerifyCode;

    @BindView(R.id.btnResendCode)
    Button btnResendCode;

    @BindView(R.id.btnSmsCodeConfirm)
    Button btnSmsCodeConfirm;

    @BindView(R.id.tvResendCode)
    TextView tvResendCode;

    /**
     * Two-factor session id taken from the arguments. It is sent with both submit and resend.
     */
    private String uuid = null;
    /**
     * Name of a VerificationType constant. It chooses the title wording and is passed to both the
     * submit and the resend call.
     */
    private String targetType = null;
    private String enteredTarget = null;
    /**
     * Starts at -1. It is overwritten from the arguments and later by the id in a REQUIRES_FILL
     * response, then handed to the fill screens.
     */
    private Long fillId = -1L;
    /**
     * Resend wait in whole seconds, held as a string. In startTimer, null or empty falls back to
     * 60, and a non-numeric value makes parseInt throw.
     */
    private String delay;

    /**
     * At most one countdown exists at a time, because startTimer and stopTimer both cancel and
     * clear any previous instance.
     */
    private CountDownTimer timer;

    /**
     * Last completed code from the input field. It stays null until the field first reports
     * completion.
     */
    private String smsToken = null;

    private SmsRetrieverClient smsRetrieverClient;
    private SMSReceiver smsReceiver;
    /**
     * intentFilter and smsReceiver are built during onCreateView and are registered together in
     * onResume.
     */
    private IntentFilter intentFilter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        if (getArguments() != null) {
            uuid = getArguments().getString("UUID_KEY");
            targetType = getArguments().getString("AUTH_VERIFICATION_TYPE");
            enteredTarget = getArguments().getString("ENTERED_PHONE");
            // getLong returns 0, not -1, when the arguments exist but hold no FILL_ID.
            fillId = getArguments().getLong("FILL_ID");
            delay = getArguments().getString("DELAY_TIME");
        }

        // Phone targets get the +995 prefix and a space before the entered digits. Every other
        // type is shown with the email wording.
        if (targetType.equals(VerificationType.PHONE_VERIFICATION.name())) {
            String phoneFormatted = getString(R.string.enterSentCode, "+995 " + enteredTarget);
            tvCodeSentTitle.setText(phoneFormatted);
        } else {
            tvCodeSentTitle.setText(getString(R.string.enterCodeFromEmail, enteredTarget));
        }

        initUI();
        return view;
    }

    /**
     * Creates the broadcast receiver but does not register it, since registration happens in
     * onResume. A retrieved code is written straight into the input field, so the user does not
     * have to type it.
     */
    private void initSmsReceiver() {
        intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);

        smsReceiver = new SMSReceiver();
        smsReceiver.setOtpReceiveListener(new OTPReceiveListener() {
            @Override
            public void onOTPReceived(String otp) {
                Log.e("otp received:", otp + " .");
                smsVerifyCode.setText(otp);
            }
        });
    }

    private void initSmsListener() {
        // Get an instance of SmsRetrieverClient, used to start listening for a matching
        // SMS message.
        smsRetrieverClient = SmsRetriever.getClient(requireContext());

        // Starts SmsRetriever; a matching SMS message is delivered via a Broadcast Intent with
        // action SmsRetriever#SMS_RETRIEVED_ACTION.
        smsRetrieverClient.startSmsRetriever();
    }

    /**
     * The retriever is started and the receiver built before the countdown begins. Confirm starts
     * disabled so nothing can be submitted before a code is complete.
     */
    private void initUI() {
        initSmsListener();
        initSmsReceiver();
        startTimer();

        ButtonUtils.disableGreenButton(btnSmsCodeConfirm);


        smsVerifyCode.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {

            @Override
            public void onVerCodeChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Deleting back below four characters disables confirm again. It is re-enabled
                // only when onInputCompleted fires.
                if (charSequence.length() < 4) {
                    ButtonUtils.disableGreenButton(btnSmsCodeConfirm);
                }
            }

            @Override
            public void onInputCompleted(CharSequence charSequence) {
                ((BaseActivity) requireActivity()).hideKeyboard(btnResendCode);
                // Stored for the confirm click, which submits this field rather than reading the
                // view's current text.
                smsToken = charSequence.toString();
                ButtonUtils.enableBlueButton(btnSmsCodeConfirm);
            }
        });

        btnSmsCodeConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled while the request is in flight to block duplicate submissions.
                // onResponse, onFailure and onHandledFailure each turn it back on.
                ButtonUtils.disableGreenButton(btnSmsCodeConfirm);
                retrofitApi.twoFaSubmit(uuid, smsToken, targetType, new RestCallback<MsdaResponse<TwoFaSubmitResponse>>() {
                    @Override
                    public void onResponse(MsdaResponse<TwoFaSubmitResponse> res) {
                        super.onResponse(res);
                        // The countdown stops on any response, even one without data. This hides
                        // the resend label and disables resend.
                        stopTimer();

                        if (res.isData()) {
                            // A REQUIRES_FILL status stores the returned id as fillId and asks the
                            // user to complete missing fields. Any other status is treated as a
                            // finished login.
                            if (res.getResult().getData().getStatus().equals("REQUIRES_FILL")) {
                                fillId = res.getResult().getData().getId();

                                showRequireFillDialog(res.getResult().getData().getInsufficientFields());
                            } else {
                                // Username and user are saved on the App singleton before
                                // checkPerson loads the parking profile. Only when that second
                                // call also returns data does the app move to MainActivity through
                                // startNewActivityWithoutStack.
                                App.getInstance().saveUserName(res.getResult().getData().getUsername());

                                App.getInstance().setNewUmUser(res.getResult().getData());

                                retrofitApi.checkPerson(new RestCallback<MsdaResponse<ParkingUser>>() {
                                    @Override
                                    public void onResponse(MsdaResponse<ParkingUser> response) {
                                        super.onResponse(response);

                                        if (response.isData()) {
                                            App.getInstance().setParkingUser(response.getResult().getData());

                                            ((BaseActivity) requireActivity()).startNewActivityWithoutStack(MainActivity.class);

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
                                    public void onHandledFailure(String message) {
                                        super.onHandledFailure(message);
                                        ((BaseActivity) requireActivity()).showErrorMessage(message);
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
                        // Runs after every response, including the REQUIRES_FILL and login
                        // branches, even while checkPerson may still be pending.
                        ButtonUtils.enableBlueButton(btnSmsCodeConfirm);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        ButtonUtils.enableBlueButton(btnSmsCodeConfirm);
                        ((BaseActivity) requireActivity()).showDefaultErrorMessage();
                    }

                    @Override
                    public void onHandledFailure(String message) {
                        super.onHandledFailure(message);
                        ((BaseActivity) requireActivity()).showErrorMessage(message);
                        ButtonUtils.enableBlueButton(btnSmsCodeConfirm);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
            }
        });


        // Resend reuses the same session and target type.
        btnResendCode.setOnClickListener(view -> twoFaSend(uuid, targetType));
    }

    /**
     * The dialog cannot be cancelled, so the only way out is the fill button, which dismisses it
     * after starting the routing to the fill screens.
     */
    private void showRequireFillDialog(ArrayList<String> insufficientFields) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(dataIsIncomplete);
        builder.setMessage(fillIn);
        builder.setPositiveButton(fillInInfo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                checkRequiresFill(insufficientFields);
                dialogInterface.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Routes by the lowercase field names returned by the server. ['email'] opens
     * FillEmailFragment and ['phone'] opens FillPhoneFragment. ['citizenship'] opens
     * CitizenTypeFragment with only citizenship flagged. Citizenship plus email, in either order,
     * opens CitizenTypeFragment. Any other pair or a single unknown name does nothing. An empty
     * list, or three or more names, opens CitizenTypeFragment with all flags true.
     */
    private void checkRequiresFill(ArrayList<String> insufficientFields) {

        if (insufficientFields.size() == 1) {
            String fieldName = insufficientFields.get(0);

            // Compares against the enum constant's name in lowercase, so EMAIL becomes "email".
            if (fieldName.equals(InsufficienceFields.EMAIL.name().toLowerCase())) {
                FillEmailFragment fillEmailFragment = new FillEmailFragment();
                moveTo(uuid, "", fillId, fillEmailFragment, requireActivity());
            } else if (fieldName.equals(InsufficienceFields.PHONE.name().toLowerCase())) {
                FillPhoneFragment fillPhoneFragment = new FillPhoneFragment();
                moveTo(uuid, "", fillId, fillPhoneFragment, requireActivity());
            } else if (fieldName.equals(InsufficienceFields.CITIZENSHIP.name().toLowerCase())) {
                Boolean hasEmail = false;
                Boolean hasPhone = false;
                Boolean hasCitizenship = true;

                CitizenTypeFragment citizenTypeFragment = new CitizenTypeFragment();
                moveToFill(uuid, fillId, hasCitizenship, hasPhone, hasEmail, "", citizenTypeFragment, requireActivity(), false);
            }
        } else if (insufficientFields.size() == 2) {

            String fieldName1 = insufficientFields.get(0);
            String fieldName2 = insufficientFields.get(1);

            if ((fieldName1.equals("citizenship") && fieldName2.equals("email")) || ((fieldName1.equals("email") && fieldName2.equals("citizenship")))) {

                Boolean hasCitizenship = true;
                Boolean hasPhone = false;
                Boolean hasEmail = true;

                CitizenTypeFragment citizenTypeFragment = new CitizenTypeFragment();
                moveToFill(uuid, fillId, hasCitizenship, hasEmail, hasPhone, "", citizenTypeFragment, requireActivity(), false);
            }
        } else {
            Boolean hasCitizenship = true;
            Boolean hasPhone = true;
            Boolean hasEmail = true;

            CitizenTypeFragment citizenTypeFragment = new CitizenTypeFragment();
            moveToFill(uuid, fillId, hasCitizenship, hasPhone, hasEmail, "", citizenTypeFragment, requireActivity(), false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers the receiver and filter built in initSmsReceiver each time the fragment
        // resumes.
        requireActivity().registerReceiver(smsReceiver, intentFilter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        requireActivity().unregisterReceiver(smsReceiver);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.layout_confirm_code;
    }

    /**
     * Cancels and drops the countdown if one exists, then hides the label and disables resend. A
     * null timer is tolerated.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        tvResendCode.setVisibility(View.GONE);
        ButtonUtils.disableGreenButton(btnResendCode);
    }

    /**
     * Restarts the countdown from the full delay. Resend is disabled and any running timer
     * cancelled first, so repeated resends never leave two timers ticking. For example, delay "30"
     * gives a 30000 ms timer ticking every 1000 ms, and null or "" gives 60000 ms.
     */
    private void startTimer() {
        ButtonUtils.disableGreenButton(btnResendCode);
        smsVerifyCode.requestFocus();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        int delayInSeconds = 60;
        if (delay != null && !delay.equals("")) {
            delayInSeconds = Integer.parseInt(delay);
        }
        Log.e("DELAY:", delayInSeconds + " ");
        // Multiplying by 1000L makes the product a long number of milliseconds.
        timer = new CountDownTimer(delayInSeconds * 1000L, 1000L) {
            @Override
            public void onTick(long l) {
                // The label is made visible on every tick because stopTimer or an earlier finish
                // may have hidden it.
                tvResendCode.setVisibility(View.VISIBLE);
                tvResendCode.setText(App.timerSecondsToString(l));
            }

            // On expiry the entered code is cleared and confirm disabled, so only resend remains
            // available until a new code arrives.
            @Override
            public void onFinish() {
                tvResendCode.setVisibility(View.GONE);
                ButtonUtils.enableBlueButton(btnResendCode);
                ButtonUtils.disableGreenButton(btnSmsCodeConfirm);
                smsVerifyCode.setText(null);
            }
        };

        timer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown here means no further tick or finish callback runs after
        // destruction.
        stopTimer();
    }

    /**
     * Asks the server to send a new code for the same session. Only a response with data restarts
     * the countdown. Failures show an error and leave the resend button as it was.
     */
    private void twoFaSend(String uuid, String targetType) {
        retrofitApi.twoFaResend(uuid, targetType, new RestCallback<MsdaResponse<TwoFaSendResponse>>() {
            @Override
            public void onResponse(MsdaResponse<TwoFaSendResponse> res) {
                super.onResponse(res);
                if (res.isData()) {
                    startTimer();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                ((BaseActivity) requireActivity()).showDefaultErrorMessage();
                Log.e("twoFa", "Fail: " + t.getMessage());
            }

            @Override
            public void onHandledFailure(String message) {
                super.onHandledFailure(message);
                ((BaseActivity) requireActivity()).showErrorMessage(message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
