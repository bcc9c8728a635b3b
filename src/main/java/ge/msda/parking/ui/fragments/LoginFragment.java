/*
 * Logs the user in with a username and password and routes by the server's reply status. init
 * watches both text fields and enables the entry button only while the username passes
 * RxAuthorUtils's check and the password is non-empty. logInClick calls newLogin. REQUIRES_TWO_FA
 * goes to handleTwoFa, which either opens a method-choice screen or calls twoFaSend to open code
 * confirmation. REQUIRES_FILL shows a dialog leading to checkRequiresFill, which picks the first
 * fill screen from the missing fields. uuid and fillId are written by logInClick and read later by
 * checkRequiresFill.
 */
package ge.msda.parking.ui.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.response.AuthResponse;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.core.response.TwoFaSendResponse;
import ge.msda.parking.core.utils.VerificationType;
import ge.msda.parking.rx.ui.RxAuthorUtils;
import ge.msda.parking.rx.ui.RxEditTextUtil;
import ge.msda.parking.ui.activities.BaseActivity;
import ge.msda.parking.ui.activities.PasswordResetActivity;
import ge.msda.parking.ui.utils.appUtil.InsufficienceFields;
import ge.msda.parking.ui.utils.uiUtil.AuthStatus;
import ge.msda.parking.ui.utils.uiUtil.ButtonUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

public class LoginFragment extends BaseFragment {


    @BindString(R.string.verify)
    String verify;

    @BindView(R.id.username_edit_text)
    TextInputEditText username;

    @BindView(R.id.password_edit_text)
    TextInputEditText password;

    @BindView(R.id.entry_button)
    Button entryButton;

    @BindView(R.id.checkBoxUsernameLogin)
    CheckBox rememberUsername;

    /**
     * uuid stays null and fillId stays -1 until a REQUIRES_FILL or temporary-password reply sets
     * them.
     */
    private String uuid = null;
    private Long fillId = -1L;

    /**
     * Subscription that turns the entry button on and off as the fields change.
     */
    private Disposable userAndPassword;


    @BindString(R.string.authorisation)
    String authorisation;


    @BindString(R.string.dataIsIncomplete)
    String dataIsIncomplete;

    @BindString(R.string.fillIn)
    String fillIn;

    @BindString(R.string.fillInInfo)
    String fillInInfo;

    @BindString(R.string.phoneIsAlreadyUsed)
    String phoneIsAlreadyUsed;


