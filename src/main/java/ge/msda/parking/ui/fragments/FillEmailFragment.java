/*
 * Drives a two-step email confirmation and then submits the user's collected profile data. A valid
 * address that isn't in cooldown enables the check button, which requests a code. On success the
 * code section is shown and a resend countdown starts. A complete code enables the confirm button,
 * whose submission must return "EMAIL_VERIFIED" before submitFill runs. For a registration this
 * leads on to the password screen; otherwise the data is sent to the server, with an optional
 * account-merge step, and then checkPerson is called. The timer fields and timeIsRunning are
 * shared by the text watcher, startTimer, stopTimer and the timer's own onFinish.
 */
package ge.msda.parking.ui.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindString;
import butterknife.BindView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jkb.vcedittext.VerificationAction;
import com.jkb.vcedittext.VerificationCodeEditText;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.request.EmailVerifyRequest;
import ge.msda.parking.core.request.FillDataFields;
import ge.msda.parking.core.response.EmailVerifyResponse;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.core.response.ParkingUser;
import ge.msda.parking.core.response.TwoFaSubmitResponse;
import ge.msda.parking.core.utils.VerificationType;
import ge.msda.parking.rx.ui.RxAuthorUtils;
import ge.msda.parking.ui.activities.BaseActivity;
import ge.msda.parking.ui.utils.uiUtil.ButtonUtils;

public class FillEmailFragment extends BaseFragment {

    @BindView(R.id.tilEmail)
    TextInputLayout tilEmail;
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

