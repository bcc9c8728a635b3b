/*
 * Runs a password recovery screen in stages: enter a username, get or pick a phone or email
 * verification channel, request and enter a one-time code, then set a new password. Each stage is
 * a layout that is shown or hidden in turn, and each stage's button makes one retrofitApi call
 * whose success shows the next layout. The fields userId, uuid, targetType and smsToken carry
 * state between stages. startRecovery sets userId and uuid, the channel choice sets targetType,
 * and code entry sets smsToken, so the calls must run in the order startRecovery, sendRecovery,
 * submitRecovery, finishRecovery. An SMS Retriever client and a broadcast receiver fill in the
 * code, and a CountDownTimer limits resends.
 */
package ge.msda.parking.ui.activities;

import static ge.msda.parking.rx.ui.RxAuthorUtils.authCheck;
import static ge.msda.parking.rx.util.DisposeUtil.dispose;
import static ge.msda.parking.ui.utils.uiUtil.ButtonUtils.disableGreenButton;
import static ge.msda.parking.ui.utils.uiUtil.ButtonUtils.enableBlueButton;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jkb.vcedittext.VerificationAction;
import com.jkb.vcedittext.VerificationCodeEditText;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.request.FinishRecoveryRequest;
import ge.msda.parking.core.request.RecoveryStartRequest;
import ge.msda.parking.core.request.SubmitRecoverRequest;
import ge.msda.parking.core.request.TwoFaSendRequest;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.core.response.RecoveryStartResponse;
import ge.msda.parking.core.response.TwoFaSendResponse;
import ge.msda.parking.core.utils.VerificationType;
import ge.msda.parking.rx.ui.RxAuthorUtils;
import ge.msda.parking.rx.ui.RxEditTextUtil;
import ge.msda.parking.ui.receivers.SMSReceiver;
import ge.msda.parking.ui.receivers.callbacks.OTPReceiveListener;
import ge.msda.parking.ui.utils.uiUtil.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Members used here but not declared here, such as retrofitApi, showProgress, hideKeyboard and the
 * message helpers, come from BaseActivity or its ancestors.
 */
public final class PasswordResetActivity extends BaseActivity {

    /**
     * Holds the code entry and confirm controls; it is shown after sendRecovery succeeds and
     * hidden again by handleSubmitResponse.
     */
    @Nullable
    @BindView(R.id.lnPhoneSubmitPassword)
    LinearLayout lnPhoneSubmitPassword;
    /**
     * Shows the resend countdown during each tick; stopTimer and the timer's onFinish hide it.
     */
    @Nullable
    @BindView(R.id.tvResendCodeTimerPassword)
    TextView tvResendCodeTimer;
    /**
     * Code input: a completed entry is stored in smsToken, and the SMS receiver writes codes it
     * receives straight into this view.
     */
    @Nullable
    @BindView(R.id.verifyCodeViewPassword)
    VerificationCodeEditText verifyCodeViewPassword;

    /**
     * Shown when startRecovery answers without usable data.
     */
    @NonNull
    @BindString(R.string.incorrect_username)
    String incorrectUsername;

    @Nullable
    @BindView(R.id.username_layout)
    LinearLayout usernameLayout;

    /**
     * Its text is set to the phone prompt only once startRecovery has succeeded.
     */
    @NonNull
    @BindView(R.id.tvPhoneTitle)
    TextView tvPhoneTitle;
    @NonNull
    @BindView(R.id.tvEmailTitle)
    TextView tvEmailTitle;

    @NonNull
    @BindString(R.string.passwordsDontMatch)
    String passwordsDontMatch;

    @NonNull
    @BindString(R.string.password_reset_upper)
    String passwordReset;

    @NonNull
    @BindString(R.string.passwordRegexTitle)
    String passwordRegexTitle;

    /**
     * Carries the passwords-don't-match error set by both password watchers.
     */
    @Nullable
    @BindView(R.id.repeat_reset_password_layout)
    TextInputLayout repeat_reset_password_layout;

    /**
     * Carries the password rule error set by the password watcher.
     */
    @Nullable
    @BindView(R.id.reset_password_text_layout)
    TextInputLayout reset_password_text_layout;

