/*
 * Drives a three-step sign-up screen: username and phone, then password with terms acceptance,
 * then a four-digit SMS code typed on an on-screen keypad. The containers list holds the step
 * views and currentContainer indexes the visible one, moving forward only after a successful
 * server reply. Reactive subscriptions over the edit texts enable or disable the next buttons,
 * while text watchers show field errors as the user types. A Registration object collects username
 * and phone, then password, and is sent to the server. The returned user's id is then used to
 * resend the SMS and to activate the account with the typed code, after which the user and parking
 * profile are stored and the main screen opens.
 */
package ge.msda.parking.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.ViewCollections;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.request.Registration;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.core.response.ParkingUser;
import ge.msda.parking.core.response.RegistrationUser;
import ge.msda.parking.core.response.User;
import ge.msda.parking.rx.ui.RxAuthorUtils;
import ge.msda.parking.rx.ui.RxEditTextUtil;
import ge.msda.parking.rx.util.DisposeUtil;
import ge.msda.parking.ui.utils.uiUtil.ButtonUtils;
import ge.msda.parking.ui.utils.uiUtil.ViewUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Screen state is split between the step index, the PIN entry buffer and counter, and the
 * registered user returned by the server; reset sets the first three back to their starting
 * values.
 */
public final class RegistrationActivity extends BaseActivity {
    /**
     * Digits of the SMS code typed so far, kept in step with counter so that its length equals
     * counter.
     */
    private String userInputText;
    /**
     * Number of PIN digits entered, 0 to 4; it also picks which digit view and dot to update, at
     * index counter - 1.
     */
    private int counter;
    /**
     * Set only after the registration call returns a user with a non-null id; resendSms does
     * nothing while it is null.
     */
    protected RegistrationUser regUser;
    private Disposable passwordDispose;
    private Registration registrationData;
    private Disposable userAndPhoneDispose;
    /**
     * Index into containers of the step now shown: 0 username and phone, 1 password, 2 SMS code.
     */
    private int currentContainer;
    /**
     * True while the latest password pair is valid and matching; the checkbox listener reads it so
     * the confirm button is enabled only when both this and the terms checkbox hold.
     */
    private Boolean isPassOk = false;


    @BindView(R.id.reg_next_to_confirm)
    Button regNextToConfirm;

    @BindView(R.id.tv_rules)
    TextView rules;

    @BindView(R.id.checkBoxUsername)
    CheckBox checkBoxUserName;

    @BindView(R.id.checkBox)
    CheckBox checkBox;

    @BindView(R.id.sms_status_icon)
    ImageView smsStatusIcon;

    @BindView(R.id.enter_send_sms)
    TextView smsHandlerMessage;

    @BindView(R.id.keyboard_container)
    View keyboardContainer;

    @BindView(R.id.reg_next_to_password)
    Button regNextButton;

    @BindView(R.id.reg_username)
    TextInputEditText regUsername;

    @BindView(R.id.reg_username_text_layout)
    TextInputLayout regUsernameTextLayout;

    @BindView(R.id.reg_mobile_number)
    TextInputEditText regMobileNumber;

    @BindView(R.id.reg_password)
    TextInputEditText regPassword;

    @BindView(R.id.reg_password_text_layout)
    TextInputLayout regPasswordLayout;

    @BindView(R.id.reg_repeat_password)
    TextInputEditText regRepeatPassword;

    /**
     * Order matters: currentContainer indexes this list, so the step views must stay in this
     * sequence.
     */
    @BindViews({R.id.registration_name_container, R.id.registration_password_container, R.id.registration_code_container})
    List<View> containers;

    /**
     * Digit views and the dots below share positions; setPin and delete show one and hide the
     * other at the same index.
     */
    @BindViews({R.id.pin1, R.id.pin2, R.id.pin3, R.id.pin4})
    List<TextView> viewsList;

    @BindViews({R.id.pin_code_dot1, R.id.pin_code_dot2, R.id.pin_code_dot3, R.id.pin_code_dot4})
    List<LinearLayout> dotList;