    /**
     * Text-change streams of the two fields. userAndPasswordDisposable combines them.
     */
    private Observable<String> userNameObservable;
    private Observable<String> passwordObservable;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  super.onCreateView(inflater, container, savedInstanceState);
        init();
        return view;
    }

    private void init() {
        ((BaseActivity)requireActivity()).headerTitle.setText(authorisation);
        // The button starts disabled and is enabled only by the combined field check.
        ButtonUtils.disableGreenButton(entryButton);
        userNameObservable = RxEditTextUtil.getObservableAfterTextChange(username);
        passwordObservable = RxEditTextUtil.getObservableAfterTextChange(password);

        // Must follow the two observable assignments, because combineLatest takes both streams.
        userAndPassword = userAndPasswordDisposable();

        // An empty stored name means nothing was remembered. A non-empty one is prefilled and the
        // checkbox is ticked.
        if (!App.getInstance().getLoginUserName().equals("")) {
            username.setText(App.getInstance().getLoginUserName());
            rememberUsername.setChecked(true);
        } else {
            rememberUsername.setChecked(false);
        }
    }


    @OnClick(R.id.entry_button)
    protected void logInClick(Button button) {
        // Disabled while the request runs, to stop a second submit. Only the two failure callbacks
        // re-enable it.
        ButtonUtils.disableGreenButton(button);
        hideKeyboard(username, password);
        ((BaseActivity) requireActivity()).showProgress();

        retrofitApi.newLogin(username.getText().toString(), password.getText().toString(), false, new RestCallback<MsdaResponse<AuthResponse>>() {
            @Override
            public void onResponse(MsdaResponse<AuthResponse> response) {
                super.onResponse(response);
                ((BaseActivity) requireActivity()).hideProgress();
                // A reply without data, with a null status, or with an unmatched status only hides
                // the progress.
                if(response.isData()){
                    if(response.getResult().getData().status !=null) {
                        if (response.getResult().getData().status.equals(AuthStatus.REQUIRES_TWO_FA.name())) {
                            // The remember-username choice is saved only in the two-factor branch.
                            // Saving "" makes init treat the name as not remembered.
                            if (rememberUsername.isChecked()) {
                                App.getInstance().saveLoginUsername(username.getText().toString());
                            } else {
                                App.getInstance().saveLoginUsername("");
                            }
                            handleTwoFa(response.getResult().getData());
                        } else if (response.getResult().getData().getStatus().equals(AuthStatus.REQUIRES_FILL.name())) {
                            fillId = response.getResult().getData().getId();
                            // A new random UUID is created for each REQUIRES_FILL reply and later
                            // sent to the fill screens together with fillId.
                            uuid = UUID.randomUUID().toString();

                            showRequireFillDialog(response.getResult().getData().getInsufficientFields());
                        } else if (response.getResult().getData().getStatus().equals(AuthStatus.REQUIRES_TMP_PASSWORD_CHANGE.name())) {
                            UmPasswordFragment umPasswordFragment = new UmPasswordFragment();
                            fillId = response.getResult().getData().getId();
                            // For a temporary password, UmPasswordFragment is opened with the
                            // returned id. The remaining flags are false and the strings empty.
                            moveToFillWithCitizenship(AuthStatus.REQUIRES_TMP_PASSWORD_CHANGE.name(), fillId, false, false, false, "", "", "", "", "", umPasswordFragment, requireActivity(), false, "", "");
                        }
                    }
                }

            }

            @Override
            public void onFailure(Throwable t) {
                // Unexpected failure: a generic error is shown and the button is enabled again.
                super.onFailure(t);
                ((BaseActivity) requireActivity()).showDefaultErrorMessage();
                ((BaseActivity) requireActivity()).hideProgress();
                ButtonUtils.enableBlueButton(entryButton);
            }

            @Override
            public void onHandledFailure(String message) {
                // Failure with a server message: that message is shown and the button is enabled
                // again.
                super.onHandledFailure(message);
                ((BaseActivity) requireActivity()).showErrorMessage(message);
                ((BaseActivity) requireActivity()).hideProgress();
                ButtonUtils.enableBlueButton(entryButton);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


    /**
     * The dialog cannot be cancelled, so its only way out is the button that starts the fill flow.
     */
    private void showRequireFillDialog(ArrayList<String> insufficientFields) {

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

        builder.setTitle(dataIsIncomplete);
        builder.setMessage(fillIn);
        builder.setPositiveButton(fillInInfo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                checkRequiresFill(insufficientFields);
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }


    /**
     * If both phone and email verification are on, VerificationTypeFragment lets the user choose.
     * If only one is on, a code is sent at once to that target, and phone is checked before email.
     * If neither is on, or TWO_FA or the UUID is null, nothing happens.
     */
    private void handleTwoFa(AuthResponse authData) {
        if (authData.TWO_FA != null) {
            if (authData.getTWO_FA().getPHONE_VERIFICATION() && authData.getTWO_FA().getEMAIL_VERIFICATION()) {
                VerificationTypeFragment verificationTypeFragment = new VerificationTypeFragment();
                moveTo(authData.getUUID(), "", authData.getId(), verificationTypeFragment, requireActivity());
            } else if (authData.getTWO_FA().getPHONE_VERIFICATION()) {
                if (authData.getUUID() != null) {
                    twoFaSend(authData.getUUID(), VerificationType.PHONE_VERIFICATION.name(), authData.getId());
                }
            } else if (authData.getTWO_FA().getEMAIL_VERIFICATION()) {
                if (authData.getUUID() != null) {
                    twoFaSend(authData.getUUID(), VerificationType.EMAIL_VERIFICATION.name(), authData.getId());
                }
            }

        }
    }


    /**
     * Field names are compared with lowercased enum names. For example, ["email"] opens
     * FillEmailFragment. Two fields in either order open a combined flow. Zero fields, or three or
     * more, open the full flow. An unrecognised name does nothing. In each moveToFill call, the
     * three booleans line up with citizenship, email and phone.
     */
    private void checkRequiresFill(ArrayList<String> fields) {
        if (fields.size() == 1) {
            String field = fields.get(0);
            if (field.equals(InsufficienceFields.EMAIL.name().toLowerCase())) {
                FillEmailFragment fillEmailFragment = new FillEmailFragment();
                moveTo(uuid, "", fillId, fillEmailFragment, requireActivity());
            } else if (field.equals(InsufficienceFields.PHONE.name().toLowerCase())) {
                FillPhoneFragment fillPhoneFragment = new FillPhoneFragment();
                moveTo(uuid, "", fillId, fillPhoneFragment, requireActivity());
            } else if (field.equals(InsufficienceFields.CITIZENSHIP.name().toLowerCase())) {
                CitizenTypeFragment citizenTypeFragment = new CitizenTypeFragment();
                moveToFill(uuid, fillId, true, false, false, "", citizenTypeFragment, requireActivity(), false);
            }
        } else if (fields.size() == 2) {
            String firstField = fields.get(0);
            String secondField = fields.get(1);
            // && binds tighter than ||, so each test accepts exactly one pair in either order,
            // such as "email","citizenship".
            if (firstField.equals("citizenship")
                    && secondField.equals("email")
                    || firstField.equals("email")
                    && secondField.equals("citizenship")) {
                CitizenTypeFragment citizenTypeFragment = new CitizenTypeFragment();
                moveToFill(uuid, fillId, true, true, false
                        , null, citizenTypeFragment, requireActivity(), false);

            } else if (firstField.equals("citizenship")
                    && secondField.equals("phone")
                    || firstField.equals("phone")
                    && secondField.equals("citizenship")) {
                CitizenTypeFragment citizenTypeFragment = new CitizenTypeFragment();
                moveToFill(uuid, fillId, true, false, true,
                        null, citizenTypeFragment, requireActivity(), false);

            } else if (firstField.equals("email")
                    && secondField.equals("phone")
                    || firstField.equals("phone")
                    && secondField.equals("email")) {
                // Without citizenship, the email-and-phone flow starts at the phone screen.
                FillPhoneFragment fillPhoneFragment = new FillPhoneFragment();
                moveToFill(uuid, fillId, false, true, true,
                        null, fillPhoneFragment, requireActivity(), false);

            }
        } else {

            // Reached for an empty list as well as for three or more fields, and asks for all
            // three.
            CitizenTypeFragment citizenTypeFragment = new CitizenTypeFragment();
            moveToFill(uuid, fillId, true, true, true,
                    null, citizenTypeFragment, requireActivity(), false);

        }
    }

    /**
     * Asks the server to send a code to the given target. With data, it opens
     * SmsCodeConfirmFragment with the masked target and the resend delay.
     */
    private void twoFaSend(String uuid, String targetType, Long fillId) {
        retrofitApi.twoFaSend(uuid, targetType, new RestCallback<MsdaResponse<TwoFaSendResponse>>() {
            @Override
            public void onResponse(MsdaResponse<TwoFaSendResponse> response) {
                super.onResponse(response);
                if (response.isData()) {
                    // The email goes with EMAIL_VERIFICATION. Any other type takes the phone.
                    String sensitiveInfo = Objects.equals(targetType, VerificationType.EMAIL_VERIFICATION.name()) ?
                            response.getResult().getData().getEmail() : response.getResult().getData().getPhone();
                    SmsCodeConfirmFragment smsCodeConfirmFragment = new SmsCodeConfirmFragment();
                    // A missing delay is passed on as an empty string.
                    String delay = response.getResult().getData().getDelay() != null ?
                            response.getResult().getData().getDelay() : "";
                    moveToVerification(uuid, targetType, fillId, smsCodeConfirmFragment, requireActivity()
                            , sensitiveInfo, delay);

                    // A null duplicates flag counts as false. When it is true, the alert appears
                    // after navigation has already started.
                    if (response.getResult().getData().getDuplicates() != null && response.getResult().getData().getDuplicates()) {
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
        });
    }

    private void showMessage(String message) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(requireContext());
        alertBuilder.setMessage(message);
        alertBuilder.setPositiveButton(
                verify,
                (dialog, which) -> {
                    dialog.dismiss();
                });
        alertBuilder.show();
    }


    @OnClick(R.id.password_reset_text)
    void passwordReset() {
        startActivity(new Intent(requireContext(), PasswordResetActivity.class));
    }

    @OnClick(R.id.to_login_link)
    void toAuthInstructions() {
        ((BaseActivity)requireActivity()).addAuthFragment(new AuthInstructionsFragment(), true);
    }


    /**
     * combineLatest emits only after each field has emitted at least once, then on every later
     * change of either field. For example, a valid username with an empty password gives false and
     * keeps the button disabled. A valid username with "x" gives true.
     */
    private Disposable userAndPasswordDisposable() {
        return Observable.combineLatest(userNameObservable, passwordObservable,
                (login, pass) -> RxAuthorUtils.authCheck(login, RxAuthorUtils.InputType.USERNAME) && pass != null && !pass.isEmpty())
                .subscribe(acceptable -> {
                    if (acceptable) {
                        ButtonUtils.enableBlueButton(entryButton);
                    } else {
                        ButtonUtils.disableGreenButton(entryButton);
                    }
                });
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_login;
    }
}