    @Nullable
    @BindView(R.id.username_edit_text)
    TextInputEditText usernameEditText;
    @Nullable
    @BindView(R.id.reset_password)
    TextInputEditText passwordEditText;
    @Nullable
    @BindView(R.id.repeat_reset_password)
    TextInputEditText repeatResetPasswordEditText;
    /**
     * Final stage, holding both new password fields; handleSubmitResponse shows it and
     * backToEnterUsername hides it.
     */
    @Nullable
    @BindView(R.id.password_layout)
    ConstraintLayout passwordLayout;
    /**
     * Shown only after finishRecovery succeeds, for the second before the screen moves on.
     */
    @Nullable
    @BindView(R.id.reset_handler_layout)
    ConstraintLayout resetHandlerLayout;
    /**
     * Clicking it runs nextToEnterSms, which sends finishRecovery with the new password.
     */
    @Nullable
    @BindView(R.id.next_to_enter_sms)
    Button nextToEnterSmsButton;
    /**
     * Clicking it runs nextToEnterNewPassword, which sends startRecovery; it is enabled only while
     * the username passes its check.
     */
    @Nullable
    @BindView(R.id.next_to_enter_password)
    Button nextToEnterPasswordButton;
    @Nullable
    @BindView(R.id.layoutCodeEnter)
    ConstraintLayout layoutCodeEnter;
    @Nullable
    @BindView(R.id.layoutEmailCodeEnter)
    ConstraintLayout layoutEmailCodeEnter;
    /**
     * Sends the code to the phone number; it stays disabled until the phone field holds exactly 9
     * characters.
     */
    @Nullable
    @BindView(R.id.btnGetSmsCode)
    Button btnGetSmsCode;
    @Nullable
    @BindView(R.id.tiePhoneNumber)
    TextInputEditText tiePhoneNumber;
    @Nullable
    @BindView(R.id.tilPhoneNumber)
    TextInputLayout tilPhoneNumber;
    @Nullable
    @BindView(R.id.tieEmail)
    TextInputEditText tieEmail;
    /**
     * Sends the code to the email address through the same getCode path as the phone button.
     */
    @Nullable
    @BindView(R.id.btnCheckEmail)
    Button btnCheckEmail;
    @Nullable
    @BindView(R.id.btnSmsConfirmPassword)
    Button btnSmsConfirm;
    /**
     * Channel chooser, shown only when startRecovery offers both phone and email verification.
     */
    @Nullable
    @BindView(R.id.lnResetChooseVerifyType)
    LinearLayout lnResetChooseVerifyType;
    @Nullable
    @BindView(R.id.btnVerificationNext)
    Button btnVerificationNext;
    /**
     * The selected button decides targetType when both channels are offered.
     */
    @Nullable
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @Nullable
    @BindView(R.id.clMainContainer)
    LinearLayout clMainContainer;

    @NonNull
    @BindString(R.string.enterPhoneNumber)
    String enterPhoneNumber;

    @NonNull
    @BindString(R.string.enterEmail)
    String enterEmail;

    /**
     * Emits the username text after each change; getUsernameDisposable subscribes to it.
     */
    private Observable<String> usernameObservable;
    /**
     * Disposed in both onBackPressed and onDestroy.
     */
    private Disposable usernameDisposable;

    @NonNull
    @BindString(R.string.resend_code)
    String resend_code;

    /**
     * At most one timer runs at a time: startTimer cancels any earlier one, and stopTimer cancels
     * it and sets the field to null.
     */
    private CountDownTimer phoneTimer;
    /**
     * Registered in onResume and unregistered in onDestroy; it forwards received codes to
     * verifyCodeViewPassword.
     */
    private SMSReceiver smsReceiver;
    private IntentFilter intentFilter;
    private SmsRetrieverClient smsRetrieverClient;


    /**
     * Taken from the startRecovery response and sent with the sendRecovery, submitRecovery and
     * finishRecovery requests.
     */
    private Long userId = null;
    /**
     * Generated again on each successful startRecovery and sent with the send and submit requests.
     */
    private String uuid = null;
    /**
     * Holds the name() of a VerificationType constant. handleStartRecoveryResponse sets it when
     * only one channel is offered; otherwise the radio group sets it.
     */
    private String targetType = null;
    /**
     * Records the phone number or email address that the latest successful sendRecovery used.
     */
    private String target = null;
    /**
     * Set only when the code view reports a completed input; shorter edits leave the previous
     * value in place.
     */
    private String smsToken = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything below reads bound views, so it runs after super.onCreate.
        super.onCreate(savedInstanceState);
        // The subscription made from this observable keeps the start button in step with the
        // username as the user types.
        usernameObservable = RxEditTextUtil.getObservableAfterTextChange(usernameEditText);
        usernameDisposable = getUsernameDisposable();