    /**
     * Comes from the arguments and is sent with the code request, the code submission and the fill
     * data.
     */
    private String uuid = null;
    /**
     * Sent as the target type with every code submission; it is never changed.
     */
    private String targetType = VerificationType.EMAIL_VERIFICATION.name();
    /**
     * Stays null until onInputCompleted stores a full code, so a submission before that sends
     * null.
     */
    private String smsToken = null;
    /**
     * Holds at most one live countdown: startTimer and stopTimer cancel any existing one before
     * replacing or dropping it.
     */
    private CountDownTimer emailTimer;
    /**
     * Keeps -1 only when there are no arguments; Bundle.getLong returns 0 for a missing key.
     */
    private Long fillId = -1L;
    /**
     * Empty until a code request succeeds; submitFill and the fill data send this value.
     */
    private String newEmail = "";
    private String citizenship = null;
    private String personalNumber = null;
    private String lastName = null;
    private String firstName = null;
    private String birthDate = null;
    private Boolean isRegistration = false;
    private String newPhone = null;
    /**
     * Stays null without arguments; it is only forwarded to moveToFillWithCitizenship.
     */
    private Boolean needEmail = null;
    /**
     * True while a countdown runs; the email watcher reads it so the check button stays disabled
     * during cooldown.
     */
    private Boolean timeIsRunning = false;
    @BindString(R.string.informationFilled)
    String informationFilled;
    @BindString(R.string.gotIt)
    String gotIt;
    @BindString(R.string.resend_code)
    String resend_code;
    @BindString(R.string.information)
    String information;
    @BindString(R.string.severalAccounts)
    String severalAccounts;
    @BindString(R.string.confirm)
    String confirm;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every bound view field is used from here on, so it must already be set when
        // super.onCreateView returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Both buttons start disabled; the watchers and callbacks below are what enable them.
        ButtonUtils.disableGreenButton(btnEmailConfirm);
        ButtonUtils.disableGreenButton(btnCheckEmail);
        Bundle bundle = getArguments();
        // Missing keys give null for strings and false for booleans, so a missing
        // IS_UM_REGISTRATION means the non-registration path.
        if (bundle != null) {
            uuid = bundle.getString("UUID_KEY");
            fillId = bundle.getLong("FILL_ID");
            citizenship = bundle.getString("CITIZENSHIP");
            personalNumber = bundle.getString("PERSONAL_NUMBER");
            lastName = bundle.getString("CITIZEN_LASTNAME");
            isRegistration = bundle.getBoolean("IS_UM_REGISTRATION");
            newPhone = bundle.getString("NEW_PHONE");
            firstName = bundle.getString("FOREIGN_FIRSTNAME");
            birthDate = bundle.getString("FOREIGN_BIRTHDATE");
            needEmail = bundle.getBoolean("FILL_EMAIL");

        }
        tieEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A valid address typed while timeIsRunning is true still leaves the button
                // disabled; stopTimer or the timer's onFinish re-checks the text when the
                // countdown ends.
                if (RxAuthorUtils.authCheck(s.toString(), RxAuthorUtils.InputType.EMAIL_REGEX) && !timeIsRunning) {
                    ButtonUtils.enableBlueButton(btnCheckEmail);
                } else ButtonUtils.disableGreenButton(btnCheckEmail);
            }
        });

        // A second watcher clears any error shown on the input layout as soon as the text changes.
        tieEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (tilEmail.getError() != null)
                    tilEmail.setError(null);
            }
        });

        btnCheckEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field does nothing; the watcher has normally kept the button disabled
                // in that case anyway.
                if (!tieEmail.getText().toString().isEmpty()) {
                    // Disabled while the request is in flight to avoid duplicate requests; only
                    // the failure callbacks re-enable it, and on success the countdown takes over.
                    ButtonUtils.disableBlueButton(btnCheckEmail);

                    // Clears any code typed for an earlier request, which also takes the confirm
                    // button back to disabled through the code listener.
                    verifyEmailCodeView.setText(null);
                    // Registration uses the three-argument request with true as its last argument;
                    // other flows use the two-argument form.
                    EmailVerifyRequest request = isRegistration ? new EmailVerifyRequest(tieEmail.getText().toString(), uuid, true) :
                            new EmailVerifyRequest(tieEmail.getText().toString(), uuid);

                    retrofitApi.emailVerification(request, new RestCallback<MsdaResponse<EmailVerifyResponse>>() {
                        @Override
                        public void onResponse(MsdaResponse<EmailVerifyResponse> res) {
                            super.onResponse(res);
                            if (res.isData()) {
                                // Read from the field when the response arrives, and that is the
                                // address submitFill later sends.
                                newEmail = tieEmail.getText().toString();
                                lnEmailConfirm.setVisibility(View.VISIBLE);
                                // The default cooldown is 60 seconds; a delay string from the
                                // server, for example "90", replaces it with 90.
                                int resendTime = 60;
                                if (res.getResult().getData() != null) {
                                    if (res.getResult().getData().getDelay() != null) {
                                        resendTime = Integer.parseInt(res.getResult().getData().getDelay());
                                    }
                                }
                                startTimer(resendTime);

                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            super.onFailure(t);
                            // A response that arrives after the fragment is detached would fail on
                            // requireActivity, so it returns first.
                            if (!isAdded()) {
                                return;
                            }
                            ((BaseActivity) requireActivity()).showDefaultErrorMessage();
                            ButtonUtils.enableBlueButton(btnCheckEmail);
                        }

                        @Override
                        public void onHandledFailure(String message) {
                            super.onHandledFailure(message);
                            if (!isAdded()) {
                                return;
                            }
                            ((BaseActivity) requireActivity()).showErrorMessage(message);
                            ButtonUtils.enableBlueButton(btnCheckEmail);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                }
            }
        });
        verifyEmailCodeView.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {

                // Any edit that leaves fewer than four characters disables confirm again, so only
                // a completed code can be submitted.
                if (s.length() < 4)
                    ButtonUtils.disableGreenButton(btnEmailConfirm);
            }

            @Override
            public void onInputCompleted(CharSequence s) {
                ((BaseActivity) requireActivity()).hideKeyboard(btnEmailConfirm);
                ButtonUtils.enableBlueButton(btnEmailConfirm);
                smsToken = s.toString();
            }
        });
        btnEmailConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled during the call; every response path below enables it again.
                ButtonUtils.disableGreenButton(btnEmailConfirm);
                retrofitApi.codeSubmit(uuid, smsToken, targetType, new RestCallback<MsdaResponse<String>>() {
                    @Override
                    public void onResponse(MsdaResponse<String> res) {
                        super.onResponse(res);
                        if (res.isData()) {
                            ButtonUtils.enableBlueButton(btnEmailConfirm);
                            // Only an exact "EMAIL_VERIFIED" result goes on; any other string
                            // leaves the screen as it is, with confirm enabled again.
                            if (res.getResult().getData().equals("EMAIL_VERIFIED")) {
                                submitFill();
                                // Runs once submitFill returns, to end the cooldown and restore
                                // the check button for the current text.
                                stopTimer();

                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        ((BaseActivity) requireActivity()).showDefaultErrorMessage();
                        ButtonUtils.enableBlueButton(btnEmailConfirm);
                    }

                    @Override
                    public void onHandledFailure(String message) {
                        super.onHandledFailure(message);
                        ((BaseActivity) requireActivity()).showErrorMessage(message);
                        ButtonUtils.enableBlueButton(btnEmailConfirm);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
            }
        });


        return view;
    }

    /**
     * Cancels the countdown, hides its label and clears timeIsRunning. The check button is
     * disabled first and then enabled only if the field holds a valid address, so its state
     * matches the email watcher's rule.
     */
    private void stopTimer() {
        if (emailTimer != null) {
            emailTimer.cancel();
            emailTimer = null;
        }
        tvResendEmailTimer.setVisibility(View.GONE);
        ButtonUtils.disableGreenButton(btnCheckEmail);
        timeIsRunning = false;
        if (RxAuthorUtils.authCheck(tieEmail.getText().toString(), RxAuthorUtils.InputType.EMAIL_REGEX)) {
            ButtonUtils.enableBlueButton(btnCheckEmail);
        }
    }

    /**
     * Sets the check button to its resend label, disables it and focuses the code input. It then
     * replaces any running countdown with a new one of duration seconds, so a second request
     * restarts the cooldown rather than adding a second timer.
     */
    private void startTimer(int duration) {
        ButtonUtils.disableGreenButton(btnCheckEmail);
        // The label stays as the resend text from here on; nothing sets it back.
        btnCheckEmail.setText(resend_code);
        verifyEmailCodeView.requestFocus();
        if (emailTimer != null) {
            emailTimer.cancel();
            emailTimer = null;
        }
        timeIsRunning = true;
        // Duration is in seconds: 60 gives 60000 ms with a tick every 1000 ms, and each tick shows
        // the remaining milliseconds through App.timerSecondsToString.
        emailTimer = new CountDownTimer(duration * 1000L, 1000) {
            @Override
            public void onTick(long time) {
                // The label is only made visible from the first tick on; it is hidden at the end
                // of the countdown.
                tvResendEmailTimer.setVisibility(View.VISIBLE);
                tvResendEmailTimer.setText(App.timerSecondsToString(time));

            }

            @Override
            public void onFinish() {
                // Same end state as stopTimer: the label is hidden and resending is allowed
                // again for a valid address.
                tvResendEmailTimer.setVisibility(View.GONE);
                ButtonUtils.disableGreenButton(btnCheckEmail);
                timeIsRunning = false;
                if (RxAuthorUtils.authCheck(tieEmail.getText().toString(), RxAuthorUtils.InputType.EMAIL_REGEX)) {
                    ButtonUtils.enableBlueButton(btnCheckEmail);
                }
            }
        }.start();

    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
        Log.e("onDetach", " ....,. . . .. .");
        verifyEmailCodeView.setText(null);
        stopTimer();

    }

    @Override
    protected int getLayoutResourceId() {

        return R.layout.layout_email_input;
    }

    private void submitFill() {

        Log.e("id", fillId + " ");
        Log.e("citizenship", citizenship + " ");
        Log.e("personalNumber", personalNumber + " ");
        Log.e("firstName", firstName + " ");
        Log.e("georgianLastName", lastName + " ");
        Log.e("birthDate", birthDate + " ");
        Log.e("newEmail", newEmail + " ");
        Log.e("isRegistration", isRegistration + " ");
        Log.e("newPhone", newPhone + " ");

        // The same instance is handed to showMergeDialog and then merge, so a merge resends
        // exactly these fields.
        FillDataFields dat = new FillDataFields(fillId, citizenship, personalNumber, firstName, lastName, birthDate, newEmail, uuid, newPhone);
        if (isRegistration) {
            UmPasswordFragment umPasswordFragment = new UmPasswordFragment();
            moveToFillWithCitizenship(uuid, fillId, false, needEmail, false, citizenship, personalNumber, lastName, firstName, birthDate, umPasswordFragment, requireActivity(), isRegistration, newPhone, newEmail);
        } else {
            retrofitApi.fillInsuficient(dat, new RestCallback<MsdaResponse<TwoFaSubmitResponse>>() {
                @Override
                public void onResponse(MsdaResponse<TwoFaSubmitResponse> res) {
                    super.onResponse(res);
                        if (res.isData()) {
                            // Only an explicit success of false opens the merge dialog; true or a
                            // missing flag both go straight to checkPersonAndEntry with this
                            // response.
                            if (res.getResult().getData().getSuccess() != null) {
                                if (!res.getResult().getData().getSuccess()) {
                                    Log.e("sucess", "false");

                                    showMergeDialog(dat);
                                } else {
                                    checkPersonAndEntry(res);
                                }

                            } else
                                checkPersonAndEntry(res);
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

    /**
     * Asks the user to confirm merging accounts. The dialog can't be cancelled and has only the
     * confirm button, so its sole exit is merge with the data from the fill request.
     */
    private void showMergeDialog(FillDataFields dat) {

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(information);
        builder.setMessage(severalAccounts);
        builder.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                merge(dat);
                dialogInterface.dismiss();
            }
        });

        builder.setCancelable(false);
        builder.show();

    }

    /**
     * Sends the same fill data to mergeUsers; a response with data goes on to
     * checkPersonAndEntry(null), so the merge path stores no user name. Failures only run the base
     * callback behaviour.
     */
    private void merge(FillDataFields dat) {
        retrofitApi.mergeUsers(dat, new RestCallback<MsdaResponse<Object>>() {
            @Override
            public void onResponse(MsdaResponse<Object> res) {
                super.onResponse(res);
                if (res.isData()) {
                    checkPersonAndEntry(null);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
            }

            @Override
            public void onHandledFailure(String message) {
                super.onHandledFailure(message);

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Stores the returned user name and user data on App when a fill response is given, then calls
     * checkPerson. A response with data is passed to showDialog with informationFilled and gotIt;
     * without data the default error is shown and progress hidden.
     */
    private void checkPersonAndEntry(MsdaResponse<TwoFaSubmitResponse> res) {
        // Null comes from the merge path, where there is no fill response to store.
        if (res != null) {
            App.getInstance().saveUserName(res.getResult().getData().getUsername());
            App.getInstance().setNewUmUser(res.getResult().getData());

        }
        retrofitApi.checkPerson(new RestCallback<MsdaResponse<ParkingUser>>() {

            @Override
            public void onResponse(MsdaResponse<ParkingUser> res) {
                super.onResponse(res);
                if (res.isData()) {
                    showDialog(informationFilled, gotIt, res);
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

}
