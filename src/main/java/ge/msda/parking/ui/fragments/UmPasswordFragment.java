/*
 * Both flows share one form: a text watcher runs validate after each edit, and validate alone
 * decides whether the confirm button is enabled. A click disables the button, shows the progress
 * and sends one request. Every callback first checks isAdded, then hides the progress; failures go
 * through onRequestFailed, which runs validate again so the same password can be sent once more.
 */
package ge.msda.parking.ui.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.request.FillDataFields;
import ge.msda.parking.core.request.FinishRecoveryRequest;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.core.response.ParkingUser;
import ge.msda.parking.core.response.TwoFaSubmitResponse;
import ge.msda.parking.rx.ui.RxAuthorUtils;
import ge.msda.parking.ui.activities.BaseActivity;
import ge.msda.parking.ui.utils.uiUtil.AuthStatus;
import ge.msda.parking.ui.utils.uiUtil.ButtonUtils;

/**
 * Last step of two flows that end in a new password. In sign-up (IS_UM_REGISTRATION) the collected
 * person data and the password are sent with umRegistration, and the new user enters the app.
 * After a login with a temporary password (UUID_KEY is REQUIRES_TMP_PASSWORD_CHANGE, FILL_ID the
 * user id) the password is replaced with tempPasswordChange and the user goes back to log in.
 */
public class UmPasswordFragment extends BaseFragment {

    private TextInputLayout tilUmPassword;
    private TextInputEditText tieUmPassword;
    private TextInputLayout tilUmRepeatPassword;
    private TextInputEditText tieUmRepeatPassword;
    private Button btnUmPasswordConfirm;

    private String uuid = null;
    /**
     * Stays -1 only without arguments; Bundle.getLong returns 0 for a missing key, so a bundle
     * without FILL_ID gives 0.
     */
    private Long fillId = -1L;
    private String citizenship = null;
    private String personalNumber = null;
    private String lastName = null;
    private String firstName = null;
    private String birthDate = null;
    private String newPhone = null;
    private String newEmail = null;
    /**
     * Missing arguments or a missing key leave false, which selects the temporary password flow.
     */
    private boolean isRegistration = false;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_um_password;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        TextView tvUmPasswordTitle = view.findViewById(R.id.tvUmPasswordTitle);
        tilUmPassword = view.findViewById(R.id.tilUmPassword);
        tieUmPassword = view.findViewById(R.id.tieUmPassword);
        tilUmRepeatPassword = view.findViewById(R.id.tilUmRepeatPassword);
        tieUmRepeatPassword = view.findViewById(R.id.tieUmRepeatPassword);
        btnUmPasswordConfirm = view.findViewById(R.id.btnUmPasswordConfirm);

        // The keys are the ones BaseFragment.moveToFillWithCitizenship writes.
        Bundle bundle = getArguments();
        if (bundle != null) {
            uuid = bundle.getString("UUID_KEY");
            fillId = bundle.getLong("FILL_ID");
            citizenship = bundle.getString("CITIZENSHIP");
            personalNumber = bundle.getString("PERSONAL_NUMBER");
            lastName = bundle.getString("CITIZEN_LASTNAME");
            firstName = bundle.getString("FOREIGN_FIRSTNAME");
            birthDate = bundle.getString("FOREIGN_BIRTHDATE");
            isRegistration = bundle.getBoolean("IS_UM_REGISTRATION");
            newPhone = bundle.getString("NEW_PHONE");
            newEmail = bundle.getString("NEW_EMAIL");
        }

        tvUmPasswordTitle.setText(isRegistration ? R.string.um_password_title_registration
                : R.string.um_password_title_temp);
        // Starts disabled because both fields are empty and the empty password fails the PASSWORD
        // check.
        ButtonUtils.disableGreenButton(btnUmPasswordConfirm);