        // Prefills the username with the user name stored in the App instance.
        if (App.getInstance().getUserName() != "") {
            usernameEditText.setText(App.getInstance().getUserName());
        }
        // Sets the start button's first state: it is enabled only when prefilled text passes the
        // USERNAME check, so an empty or null field leaves it disabled.
        disableGreenButton(nextToEnterPasswordButton);
        if (usernameEditText.getText() != null) {
            if (authCheck(usernameEditText.getText()
                    .toString(), RxAuthorUtils.InputType.USERNAME)) {
                enableBlueButton(nextToEnterPasswordButton);
            } else {
                disableGreenButton(nextToEnterPasswordButton);
            }
        } else {
            disableGreenButton(nextToEnterPasswordButton);
        }

        // The password button starts enabled only when the password passes the PASSWORD rule and
        // equals the repeat field; empty fields fail the rule check and keep it disabled.
        if (passwordEditText.getText() != null && repeatResetPasswordEditText.getText() != null) {
            String password = passwordEditText.getText().toString();
            String repeat_password = repeatResetPasswordEditText.getText().toString();
            if (authCheck(password, RxAuthorUtils.InputType.PASSWORD)) {
                if (TextUtils.equals(password, repeat_password)) {
                    enableBlueButton(nextToEnterSmsButton);
                } else {
                    disableGreenButton(nextToEnterSmsButton);
                }
            } else {
                disableGreenButton(nextToEnterSmsButton);
            }
        } else {
            disableGreenButton(nextToEnterSmsButton);
        }

        // Finds the TextInputLayout's internal prefix TextView by id, then makes it match the
        // parent's height with centered text.
        AppCompatTextView view =  tilPhoneNumber.findViewById(R.id.textinput_prefix_text);
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        view.setLayoutParams(l);
        view.setGravity(Gravity.CENTER);

