/*
 * Changes the user's phone number through three server calls that share one random identifier. A
 * click on the code button requests a verification code for the typed number. Entering the full
 * code and pressing confirm submits it, and a successful submit immediately asks the server to
 * change the contact to the typed number. Each code request starts a countdown that blocks
 * re-requesting until it ends, and timerIsRunning reports it to the text watcher. On success the
 * fragment marks profile data as updated in App and goes back, and onStop resets the inputs and
 * the timer.
 */
package ge.msda.parking.ui.fragments.profile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jkb.vcedittext.VerificationAction;
import com.jkb.vcedittext.VerificationCodeEditText;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.core.response.PhoneVerificationResponse;
import ge.msda.parking.core.utils.VerificationType;
import ge.msda.parking.ui.activities.BaseActivity;
import ge.msda.parking.ui.fragments.BaseFragment;
import ge.msda.parking.ui.utils.uiUtil.ButtonUtils;

import java.util.UUID;

public class EditPhoneFragment extends BaseFragment {

    @BindView(R.id.tvPhoneTitle)
    TextView tvPhoneTitle;

    @BindView(R.id.tiePhoneNumber)
    TextInputEditText tiePhoneNumber;

    @BindView(R.id.tilPhoneNumber)
    TextInputLayout tilPhoneNumber;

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

    /**
     * Only one countdown exists at a time: startTimer cancels any previous one, and stopTimer
     * cancels and clears it.
     */
    private CountDownTimer phoneTimer;
    private String currentPhoneNumber = null;
    /**
     * Created once per fragment instance. The same value is sent with the code request, the code
     * submit and the contact change, and a new fragment instance starts with a new identifier.
     */
    private String uuid = UUID.randomUUID().toString();
    /**
     * True from startTimer until the countdown finishes or stopTimer runs. While it is true,
     * typing cannot enable the code button.
     */
    private Boolean timerIsRunning = false;
    /**
     * Set from the completed code input and sent by submitPhone. It stays null until the code view
     * reports completion.
     */
    private String smsToken = null;

    @BindString(R.string.phoneIsAlreadyUsed)
    String phoneIsAlreadyUsed;
    @BindString(R.string.btn_continue)
    String continueVerify;
    @BindString(R.string.resend_code)
    String resend_code;
    @BindString(R.string.check)
    String check;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_edit_phone;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        tvPhoneTitle.setVisibility(View.GONE);
        // The prefix text view inside the input layout is looked up by its material id, stretched
        // to full height and centered, so the prefix lines up vertically with the typed number.
        AppCompatTextView prefixText = tilPhoneNumber.findViewById(R.id.textinput_prefix_text);
        prefixText.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        prefixText.setGravity(Gravity.CENTER);

        // The button starts with the check label, and startTimer switches it to the resend label
        // after the first code request.
        btnGetSmsCode.setText(check);

        tiePhoneNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or one-character input keeps the code button disabled. Two or more
                // characters enable it while no resend countdown is running.
                if (s.length() > 1 && !timerIsRunning) {
                    ButtonUtils.enableBlueButton(btnGetSmsCode);
                } else {
                    ButtonUtils.disableGreenButton(btnGetSmsCode);
                }
            }
        });

        btnGetSmsCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed number is sent exactly as it appears in the field, together with the
                // shared identifier and the name of the phone verification type.
                retrofitApi.profilePhoneVerification(tiePhoneNumber.getText().toString(),
                        uuid,
                        VerificationType.PHONE_VERIFICATION.name(), new RestCallback<MsdaResponse<PhoneVerificationResponse>>() {
                            @Override
                            public void onResponse(MsdaResponse<PhoneVerificationResponse> response) {
                                super.onResponse(response);

                                if (response.isData()) {
                                    // Uses the server's delay string as seconds when both data and
                                    // delay are present, otherwise 60. For example, a delay of
                                    // "90" gives a 90-second countdown, and a non-numeric delay
                                    // makes parseInt throw.
                                    int delay = response.getResult().getData() != null && response.getResult().getData().getDelay() != null
                                            ? Integer.parseInt(response.getResult().getData().getDelay()) : 60;

                                    // The countdown starts before the duplicate check, so a number
                                    // that is already in use still gets the timer and the code
                                    // entry area.
                                    startTimer(delay);

                                    // A true duplicates flag only shows an informational dialog.
                                    // The flow continues and the user can still enter the code.
                                    if (response.getResult().getData().getDuplicates() != null &&
                                            response.getResult().getData().getDuplicates()) {
                                        showMessage(phoneIsAlreadyUsed);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                super.onFailure(t);
                                ((BaseActivity) requireActivity()).showDefaultErrorMessage();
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
                        }
                );
            }
        });

        btnSmsConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPhone();
            }
        });

        verifyCodeView.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
                // Deleting characters below four disables confirm again. Only onInputCompleted
                // enables it.
                if (s.length() < 4) {
                    ButtonUtils.disableGreenButton(btnSmsConfirm);
                }
            }

            @Override
            public void onInputCompleted(CharSequence s) {
                ((BaseActivity) requireActivity()).hideKeyboard(btnSmsConfirm);
                // Completion enables confirm and keeps the entered code for submitPhone, after the
                // keyboard is hidden.
                ButtonUtils.enableBlueButton(btnSmsConfirm);
                smsToken = s.toString();
            }
        });

        return view;
    }

    /**
     * Sends the stored code with the shared identifier. Any response that reaches onResponse leads
     * straight to changePhone, so the contact change is requested only after the code submit has
     * answered.
     */
    private void submitPhone() {
        retrofitApi.profileContactSubmit(uuid,
                smsToken,
                VerificationType.PHONE_VERIFICATION.name(), new RestCallback<MsdaResponse<String>>() {
                    @Override
                    public void onResponse(MsdaResponse<String> response) {
                        super.onResponse(response);
                        changePhone();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        ((BaseActivity) requireActivity()).showDefaultErrorMessage();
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

    private void changePhone() {
        // Asks to change the contact of the user held in App to the number currently in the field.
        // Editing the field after requesting a code therefore changes which number is sent here.
        retrofitApi.profileContactChange(
                App.getInstance().getNewUmUser().getId().toString(),
                VerificationType.PHONE_VERIFICATION.name(),
                uuid,
                tiePhoneNumber.getText().toString(),
                new RestCallback<MsdaResponse<Void>>() {
                    @Override
                    public void onResponse(MsdaResponse<Void> response) {
                        super.onResponse(response);

                        ((BaseActivity) requireActivity()).showSuccessMessage("მობილურის ნომერი წარმატებით შეიცვალა");
                        // This flag makes ProfileFragment refetch the session on its next
                        // onResume, so after going back the profile shows the new number.
                        App.getInstance().saveProfileDataUpdated(true);
                        requireActivity().onBackPressed();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        ((BaseActivity) requireActivity()).showDefaultErrorMessage();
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
                }

        );
    }

    /**
     * Puts the screen into the waiting state. The code button is disabled with the resend label,
     * the code entry area is shown and focused, and a countdown of the given length with
     * one-second ticks replaces any previous one.
     */
    private void startTimer(int seconds) {
        ButtonUtils.disableGreenButton(btnGetSmsCode);
        btnGetSmsCode.setText(resend_code);
        lnPhoneSubmit.setVisibility(View.VISIBLE);
        verifyCodeView.requestFocus();
        if (phoneTimer != null) {
            phoneTimer.cancel();
            phoneTimer = null;
        }
        tvResendCodeTimer.setVisibility(View.VISIBLE);
        timerIsRunning = true;
        // The cast makes the multiplication happen in long, so 60 seconds becomes 60000 ms. Each
        // tick, every 1000 ms, shows the remaining time formatted by App.timerSecondsToString.
        phoneTimer = new CountDownTimer((long) 1000 * seconds, 1000) {
            public void onTick(long millisUntilFinished) {
                tvResendCodeTimer.setText(App.timerSecondsToString(millisUntilFinished));
            }

            // At the end the code button is re-enabled only if the field holds exactly nine
            // characters, while the text watcher's threshold is two. Confirm is disabled and the
            // entered code is cleared, so a new code must be requested and typed.
            public void onFinish() {
                tvResendCodeTimer.setVisibility(View.GONE);

                tilPhoneNumber.setError(null);
                tilPhoneNumber.setErrorEnabled(false);

                if (tiePhoneNumber.getText().toString().length() == 9) {
                    ButtonUtils.enableBlueButton(btnGetSmsCode);
                }
                ButtonUtils.disableGreenButton(btnSmsConfirm);
                verifyCodeView.setText(null);
                timerIsRunning = false;
            }
        }.start();
    }

    /**
     * Cancels the countdown without the onFinish effects. It hides the timer text, clears the
     * number field's error, and re-enables the code button only for a nine-character number,
     * leaving the confirm button and code view as they are.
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

        // Clearing the number before stopTimer means its nine-character check sees an empty field,
        // so the code button ends up disabled. The cleared text also runs the text watcher, which
        // disables the button as well.
        verifyCodeView.setText(null);
        tiePhoneNumber.setText(null);

        stopTimer();
    }

    /**
     * Shows a dialog with only the continue button, which dismisses it; closing it has no other
     * effect.
     */
    private void showMessage(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setMessage(message);
        builder.setPositiveButton(continueVerify, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }
}
