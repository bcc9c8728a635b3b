/*
 * Runs a password change in stages: the user picks or is given a verification channel, enters a
 * phone number or email to receive a code, confirms the code, then sets a new password. On view
 * creation it takes a UUID and asks the server which channels are allowed, and the reply decides
 * which panel shows first. The fields targetType, target, smsToken and uuid are filled by
 * listeners in earlier stages and read by the requests of later ones, so the buttons only make
 * sense in that order. A CountDownTimer blocks resending a code until it ends and is cancelled in
 * onDestroy.
 */
package ge.msda.parking.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindString;
import butterknife.BindView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jkb.vcedittext.VerificationAction;
import com.jkb.vcedittext.VerificationCodeEditText;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.request.ChangePasswordRequest;
import ge.msda.parking.core.request.FinishRecoveryRequest;
import ge.msda.parking.core.request.SubmitRecoverRequest;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.core.response.PasswordVerificationOptions;
import ge.msda.parking.core.response.TwoFaSendResponse;
import ge.msda.parking.core.response.VerifyOptions;
import ge.msda.parking.core.utils.VerificationType;
import ge.msda.parking.rx.ui.RxAuthorUtils;
import ge.msda.parking.ui.activities.BaseActivity;
import ge.msda.parking.ui.activities.MainActivity;
import ge.msda.parking.ui.utils.uiUtil.ButtonUtils;
import ge.msda.parking.ui.utils.uiUtil.Utils;

/**
 * init dereferences these bound views right after super.onCreateView, so they must already be
 * bound when that call returns.
 */