        // init wires every listener and starts SMS retrieval, so onResume can register the
        // receiver it builds.
        init();
        tvEmailTitle.setText(enterEmail);
    }


    private void init() {

        verifyCodeViewPassword.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
                // Any edit that leaves fewer than 4 characters disables confirm again, for example
                // after deleting one digit of a full code.
                if (s.length() < 4) {
                    disableGreenButton(btnSmsConfirm);
                }
            }

            @Override
            public void onInputCompleted(CharSequence s) {
                // A completed code hides the keyboard, enables confirm and stores the code for
                // submitRecovery.
                hideKeyboard(btnSmsConfirm);
                enableBlueButton(btnSmsConfirm);
                smsToken = s.toString();
            }
        });

        btnSmsConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled while the request runs so a second tap cannot send another submit; each
                // callback path below enables it again.
                disableGreenButton(btnSmsConfirm);

                // uuid, userId and targetType are filled in by handleStartRecoveryResponse and the
                // verification choice; smsToken holds the last completed code.
                final SubmitRecoverRequest request = new SubmitRecoverRequest(uuid, targetType, userId, smsToken);

                retrofitApi.submitRecovery(request, new RestCallback<MsdaResponse<Object>>() {
                    @Override
                    public void onResponse(MsdaResponse<Object> response) {
                        super.onResponse(response);
                        // Only a response carrying data moves on to the password stage; otherwise
                        // the screen stays on code entry.
                        if (response.isData()) {
                            handleSubmitResponse();
                        }
                        enableBlueButton(btnSmsConfirm);

                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        showDefaultErrorMessage();
                        enableBlueButton(btnSmsConfirm);
                    }

                    @Override
                    public void onHandledFailure(String message) {
                        super.onHandledFailure(message);
                        showErrorMessage(message);
                        enableBlueButton(btnSmsConfirm);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
            }
        });
        // Starts disabled; the phone watcher enables it once the number reaches exactly 9
        // characters.
        disableGreenButton(btnGetSmsCode);
        btnGetSmsCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
        // Both send buttons share getCode, which reads the phone or email field according to
        // targetType.
        btnCheckEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Either channel enables the next button and records the matching targetType;
                // other ids change nothing.
                switch (checkedId) {
                    case R.id.rbEmailVerification:
                        enableBlueButton(btnVerificationNext);
                        targetType = VerificationType.EMAIL_VERIFICATION.name();
                        break;

                    case R.id.rbMobileVerification:
                        enableBlueButton(btnVerificationNext);
                        targetType = VerificationType.PHONE_VERIFICATION.name();
                        break;

                    default:
                        break;
                }
            }
        });

        btnVerificationNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lnResetChooseVerifyType.setVisibility(View.GONE);
                // Hides the chooser and shows the code layout for the chosen channel; any value
                // other than phone shows the email layout.
                if (targetType.equals(VerificationType.PHONE_VERIFICATION.name())) {
                    layoutCodeEnter.setVisibility(View.VISIBLE);
                } else {
                    layoutEmailCodeEnter.setVisibility(View.VISIBLE);
                }
            }
        });

        tiePhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly 9 characters enables sending. Any other length, such as 8 or 10, stops
                // the timer and then disables the button. The disable must come after stopTimer,
                // because stopTimer enables the button.
                if (s.length() == 9) {
                    enableBlueButton(btnGetSmsCode);
                } else {
                    stopTimer();
                    disableGreenButton(btnGetSmsCode);
                }

            }
        });

        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // If the password fails its rule, the rule error is set and the button is
                // disabled. If it passes and the repeat field is non-empty, equal text enables the
                // button and different text sets the mismatch error. If it passes and the repeat
                // field is empty, the button keeps its current state.
                if (!authCheck(s.toString(), RxAuthorUtils.InputType.PASSWORD)) {
                    reset_password_text_layout.setError(passwordRegexTitle);
                    disableGreenButton(nextToEnterSmsButton);
                } else {
                    reset_password_text_layout.setError(null);
                    if (repeatResetPasswordEditText.getText().toString().length() > 0 && s.toString().equals(repeatResetPasswordEditText.getText().toString())) {
                        repeat_reset_password_layout.setError(null);
                        enableBlueButton(nextToEnterSmsButton);
                    } else if (repeatResetPasswordEditText.getText().toString().length() > 0)
                    {
                        repeat_reset_password_layout.setError(passwordsDontMatch);
                        disableGreenButton(nextToEnterSmsButton);
                    }
                }
            }
        });
        repeatResetPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty password field counts as a mismatch, so clearing both fields shows the
                // mismatch error. A match enables the button only while the password passes its
                // rule.
                if((passwordEditText.getText().toString().length() > 0) && s.toString().equals(passwordEditText.getText().toString())){
                    // A match clears the mismatch error even when the password fails its rule; the
                    // button then keeps whatever state it had.
                    repeat_reset_password_layout.setError(null);
                    if (authCheck(s.toString(), RxAuthorUtils.InputType.PASSWORD)) {
                        enableBlueButton(nextToEnterSmsButton);
                    }
                } else {
                    repeat_reset_password_layout.setError(passwordsDontMatch);
                    disableGreenButton(nextToEnterSmsButton);
                }
            }
        });

        // The retriever starts listening before the receiver exists; the receiver is registered
        // later, in onResume.
        initSmsListener();
        initSmsReceiver();
    }

    private void getCode() {
        // Reads the phone field when targetType is phone verification and the email field
        // otherwise.
        final String phoneOrEMailTarget;
        if (targetType.equals(VerificationType.PHONE_VERIFICATION.name())) {
            phoneOrEMailTarget = tiePhoneNumber.getText().toString();
        } else {
            phoneOrEMailTarget = tieEmail.getText().toString();
        }
        // Sends the uuid, userId and targetType set by earlier stages together with the address
        // the user typed.
        final TwoFaSendRequest request = new TwoFaSendRequest(uuid, targetType, userId, phoneOrEMailTarget);
        retrofitApi.sendRecovery(request, new RestCallback<MsdaResponse<TwoFaSendResponse>>() {
            @Override
            public void onResponse(MsdaResponse<TwoFaSendResponse> response) {
                super.onResponse(response);
                // On success it records the target, shows the code entry container and starts the
                // resend countdown.
                target = phoneOrEMailTarget;
                lnPhoneSubmitPassword.setVisibility(View.VISIBLE);
                // The server delay is parsed as a decimal integer of seconds: "30" gives a 30
                // second countdown, and missing data or a missing delay falls back to 60.
                final int delay = response.getResult()
                        .getData() != null && response.getResult()
                        .getData()
                        .getDelay() != null ? Integer.parseInt(response.getResult()
                        .getData()
                        .getDelay()) : 60;
                startTimer(delay);
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                // Failures only show a message; buttons and layouts keep their state.
                showDefaultErrorMessage();

            }

            @Override
            public void onHandledFailure(String message) {
                super.onHandledFailure(message);
                showErrorMessage(message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void handleSubmitResponse() {
        // Hides the code layouts for both channels and the code entry container, then shows the
        // new password stage.
        layoutCodeEnter.setVisibility(View.GONE);
        layoutEmailCodeEnter.setVisibility(View.GONE);
        lnPhoneSubmitPassword.setVisibility(View.GONE);
        passwordLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_password_reset;
    }

    @Override
    protected HeaderResource getHeaderParams() {
        return new HeaderResource(passwordReset, Header.CLOSE_BACK);
    }

    @Override
    public void onBackPressed() {
        // The username subscription is disposed on back as well as in onDestroy.
        super.onBackPressed();
        dispose(usernameDisposable);
    }

    @OnClick(R.id.next_to_enter_password)
    void nextToEnterNewPassword() {
        // Disabled and a progress indicator shown while startRecovery runs; every callback below
        // enables the button again, and onFinish hides the progress.
        disableGreenButton(nextToEnterPasswordButton);
        showProgress();
        // Sends the typed username with the flag set to false.
        RecoveryStartRequest request = new RecoveryStartRequest(usernameEditText.getText().toString(), false);
        retrofitApi.startRecovery(request, new RestCallback<MsdaResponse<RecoveryStartResponse>>() {
            @Override
            public void onResponse(MsdaResponse<RecoveryStartResponse> response) {
                super.onResponse(response);
                // Only a response with non-null data starts the next stage; any other response
                // shows the incorrect username message.
                if (response.isData() && response.getResult()
                        .getData() != null) {
                    handleStartRecoveryResponse(response.getResult()
                            .getData());
                } else {
                    showErrorMessage(incorrectUsername);
                }
                enableBlueButton(nextToEnterPasswordButton);
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                showDefaultErrorMessage();
                enableBlueButton(nextToEnterPasswordButton);

            }

            @Override
            public void onHandledFailure(String message) {
                super.onHandledFailure(message);
                // The server message is treated as HTML and turned into plain text before it is
                // shown.
                showErrorMessage(String.valueOf(Html.fromHtml(message)));
                enableBlueButton(nextToEnterPasswordButton);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }
        });

    }
    private void stopTimer() {
        // Cancels and clears the running timer, hides the countdown, then enables both send
        // buttons. It runs when the phone length changes and in onDestroy.
        if (phoneTimer != null) {
            phoneTimer.cancel();
            phoneTimer = null;
        }

        tvResendCodeTimer.setVisibility(View.GONE);
        enableBlueButton((btnGetSmsCode));
        enableBlueButton((btnCheckEmail));
    }

    private void startTimer(int delay) {

        // Disables the phone send button, changes both send buttons' text to the resend label, and
        // moves focus to the code input.
        disableGreenButton(btnGetSmsCode);
        btnGetSmsCode.setText(resend_code);
        btnCheckEmail.setText(resend_code);
        verifyCodeViewPassword.requestFocus();

        // Any earlier timer is cancelled first, so two countdowns never update the same label.
        if (phoneTimer != null) {
            phoneTimer.cancel();
            phoneTimer = null;
        }
        // The seconds value is multiplied as a long and ticks every 1000 ms; for example, 60 gives
        // 60000 ms and about 60 ticks.
        phoneTimer = new CountDownTimer((delay * 1000L), 1000) {

            public void onTick(long millisUntilFinished) {
                tvResendCodeTimer.setVisibility(View.VISIBLE);
                // Each tick shows the label and formats the remaining milliseconds with
                // App.timerSecondsToString.
                tvResendCodeTimer.setText(App.timerSecondsToString(millisUntilFinished));

            }

            public void onFinish() {
                // When the time runs out it hides the label, disables confirm, clears the code
                // input and enables the phone send button, so a new code must be requested.
                tvResendCodeTimer.setText("00:00");
                tvResendCodeTimer.setVisibility(View.GONE);
                disableGreenButton(btnSmsConfirm);
                verifyCodeViewPassword.setText(null);
                enableBlueButton(btnGetSmsCode);
            }
        }.start();

    }
    private void handleStartRecoveryResponse(RecoveryStartResponse startResponse) {
        // Stores the server's user id and makes a new uuid; the later requests for this recovery
        // use both.
        userId = startResponse.getUserId();

        uuid = Utils.getUUID();
        tvPhoneTitle.setText(enterPhoneNumber);

        // With both channels offered, the chooser is shown and targetType waits for a radio
        // selection. With only phone, phone is chosen directly. Any other case, including neither
        // channel, goes to email.
        if (startResponse.getVerificationOptions()
                .getPHONE_VERIFICATION() != null && startResponse.getVerificationOptions()
                .getEMAIL_VERIFICATION() != null) {
                usernameLayout.setVisibility(View.GONE);
                lnResetChooseVerifyType.setVisibility(View.VISIBLE);
        } else if (startResponse.getVerificationOptions()
                .getPHONE_VERIFICATION() != null) {
            targetType = VerificationType.PHONE_VERIFICATION.name();
            usernameLayout.setVisibility(View.GONE);
            layoutCodeEnter.setVisibility(View.VISIBLE);
        } else {
            targetType = VerificationType.EMAIL_VERIFICATION.name();
            usernameLayout.setVisibility(View.GONE);
            layoutEmailCodeEnter.setVisibility(View.VISIBLE);
        }
        hideKeyboard(usernameEditText);
    }

    @OnClick(R.id.close_button)
    void backToEnterUsername() {
        // Both password fields are cleared before going back, and the code layout of the chosen
        // verification type is the one shown again.
        passwordEditText.setText(null);
        repeatResetPasswordEditText.setText(null);
        passwordLayout.setVisibility(View.GONE);
        if (targetType.equals(VerificationType.PHONE_VERIFICATION.name())) {
            layoutCodeEnter.setVisibility(View.VISIBLE);
        } else {
            layoutEmailCodeEnter.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.next_to_enter_sms)
    void nextToEnterSms() {
        // Disabled while finishRecovery runs; failures enable it again, and a success with data
        // enables it before the screen moves on.
        disableGreenButton(nextToEnterSmsButton);
        hideKeyboard(passwordEditText, repeatResetPasswordEditText);
        // Sends the stored userId, the new password text and the chosen targetType.
        FinishRecoveryRequest request = new FinishRecoveryRequest(userId, passwordEditText.getText()
                .toString(), targetType);
        retrofitApi.finishRecovery(request, new RestCallback<MsdaResponse<Object>>() {
            @Override
            public void onResponse(MsdaResponse<Object> response) {
                super.onResponse(response);
                if (response.isData()) {
                    enableBlueButton(nextToEnterSmsButton);
                    passwordLayout.setVisibility(View.GONE);
                    resetHandlerLayout.setVisibility(View.VISIBLE);
                    // The no-argument Handler posts to the current thread's looper, so the move
                    // runs on the main thread after the success layout has been visible for 1000
                    // ms.
                    new Handler().postDelayed(() -> {
                        moveToAuthorisationPage();
                    }, 1000);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                showDefaultErrorMessage();
                enableBlueButton(nextToEnterSmsButton);
            }

            @Override
            public void onHandledFailure(String message) {
                super.onHandledFailure(message);
                enableBlueButton(nextToEnterSmsButton);
                showErrorMessage(message);

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void initSmsReceiver() {
        // The filter matches only the SMS Retriever broadcast, and the listener copies each
        // received code into the code view.
        intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        smsReceiver = new SMSReceiver();
        smsReceiver.setOtpReceiveListener(new OTPReceiveListener() {
            @Override
            public void onOTPReceived(String otp) {
                verifyCodeViewPassword.setText(otp);
            }
        });
    }

    private void initSmsListener() {
        // Starts the Play services SMS Retriever for this activity so a matching incoming message
        // is delivered as an SMS_RETRIEVED_ACTION broadcast.
        smsRetrieverClient = SmsRetriever.getClient(this);
        smsRetrieverClient.startSmsRetriever();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the receiver and filter that init built during onCreate, which runs before any
        // onResume.
        registerReceiver(smsReceiver, intentFilter);
    }

    private void moveToAuthorisationPage() {
        // Goes to AuthorisationActivity through the BaseActivity helper
        // startNewActivityWithoutStack.
        startNewActivityWithoutStack(AuthorisationActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no more ticks touch this screen's views, disposes the username
        // subscription, then unregisters the SMS receiver.
        stopTimer();
        dispose(usernameDisposable);
        unregisterReceiver(smsReceiver);
    }

    private Disposable getUsernameDisposable() {
        // Input events are subscribed on the io scheduler and observed on the main thread, so each
        // emission that passes the USERNAME check enables the start button on the UI thread, and
        // each one that fails disables it.
        return usernameObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    if (authCheck(s, RxAuthorUtils.InputType.USERNAME)) {
                        enableBlueButton(nextToEnterPasswordButton);
                    } else {
                        disableGreenButton(nextToEnterPasswordButton);
                    }
                });
    }
}
