/*
 * Lets the user re-verify personal data for a fixed personal number and submit it as a profile
 * update. The personal number comes from the arguments and is shown read-only. Typing a last name
 * of two or more characters enables a check request that sends the number and that last name. A
 * match fills in the first name and birth date as read-only fields and shows the checked-data
 * section. The update button then sends the same number, the current last name and the user id,
 * flags the profile as updated and goes back.
 */
package ge.msda.parking.ui.fragments.profile;

import android.os.Bundle;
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
import com.google.android.material.textfield.TextInputLayout;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.core.response.ProfileInfoCheckResponse;
import ge.msda.parking.ui.activities.BaseActivity;
import ge.msda.parking.ui.fragments.BaseFragment;
import ge.msda.parking.ui.utils.uiUtil.ButtonUtils;

public class EditPersonalInfoFragment extends BaseFragment {
    @BindView(R.id.etPersonalNumber)
    TextInputEditText etPersonalNumber;
    @BindView(R.id.etFirstname)
    TextInputEditText etFirstname;
    @BindView(R.id.etLastname)
    TextInputEditText etLastname;
    @BindView(R.id.etBirthDate)
    TextInputEditText etBirthDate;
    @BindView(R.id.btnCheckPersonalData)
    Button btnCheckPersonalData;
    @BindView(R.id.lnPersonCheckedData)
    LinearLayout lnPersonCheckedData;
    @BindView(R.id.btnUpdateInformatio)
    Button btnUpdateInformation;
    @BindView(R.id.tilEditFirstname)
    TextInputLayout tilEditFirstname;
    @BindView(R.id.tilEditBirthdate)
    TextInputLayout tilEditBirthdate;
    @BindView(R.id.tvErrorInput)
    TextView tvErrorInput;
    @BindString(R.string.no_person_found)
    String no_person_found;
    @BindString(R.string.dataChanged)
    String dataChanged;
    /**
     * Personal number from the "PROFILE_EDIT_PID" argument. It stays null without arguments and is
     * sent unchanged with both requests.
     */
    private String pid = null;


    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_edit_personal_info;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            pid = bundle.getString("PROFILE_EDIT_PID");
            // A null argument shows as an empty field, which is still locked.
            String personalNumber = (pid == null) ? "" : pid;
            etPersonalNumber.setText(personalNumber);
            // The number can't be edited, so both requests use the value from the arguments.
            disableEdittextInput(etPersonalNumber);
        }

        ButtonUtils.disableGreenButton(btnCheckPersonalData);
        etLastname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // One character or none keeps the button disabled; two or more enable it, with no
                // other check on the text.
                if (s.length() > 1) {
                    ButtonUtils.enableBlueButton(btnCheckPersonalData);
                } else {
                    ButtonUtils.disableGreenButton(btnCheckPersonalData);
                }
            }
        });

        btnCheckPersonalData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retrofitApi.profileInfoCheck(pid, etLastname.getText().toString(), new RestCallback<MsdaResponse<ProfileInfoCheckResponse>>() {

                    @Override
                    public void onResponse(MsdaResponse<ProfileInfoCheckResponse> profileInfoCheckResponseMsdaResponse) {
                        super.onResponse(profileInfoCheckResponseMsdaResponse);
                        // A successful response without data is reported with the no_person_found
                        // string.
                        if (profileInfoCheckResponseMsdaResponse.isData()) {
                            showUserInfo(profileInfoCheckResponseMsdaResponse.getResult().getData());
                        } else {
                            ((BaseActivity) requireActivity()).showErrorMessage(no_person_found);
                        }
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

        btnUpdateInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last name is read again at click time and the user id comes from App; the
                // first name and birth date shown from the check are not sent.
                retrofitApi.profileUserInfoChange(pid, etLastname.getText().toString(), App.getInstance().getNewUmUser().getId().toString(), new RestCallback<MsdaResponse<Void>>() {
                    @Override
                    public void onResponse(MsdaResponse<Void> voidMsdaResponse) {
                        super.onResponse(voidMsdaResponse);
                        ((BaseActivity) requireActivity()).showSuccessMessage(dataChanged);
                        // Success shows a message, sets the profile-updated flag in App, then
                        // navigates back.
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
        });

        return view;
    }

    private void disableEdittextInput(TextInputEditText view) {
        // Disabling the field and making it non-clickable and non-focusable together stop both
        // typing and focus by tap.
        view.setEnabled(false);
        view.setClickable(false);
        view.setFocusable(false);
    }


    private void showUserInfo(ProfileInfoCheckResponse profileData) {
        // The check button is disabled after a match; editing the last name re-enables it through
        // the text watcher.
        ButtonUtils.disableGreenButton(btnCheckPersonalData);
        hideKeyboard(btnCheckPersonalData);
        etFirstname.setText(profileData.getFirstName());
        // The birth date is reformatted by convertDate before display, so the response value must
        // have the layout that method expects.
        etBirthDate.setText(convertDate(profileData.getBirthDate()));
        disableEdittextInput(etFirstname);
        disableEdittextInput(etBirthDate);
        lnPersonCheckedData.setVisibility(View.VISIBLE);
    }

    // Turns a "yyyy-MM-dd..." value into "dd-MM-yyyy".
    private String convertDate(String date) {
        // Needs at least 10 characters, otherwise substring throws; a null date throws
        // NullPointerException. Anything past index 10, such as a time part, is dropped.
        String mDate = date.substring(0, 10);
        String year = mDate.substring(0, 4);
        String month = mDate.substring(5, 7);
        String day = mDate.substring(8, 10);
        // Characters 0-3, 5-6 and 8-9 are taken as year, month and day, so a value shaped
        // ABCD-EF-GH... becomes GH-EF-ABCD. The separators at positions 4 and 7 are not checked.
        return day + "-" + month + "-" + year;
    }

}