public class ChangePasswordFragment extends BaseFragment {
    @BindView(R.id.lnChooseVerifyType)
    LinearLayout lnChooseVerifyType;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.btnVerificationNext)
    Button btnVerificationNext;


    @BindView(R.id.tilPasswordEmail)
    TextInputLayout tilPasswordEmail;
    @BindView(R.id.tiePasswordEmail)
    TextInputEditText tiePasswordEmail;
    @BindView(R.id.tilChangePassword)
    TextInputLayout tilChangePassword;

    @BindView(R.id.tieChangePasswordInput)
    TextInputEditText tieChangePasswordInput;
    @BindView(R.id.btnTargetNext)
    Button btnTargetNext;
    @BindView(R.id.tvTimerResend)
    TextView tvTimerResend;
    @BindView(R.id.verificationCodeEditText)
    VerificationCodeEditText verificationCodeEditText;
    @BindView(R.id.btnConfirmCode)
    Button btnConfirmCode;
    @BindView(R.id.reset_password)
    TextInputEditText passwordEditText;
    @BindView(R.id.repeat_reset_password)
    TextInputEditText repeatResetPasswordEditText;
    @BindView(R.id.repeat_reset_password_layout)
    TextInputLayout repeat_reset_password_layout;
    @BindView(R.id.reset_password_text_layout)
    TextInputLayout reset_password_text_layout;
    @BindView(R.id.next_to_enter_sms)
    Button btnChangePassword;

    @BindView(R.id.lnTargetInput)
    LinearLayout lnTargetInput;
    @BindView(R.id.lnCodeConfirm)
    LinearLayout lnCodeConfirm;
    @BindView(R.id.lnEnterNewPassword)
    LinearLayout lnEnterNewPassword;


    @BindString(R.string.passwordRegexTitle)
    String passwordRegexTitle;
    @BindString(R.string.password_successful_reset)
    String password_successful_reset;
    @BindString(R.string.passwordsDontMatch)
    String passwordsDontMatch;
    @BindString(R.string.resend_code)
    String resend_code;


    @BindString(R.string.changePassword)
    String password_change;

    /**
     * Countdown shown in tvTimerResend between code requests; it runs for the phone and email
     * channels alike.
     */
    private CountDownTimer emailTimer;


    /**
     * Holds an enum name() string, compared later by equals. It stays phone unless the radio group
     * picks email or email is the only type allowed.
     */
    private String targetType = VerificationType.PHONE_VERIFICATION.name();
    /**
     * Phone number or email, set by the input watchers only when the text passes their length
     * checks, so it keeps the last accepted value even after later edits.
     */
    private String target = null;
  /**
   * Set in onCreateView and sent with the code confirmation request.
   */
  private String uuid = null;
  /**
   * The code entered by the user, stored once the code field reports complete input and read by
   * the confirm button.
   */
  private String smsToken = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        uuid= Utils.getUUID();

        // init needs the bound views and also starts the request for allowed verification options.
        init();
        return v;
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_change_password;
    }


    private void init(){

        // Both action buttons start disabled, and the watchers below enable them once their input
        // is acceptable.
        ButtonUtils.disableGreenButton(btnTargetNext);
        ButtonUtils.disableGreenButton(btnConfirmCode);
        btnChangePassword.setText(password_change);


        // Finds the prefix text view inside the phone TextInputLayout by the material library's
        // id, then gives it full height with centred text so the prefix lines up with the typed
        // number.
        AppCompatTextView prefix = tilChangePassword.findViewById(R.id.textinput_prefix_text);
        prefix.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));
        prefix.setGravity(Gravity.CENTER);

        // Picking either option records the channel in targetType and enables the next button; no
        // other ids change anything.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbEmailVerification:
                        ButtonUtils.enableBlueButton(btnVerificationNext);
                        targetType = VerificationType.EMAIL_VERIFICATION.name();
                        break;
                    case R.id.rbMobileVerification:
                        ButtonUtils.enableBlueButton(btnVerificationNext);
                        targetType = VerificationType.PHONE_VERIFICATION.name();
                        break;
                }
            }
        });

        tieChangePasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A phone number counts as complete at exactly 9 characters. For example, the
                // ninth digit enables the button and stores the number, and a tenth disables the
                // button while target keeps the 9-digit value.
                if (s.length()==9) {
                   target = s.toString();
                    ButtonUtils.enableBlueButton(btnTargetNext);
                } else
                    ButtonUtils.disableGreenButton(btnTargetNext);
            }
        });


        // Shows the input for the chosen channel, then replaces the chooser with the target panel.
        // It reads targetType, so the radio choice or the email-only branch below must set it
        // first.
        btnVerificationNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (targetType.equals(VerificationType.PHONE_VERIFICATION.name())) {
                    tilChangePassword.setVisibility(View.VISIBLE);
                }else {
                    tilPasswordEmail.setVisibility(View.VISIBLE);

                    // The email watcher is attached only here, so the email field reacts only
                    // after this click has taken the email branch.
                    tiePasswordEmail.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Any email text of two or more characters is accepted, and no format
                            // check runs here.
                            if (s.length() >1) {
                                target = s.toString();
                                ButtonUtils.enableBlueButton(btnTargetNext);
                            } else
                                ButtonUtils.disableGreenButton(btnTargetNext);
                        }
                    });
                }

                lnChooseVerifyType.setVisibility(View.GONE);
                lnTargetInput.setVisibility(View.VISIBLE);
            }
        });


        btnTargetNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label switches to the resend text on the first press, so later presses read
                // as requests for a new code.
                btnTargetNext.setText(resend_code);

                ChangePasswordRequest request = new ChangePasswordRequest(target, targetType);

              retrofitApi.startChangePassword(request, new RestCallback<MsdaResponse<TwoFaSendResponse>>() {

                @Override
                public void onResponse(MsdaResponse<TwoFaSendResponse> response) {
                  super.onResponse(response);
                  // Only a reply carrying data opens the code panel and starts the countdown;
                  // otherwise that panel stays as it was.
                  if (response.isData()) {
                    lnCodeConfirm.setVisibility(View.VISIBLE);
                    // The server gives the delay as a string of seconds, and a missing data object
                    // or delay falls back to 60. For example, "90" gives a 90-second countdown,
                    // while a non-numeric string makes parseInt throw NumberFormatException.
                    int delay = (response.getResult().getData() != null) && response.getResult().getData().getDelay() != null ? Integer.parseInt(response.getResult().getData().getDelay()) : 60;
                    startTimer(delay);
                  }
                }

                @Override
                public void onFailure(Throwable t) {
                  super.onFailure(t);
                }

                // Server-reported errors are shown through the hosting BaseActivity, and
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached when the reply arrives.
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
        });



        // Deleting characters so that fewer than 4 remain disables confirming, while a completed
        // code enables the button and stores the code in smsToken.
        verificationCodeEditText.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
                if (s.length() < 4)
                    ButtonUtils.disableGreenButton(btnConfirmCode);

            }

            @Override
            public void onInputCompleted(CharSequence s) {
              ((BaseActivity) requireActivity()).hideKeyboard(btnConfirmCode);
                ButtonUtils.enableBlueButton(btnConfirmCode);
                smsToken = s.toString();
            }
        });


        btnConfirmCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Sends the uuid from onCreateView, the chosen channel and the code held in
              // smsToken.
              SubmitRecoverRequest request = new SubmitRecoverRequest(uuid,targetType,smsToken);
              retrofitApi.submitChangePassword(request, new RestCallback<MsdaResponse<Object>>() {

                @Override
                public void onResponse(MsdaResponse<Object> response) {
                  super.onResponse(response);
                  // On success, both earlier panels are hidden and only the new-password panel
                  // stays visible.
                  if (response.isData()) {
                    lnTargetInput.setVisibility(View.GONE);
                    lnCodeConfirm.setVisibility(View.GONE);
                    lnEnterNewPassword.setVisibility(View.VISIBLE);
                  }
                }

                @Override
                public void onFailure(Throwable t) {
                  super.onFailure(t);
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
        });



        btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Only the first password field is sent, together with the channel; the repeat field
              // matters only through the watchers that enable this button.
              FinishRecoveryRequest request = new FinishRecoveryRequest(passwordEditText.getText().toString(), targetType);
              retrofitApi.changePassword(request, new RestCallback<MsdaResponse<Object>>() {

                @Override
                public void onResponse(MsdaResponse<Object> response) {
                  super.onResponse(response);
                  if (response.isData()) {

                    ((BaseActivity) requireActivity()).showSuccessMessage(password_successful_reset);

                    // new Handler() posts to the calling thread's looper. The 2000 ms wait leaves
                    // the success message visible before MainActivity starts, unless the user has
                    // left the screen meanwhile.
                    Handler handler = new Handler();
                    handler.postDelayed(() -> {
                      if (isAdded()) {
                        startActivity(new Intent(requireActivity(),MainActivity.class));
                      }
                    }, 2000);
                  }
                }

                @Override
                public void onFailure(Throwable t) {
                  super.onFailure(t);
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
        });


        // Runs after all listeners are attached, because the email-only branch of its reply calls
        // performClick on btnVerificationNext and relies on that click listener being in place.
        startPasswordChange();
        validPassword();


    }

    /**
     * Attaches one watcher to each password field, and each watcher rechecks against the other
     * field, so editing either one updates btnChangePassword and the two error labels.
     */
    private void validPassword(){
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // An invalid first password always shows the pattern hint and disables the button,
                // whatever the repeat field holds.
                if(!RxAuthorUtils.authCheck(s.toString(), RxAuthorUtils.InputType.PASSWORD))
                {
                    reset_password_text_layout.setError(passwordRegexTitle);
                    ButtonUtils.disableBlueButton(btnChangePassword);
                }
                else {
                    reset_password_text_layout.setError(null);
                    // With a valid first password P, an empty repeat field leaves the button and
                    // the repeat error unchanged. A repeat equal to P enables the button, and any
                    // other non-empty repeat shows the mismatch error.
                    if(repeatResetPasswordEditText.getText().toString().length()>0 && s.toString().equals(repeatResetPasswordEditText.getText().toString()))
                    {
                        ButtonUtils.enableBlueButton(btnChangePassword);
                        repeat_reset_password_layout.setError(null);
                    }
                    else if (repeatResetPasswordEditText.getText().toString().length()>0)
                    {
                        repeat_reset_password_layout.setError(passwordsDontMatch);
                        ButtonUtils.disableBlueButton(btnChangePassword);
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

                // This side checks non-empty equality with the first field. A match enables the
                // button only while the first field passes the pattern check.
                if(passwordEditText.getText().toString().length()>0 && s.toString().equals(passwordEditText.getText().toString()))
                {
                    if(RxAuthorUtils.authCheck(s.toString(), RxAuthorUtils.InputType.PASSWORD))
                        ButtonUtils.enableBlueButton(btnChangePassword);
                    repeat_reset_password_layout.setError(null);
                }
                else
                {
                    repeat_reset_password_layout.setError(passwordsDontMatch);
                    ButtonUtils.disableBlueButton(btnChangePassword);
                }

            }
        });
    }


    /**
     * Asks the server which channels may be used for verification, then shows the matching first
     * step. A reply without data or without options leaves every panel as laid out.
     */
    private void startPasswordChange(){

      retrofitApi.startPasswordChange(new RestCallback<MsdaResponse<VerifyOptions>>() {
        @Override
        public void onResponse(MsdaResponse<VerifyOptions> response) {
          super.onResponse(response);
          if (response.isData() && response.getResult().getData() != null && response.getResult().getData().getVerificationOptions() != null) {
            PasswordVerificationOptions options = response.getResult().getData().getVerificationOptions();
            // With both types allowed, the user picks one through the radio group. With one
            // allowed, its input opens directly; email only takes the same step as choosing email,
            // which also watches the email field. With neither, nothing becomes visible.
            if (options.getEMAIL_VERIFICATION() && options.getPHONE_VERIFICATION()) {
              lnChooseVerifyType.setVisibility(View.VISIBLE);
            } else if (!options.getEMAIL_VERIFICATION() && options.getPHONE_VERIFICATION()) {
              tilChangePassword.setVisibility(View.VISIBLE);
              lnTargetInput.setVisibility(View.VISIBLE);
            } else if (options.getEMAIL_VERIFICATION() && !options.getPHONE_VERIFICATION()) {
              // The type is set before performClick so the click handler takes the email branch
              // and attaches the email watcher.
              targetType = VerificationType.EMAIL_VERIFICATION.name();
              btnVerificationNext.performClick();
            }
          }
        }

        @Override
        public void onFailure(Throwable t) {
          super.onFailure(t);
        }

        @Override
        public void onHandledFailure(String message) {
          super.onHandledFailure(message);
          ((BaseActivity) requireActivity()).showErrorMessage(message);
        }
      });
    }

    /**
     * Cancels any running countdown and resets the resend UI; it also works when no timer exists,
     * for example in onDestroy before any code was requested.
     */
    private void stopTimer() {

        if (emailTimer != null) {

            emailTimer.cancel();
            emailTimer = null;
        }

        tvTimerResend.setVisibility(View.GONE);
        // Re-enables sending, since no countdown now blocks a new request.
        ButtonUtils.enableBlueButton(btnTargetNext);

    }

    /**
     * Starts a new countdown of delay seconds and disables resending until it ends. Any earlier
     * timer is cancelled first, so only one countdown ticks at a time.
     */
    private void startTimer(int delay) {

        ButtonUtils.disableGreenButton(btnTargetNext);
        // Focus moves to the code field because a code has just been requested.
        verificationCodeEditText.requestFocus();
        if (emailTimer != null) {

            emailTimer.cancel();
            emailTimer = null;
        }
        // Ticks every 1000 ms for delay times 1000 ms in total; for example, a delay of 60 gives
        // 60000 ms, formatted on each tick by App.timerSecondsToString.
        emailTimer = new CountDownTimer(delay * 1000L, 1000) {
            public void onTick(long millisUntilFinished) {
                // Visibility is set on each tick, so the label appears with the first tick after
                // start.
                tvTimerResend.setVisibility(View.VISIBLE);
                tvTimerResend.setText(App.timerSecondsToString(millisUntilFinished));

            }

            public void onFinish() {
                // When the countdown ends, resending is allowed again and any typed code is
                // cleared with confirm disabled, so the user has to enter a code afresh.
                tvTimerResend.setText("00:00");
                tvTimerResend.setVisibility(View.GONE);
                ButtonUtils.enableBlueButton(btnTargetNext);
                verificationCodeEditText.setText(null);
                ButtonUtils.disableGreenButton(btnConfirmCode);


            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the timer here keeps its callbacks from running after destruction.
        stopTimer();
    }
}