        // One watcher on both fields, so an edit of either re-checks both: fixing the repeat field
        // can enable the button without touching the password.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validate();
            }
        };
        tieUmPassword.addTextChangedListener(watcher);
        tieUmRepeatPassword.addTextChangedListener(watcher);

        // Disabling the button before the request stops a second tap from sending the request
        // twice; the progress shown here is hidden by each response or failure path.
        btnUmPasswordConfirm.setOnClickListener(v -> {
            hideKeyboard(tieUmPassword, tieUmRepeatPassword);
            ButtonUtils.disableGreenButton(btnUmPasswordConfirm);
            ((BaseActivity) requireActivity()).showProgress();
            if (isRegistration) {
                register(getPassword());
            } else {
                changeTempPassword(getPassword());
            }
        });

        return view;
    }

    private String getPassword() {
        // getText may return null; the empty string used then fails the PASSWORD check.
        return tieUmPassword.getText() == null ? "" : tieUmPassword.getText().toString();
    }

    /**
     * Confirm is enabled only for a password that passes the PASSWORD check and equals the repeat
     * field. An empty repeat field shows no mismatch error.
     */
    private void validate() {
        String password = getPassword();
        String repeat = tieUmRepeatPassword.getText() == null ? "" : tieUmRepeatPassword.getText().toString();
        boolean passwordOk = RxAuthorUtils.authCheck(password, RxAuthorUtils.InputType.PASSWORD);
        // An empty password shows no rule error, so a fresh form is clean; "abc" shows the rule
        // error and "Abcdefg1" clears it.
        tilUmPassword.setError(passwordOk || password.isEmpty() ? null : getString(R.string.um_password_rule));
        boolean same = password.equals(repeat);
        // With password "Abcdefg1" and repeat "Abcdefg" the mismatch error shows and the button
        // stays disabled.
        tilUmRepeatPassword.setError(same || repeat.isEmpty() ? null : getString(R.string.um_password_mismatch));
        if (passwordOk && same) {
            ButtonUtils.enableBlueButton(btnUmPasswordConfirm);
        } else {
            ButtonUtils.disableGreenButton(btnUmPasswordConfirm);
        }
    }

    /**
     * Sends the data collected by the sign-up screens with the password. A REQUIRES_FILL answer
     * ends here; any other status stores the user and opens the app after the final dialog.
     */
    private void register(String password) {
        // Fields that were missing from the arguments are sent as null.
        FillDataFields data = new FillDataFields(fillId, citizenship, personalNumber, firstName,
                lastName, birthDate, newEmail, uuid, newPhone);
        // The password is not a constructor argument and must be set before the request is sent.
        data.setPassword(password);
        retrofitApi.umRegistration(data, new RestCallback<MsdaResponse<TwoFaSubmitResponse>>() {
            @Override
            public void onResponse(MsdaResponse<TwoFaSubmitResponse> response) {
                super.onResponse(response);
                if (!isAdded()) {
                    return;
                }
                // A REQUIRES_FILL status counts as failure here. On success the progress stays
                // shown, since enterApp hides it when checkPerson answers.
                if (response.isData() && !AuthStatus.REQUIRES_FILL.name().equals(response.getResult().getData().getStatus())) {
                    // The username and the returned data are stored in App before checkPerson
                    // runs.
                    App.getInstance().saveUserName(response.getResult().getData().getUsername());
                    App.getInstance().setNewUmUser(response.getResult().getData());
                    enterApp();
                } else {
                    ((BaseActivity) requireActivity()).hideProgress();
                    ((BaseActivity) requireActivity()).showDefaultErrorMessage();
                    // The form still holds a valid password, so validate enables the button again
                    // for another try.
                    validate();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                onRequestFailed(null);
            }

            @Override
            public void onHandledFailure(String message) {
                super.onHandledFailure(message);
                onRequestFailed(message);
            }
        });
    }

    private void enterApp() {
        // Runs only after a successful registration, to fetch the person before the closing
        // dialog.
        retrofitApi.checkPerson(new RestCallback<MsdaResponse<ParkingUser>>() {
            @Override
            public void onResponse(MsdaResponse<ParkingUser> response) {
                super.onResponse(response);
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity) requireActivity()).hideProgress();
                if (response.isData()) {
                    // The whole response goes to showDialog with the done text and its button
                    // text.
                    showDialog(getString(R.string.um_registration_done), getString(R.string.um_registration_got_it), response);
                } else {
                    ((BaseActivity) requireActivity()).showDefaultErrorMessage();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                onRequestFailed(null);
            }

            @Override
            public void onHandledFailure(String message) {
                super.onHandledFailure(message);
                onRequestFailed(message);
            }
        });
    }

    /**
     * The user id comes from the login answer. On success the user returns to the login screen to
     * enter with the new password.
     */
    private void changeTempPassword(String password) {
        // fillId carries the user id here, and the third argument is left null.
        FinishRecoveryRequest request = new FinishRecoveryRequest(fillId, password, null);
        retrofitApi.tempPasswordChange(request, new RestCallback<MsdaResponse<Object>>() {
            @Override
            public void onResponse(MsdaResponse<Object> response) {
                super.onResponse(response);
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity) requireActivity()).hideProgress();
                if (response.isData()) {
                    ((BaseActivity) requireActivity()).showSuccessMessage(getString(R.string.um_password_changed));
                    // The pop runs asynchronously, after this callback returns, and leaves this
                    // screen.
                    requireActivity().getSupportFragmentManager().popBackStack();
                } else {
                    ((BaseActivity) requireActivity()).showDefaultErrorMessage();
                    // Re-enables the button when the form is still valid, so the change can be
                    // sent again.
                    validate();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                onRequestFailed(null);
            }

            @Override
            public void onHandledFailure(String message) {
                super.onHandledFailure(message);
                onRequestFailed(message);
            }
        });
    }

    /**
     * Shows the translated server message, or the default error when there is none, and lets the
     * user try again.
     */
    private void onRequestFailed(String message) {
        // Once the fragment is detached, requireActivity would throw, so a late answer is dropped.
        if (!isAdded()) {
            return;
        }
        BaseActivity activity = (BaseActivity) requireActivity();
        activity.hideProgress();
        if (message != null) {
            activity.showErrorMessage(message);
        } else {
            activity.showDefaultErrorMessage();
        }
        // Restores the button state that the click disabled.
        validate();
    }
}