    @BindDrawable(R.drawable.ic_error_sms)
    Drawable errorSmsIcon;

    @BindDrawable(R.drawable.ic_success_sms)
    Drawable successSmsIcon;

    @BindString(R.string.user_reg_ex)
    String userRegEx;

    @BindString(R.string.user_password_length)
    String passwordRegex;

    @BindString(R.string.codeIsWrong)
    String codeIsWrong;

    @BindString(R.string.sms_successful_send)
    String smsSuccessfulSend;

    @BindString(R.string.username_is_busy)
    String usernameIsBusy;

    @BindString(R.string.registration)
    String registration;

    @BindString(R.string.password_length_reg_ex)
    String passwordLength;

    private Observable<String> observableUsername;
    private Observable<String> observableFirstPassword;
    private Observable<String> observablePhone;
    private Observable<String> observableSecondPassword;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected HeaderResource getHeaderParams() {
        return new HeaderResource("", Header.WITHOUT_HEADER);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_registration;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DisposeUtil.dispose(passwordDispose, userAndPhoneDispose);
    }

    private void init() {
        reset();
        containers.get(currentContainer).setVisibility(View.VISIBLE);

        // combineLatest below emits only after both fields have emitted at least once, and then
        // again on every change to either one.
        observableUsername = RxEditTextUtil.getObservableAfterTextChange(regUsername);
        observablePhone = RxEditTextUtil.getObservableAfterTextChange(regMobileNumber);
        userAndPhoneDispose = userAndPhoneDisposable();

        observableFirstPassword = RxEditTextUtil.getObservableAfterTextChange(regPassword);
        observableSecondPassword = RxEditTextUtil.getObservableAfterTextChange(regRepeatPassword);
        passwordDispose = passwordDisposable();

        // Both next buttons start disabled until the subscriptions report valid input.
        ViewUtils.disableViews(regNextButton, regNextToConfirm);

        regUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                // Names of three characters or fewer get the first message; longer ones must match
                // the pattern, which requires an alphanumeric first and last character and allows
                // dots between them but never two in a row, for a total of 2 to 30 characters. For
                // example "ab.cd" passes, while "ab..cd" and ".abcd" get the second message.
                if (s.length() <= 3) {
                    regUsernameTextLayout.setError(userRegEx);
                } else if (!s.matches("^[a-zA-Z0-9]([.](?![.])|[a-zA-Z0-9]){0,28}[a-zA-Z0-9]$")) {
                    regUsernameTextLayout.setError(passwordRegex);
                } else {
                    regUsernameTextLayout.setError(null);
                }
            }
        });

        regPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                // Lengths 2 to 5 show the length message; any other length falls through to the
                // pattern, which needs at least one digit, one lowercase and one uppercase letter
                // and at least 8 characters. An empty field, or one of length 1, fails the
                // pattern, so it shows the second message rather than the length one.
                if (s.length() > 1 && s.length() < 6) {
                    regPasswordLayout.setError(passwordLength);
                } else if (!s.matches("^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[a-zA-Z]).{8,}$")) {
                    regPasswordLayout.setError(passwordRegex);
                } else {
                    regPasswordLayout.setError(null);
                }
            }
        });

        // Unchecking always disables the confirm button, whatever the password state; checking
        // enables it only when isPassOk is already true.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && isPassOk) {
                    ButtonUtils.enableGreenButton(regNextToConfirm);
                    ViewUtils.enableViews(regNextToConfirm);
                } else {
                    ButtonUtils.disableGreenButton(regNextToConfirm);
                    ViewUtils.disableViews(regNextToConfirm);
                }
            }
        });
    }

    /**
     * Starts on the first step with an empty code buffer and a fresh Registration, so nothing from
     * a previous attempt is sent.
     */
    private void reset() {
        currentContainer = 0;
        userInputText = "";
        counter = 0;
        registrationData = new Registration();
    }


    @OnClick(R.id.reg_back)
    void regBackClick() {
        // From the first step the system back action runs; on later steps it moves one step back,
        // for example from 2 to 1.
        if (currentContainer == 0) {
            onBackPressed();
        } else {
            containers.get(currentContainer).setVisibility(View.GONE);
            currentContainer = (currentContainer - 1) % containers.size();
            containers.get(currentContainer).setVisibility(View.VISIBLE);
        }
    }

    private void onNextContainer() {
        containers.get(currentContainer).setVisibility(View.GONE);
        // The modulo wraps the index, so moving forward from step 2 would return to step 0; from 0
        // it gives 1 and from 1 it gives 2.
        currentContainer = (currentContainer + 1) % containers.size();
        containers.get(currentContainer).setVisibility(View.VISIBLE);
    }

    private void onPrevContainer() {
        containers.get(currentContainer).setVisibility(View.GONE);
        // Called from the password step, so 1 becomes 0.
        currentContainer = (currentContainer - 1) % containers.size();
        containers.get(currentContainer).setVisibility(View.VISIBLE);
    }

    private Disposable userAndPhoneDisposable() {
        // Both username and phone must pass their checks for the first next button to turn green
        // and become clickable; any later invalid edit disables it again.
        return Observable.combineLatest(observableUsername, observablePhone, (s, s1) -> RxAuthorUtils.authCheck(s, RxAuthorUtils.InputType.USERNAME) && RxAuthorUtils.authCheck(s1, RxAuthorUtils.InputType.PHONE))
                .subscribe(b -> {
                    if (b) {
                        ButtonUtils.enableGreenButton(regNextButton);
                        ViewUtils.enableViews(regNextButton);
                    } else {
                        ButtonUtils.disableGreenButton(regNextButton);
                        ViewUtils.disableViews(regNextButton);
                    }
                });
    }

    private Disposable passwordDisposable() {
        // The first password must pass the check and both fields must match exactly;
        // TextUtils.equals also treats two nulls as equal.
        return Observable.combineLatest(observableFirstPassword, observableSecondPassword, (s, s1) -> RxAuthorUtils.authCheck(s, RxAuthorUtils.InputType.PASSWORD) && TextUtils.equals(s, s1))
                .subscribe(b -> {
                    if (b) {
                        // isPassOk is stored so the checkbox listener can enable the button later
                        // if the terms box is ticked after the passwords become valid.
                        isPassOk = true;
                        if (checkBox.isChecked()) {
                            ButtonUtils.enableGreenButton(regNextToConfirm);
                            ViewUtils.enableViews(regNextToConfirm);
                        }
                    } else {
                        isPassOk = false;
                        ButtonUtils.disableGreenButton(regNextToConfirm);
                        ViewUtils.disableViews(regNextToConfirm);
                    }
                });
    }


    @Optional
    @OnClick({R.id.reg_next_to_confirm, R.id.back_to_username, R.id.reg_next_to_password})
    void click(View view) {
        // Progress is shown before the branch; the network branches hide it in onFinish, and the
        // back branch hides it directly.
        showProgress();
        View focusedView = this.getCurrentFocus();
        if (focusedView != null) {
            // The soft keyboard is closed so it does not cover the next step or the progress view.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
        switch (view.getId()) {
            case R.id.reg_next_to_password:
                String username = regUsername.getText().toString();
                String phone = regMobileNumber.getText().toString();
                retrofitApi.checkUsername(username, new RestCallback<MsdaResponse<Boolean>>() {
                    @Override
                    public void onResponse(MsdaResponse<Boolean> response) {
                        super.onResponse(response);

                        // The code moves on only when the server returns false for this name; a
                        // true result keeps the user on step 0 and shows the busy message under
                        // the field.
                        if (!response.getResult().getData()) {
                            if (checkBoxUserName.isChecked()) {
                                App.getInstance().saveUserName(username);
                            }
                            rules.setVisibility(View.VISIBLE);
                            checkBox.setVisibility(View.VISIBLE);
                            // Username and phone are copied into registrationData now, while the
                            // fields hold the values just checked, and are sent later together
                            // with the password.
                            registrationData.setUsername(username);
                            registrationData.setPhone(phone);
                            onNextContainer();
                            // The username and phone subscription is disposed once the step is
                            // passed, so later edits no longer toggle the first button.
                            DisposeUtil.dispose(userAndPhoneDispose);
                        } else {
                            regUsernameTextLayout.setError(usernameIsBusy);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        showDefaultErrorMessage();
                    }

                    @Override
                    public void onHandledFailure(String s) {
                        super.onHandledFailure(s);
                        showErrorMessage(s);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideProgress();
                    }
                });
                break;
            case R.id.reg_next_to_confirm:
                String s = regPassword.getText().toString();
                // The password joins the username and phone stored at the previous step, and the
                // whole Registration is sent in one call.
                registrationData.setPassword(s);
                retrofitApi.registration(registrationData, new RestCallback<MsdaResponse<RegistrationUser>>() {
                    @Override
                    public void onResponse(MsdaResponse<RegistrationUser> response) {
                        super.onResponse(response);
                        // Advancing needs both data in the response and a non-null id, because
                        // that id is later used for activation and for resending the SMS.
                        if (response.isData() && response.getResult().getData().getId() != null) {
                            regUser = response.getResult().getData();
                            onNextContainer();
                            DisposeUtil.dispose(passwordDispose);
                        } else {
                            showDefaultErrorMessage();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        showDefaultErrorMessage();
                    }

                    @Override
                    public void onHandledFailure(String s) {
                        super.onHandledFailure(s);
                        showErrorMessage(s);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideProgress();
                    }
                });
                break;
            case R.id.back_to_username:
                rules.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);
                onPrevContainer();
                hideProgress();
                break;
        }
    }

    @OnClick(R.id.tv_rules)
    public void onRulesClick() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens the terms document as a PDF in whatever app handles that type.
        intent.setDataAndType(Uri.parse("https://terms.example/assets/files/register-terms.pdf"), "application/pdf");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showDefaultErrorMessage();
        }
    }

    /**
     * Tapping the code title brings the keypad back after it was hidden.
     */
    @OnClick(R.id.pi_code_title)
    public void pinCodeClick() {
        keyboardContainer.setVisibility(View.VISIBLE);
    }


    @Optional
    @OnClick({R.id.buttonBackspace, R.id.pin_code_delete, R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9})
    void pinClick(View v) {
        // Each digit key passes its own value to setPin; the delete key removes the last digit.
        switch (v.getId()) {
            case R.id.button0:
                setPin(0);
                break;
            case R.id.button1:
                setPin(1);
                break;
            case R.id.button2:
                setPin(2);
                break;
            case R.id.button3:
                setPin(3);
                break;
            case R.id.button4:
                setPin(4);
                break;
            case R.id.button5:
                setPin(5);
                break;
            case R.id.button6:
                setPin(6);
                break;
            case R.id.button7:
                setPin(7);
                break;
            case R.id.button8:
                setPin(8);
                break;
            case R.id.button9:
                setPin(9);
                break;

            case R.id.pin_code_delete:
                delete();
                break;
        }
    }

    @OnClick(R.id.sms_resend)
    void resendSms() {
        if (regUser != null) {
            showProgress();
            retrofitApi.resendSms(regUser.getId(), new RestCallback<MsdaResponse<RegistrationUser>>() {
                @Override
                public void onResponse(MsdaResponse<RegistrationUser> response) {
                    super.onResponse(response);
                    // Only a success or error message results; the entered PIN digits and counter
                    // are left as they are.
                    if (response.isData()) {
                        showSuccessMessage(smsSuccessfulSend);
                    } else {
                        showDefaultErrorMessage();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    super.onFailure(t);
                    showDefaultErrorMessage();
                }

                @Override
                public void onHandledFailure(String s) {
                    super.onHandledFailure(s);
                    showErrorMessage(s);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideProgress();
                }
            });

        }
    }

    private void setPin(int number) {
        // The counter check limits input, and reaching 4 resets it to 0 before the request, so a
        // fifth digit is never stored. Example: keys 1, 2, 3, 4 make userInputText "1234" with
        // counter 4, which triggers activation.
        if (counter < 5) {
            counter++;
            userInputText += String.valueOf(number);
            dotList.get(counter - 1).setVisibility(View.GONE);
            viewsList.get(counter - 1).setText(String.valueOf(number));
            viewsList.get(counter - 1).setVisibility(View.VISIBLE);
            if (counter == 4) {
                counter = 0;
                // The keypad is hidden while the code is checked; smsError shows it again on
                // failure.
                keyboardContainer.setVisibility(View.GONE);
                retrofitApi.activate(regUser.getId(), userInputText, new RestCallback<MsdaResponse<User>>() {
                    @Override
                    public void onResponse(MsdaResponse<User> response) {
                        super.onResponse(response);
                        // A successful activation stores the returned user first, and only then
                        // asks for the parking profile.
                        if (response.isData()) {
                            App.getInstance().setUmUser(response.getResult().getData());

                            retrofitApi.checkPerson(new RestCallback<MsdaResponse<ParkingUser>>() {
                                @Override
                                public void onResponse(MsdaResponse<ParkingUser> response) {
                                    super.onResponse(response);
                                    // The main screen opens only when a parking profile is
                                    // returned; a 2000 ms delay leaves the success icon visible
                                    // first.
                                    if (response.getResult().getData() != null) {
                                        App.getInstance().setParkingUser(response.getResult().getData());
                                        smsHandlerMessage.setText("");
                                        smsHandlerMessage.setTextColor(getResources().getColor(R.color.black4));
                                        smsStatusIcon.setImageDrawable(successSmsIcon);
                                        new Handler().postDelayed(() -> startActivity(new Intent(getApplicationContext(), MainActivity.class)), 2000);
                                    } else {
                                        showDefaultErrorMessage();
                                    }
                                }

                                @Override
                                public void onFailure(Throwable t) {
                                    super.onFailure(t);
                                    showDefaultErrorMessage();
                                }

                                @Override
                                public void onHandledFailure(String s) {
                                    super.onHandledFailure(s);
                                    showErrorMessage(s);
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                }
                            });
                        } else {
                            // A reply without data is treated like a wrong code, so the entry is
                            // reset and the user can type it again.
                            showDefaultErrorMessage();
                            smsError();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        smsError();
                    }

                    @Override
                    public void onHandledFailure(String s) {
                        super.onHandledFailure(s);
                        showErrorMessage(s);
                        smsError();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
            }
        }
    }

    /**
     * Puts every dot back, hides every typed digit, clears counter and the buffer so the next key
     * press starts at position 0, and marks the message and icon red as a wrong code.
     */
    private void smsError() {
        keyboardContainer.setVisibility(View.VISIBLE);
        ViewCollections.run(dotList, (view, i) -> view.setVisibility(View.VISIBLE));
        ViewCollections.run(viewsList, (view, i) -> view.setVisibility(View.GONE));
        counter = 0;
        userInputText = "";
        smsHandlerMessage.setText(codeIsWrong);
        smsHandlerMessage.setTextColor(getResources().getColor(R.color.toastRed));
        smsStatusIcon.setImageDrawable(errorSmsIcon);
    }

    private void delete() {
        // For counter 2 to 4, the last digit view is hidden, its dot shown, and the buffer trimmed
        // to counter - 1 characters; for example counter 3 with "123" becomes counter 2 with "12".
        // Counter 1 clears the buffer through the second branch, and counter 0 does nothing.
        if (counter > 0 && counter != 1) {
            viewsList.get(counter - 1).setVisibility(View.GONE);
            dotList.get(counter - 1).setVisibility(View.VISIBLE);
            userInputText = userInputText.substring(0, counter - 1);
            counter--;
        } else if (counter == 1) {
            viewsList.get(0).setVisibility(View.GONE);
            dotList.get(0).setVisibility(View.VISIBLE);
            userInputText = "";
            counter--;
        }
    }
}
