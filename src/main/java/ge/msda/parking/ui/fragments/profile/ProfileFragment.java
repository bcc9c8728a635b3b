/*
 * Shows the signed-in user's name, birth date, personal number, primary phone and e-mail, read
 * from the user object held by App. It also opens the edit screens for personal info, phone and
 * e-mail. Each edit handler sets the activity's header title and hands a new edit fragment to
 * moveToProfileEdit. When an edit screen sets App's profile-data-updated flag, onResume clears it
 * and calls checkSession. checkSession fetches the session user, stores it in App and in this
 * fragment, and redraws the fields.
 */
package ge.msda.parking.ui.fragments.profile;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.core.response.TwoFaSubmitResponse;
import ge.msda.parking.core.response.UserInput;
import ge.msda.parking.ui.activities.BaseActivity;
import ge.msda.parking.ui.fragments.BaseFragment;
import ge.msda.parking.ui.utils.uiUtil.Utils;

public class ProfileFragment extends BaseFragment {

    @BindView(R.id.tvName)
    TextView tvName;

    @BindView(R.id.tvBirthDate)
    TextView tvBirthDate;

    @BindView(R.id.tvPersonalNumber)
    TextView tvPersonalNumber;

    @BindView(R.id.tvPhoneNumber)
    TextView tvPhoneNumber;

    @BindView(R.id.tvEmail)
    TextView tvEmail;

    /**
     * Taken from App when the fragment instance is created, not each time the screen is shown.
     * Only checkSession replaces it.
     */
    TwoFaSubmitResponse user = App.getInstance().getNewUmUser();

    @BindString(R.string.myProfile)
    String myProfile;

    @BindString(R.string.updatePersonalInformation)
    String updatePersonalInformation;

    @BindString(R.string.updateEmail)
    String updateEmail;

    @BindString(R.string.updatePhone)
    String updatePhone;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_profile;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        setupUi();

        return view;
    }

    /**
     * Each field is filled only when its source object exists, and a null string becomes empty
     * text. A user without person info therefore leaves name, birth date and personal number as
     * the layout set them. With a first name present and a null last name, the name shows the
     * first name followed by a single space.
     */
    private void setupUi() {
        if (user.getPersonInfo() != null &&
                user.getPersonInfo().getUserInput() != null) {

            UserInput userInput = user.getPersonInfo().getUserInput();
            tvPersonalNumber.setText(userInput.getPid() == null ? "" : userInput.getPid());

            String firstName = userInput.getFirstName() == null ? "" : userInput.getFirstName();
            String lastName = userInput.getLastName() == null ? "" : userInput.getLastName();
            tvName.setText(firstName + " " + lastName);

            // The birth date goes through Utils.getFormattedDate with the pattern dd/MM/yyyy, and
            // the result is shown as returned.
            String birthDate = Utils.getFormattedDate(userInput.getBirthDate(), "dd/MM/yyyy");
            tvBirthDate.setText(birthDate);
        }

        if (user.getPrimaryPhone() != null) {
            tvPhoneNumber.setText(user.getPrimaryPhone().getPhone() == null ? "" : user.getPrimaryPhone().getPhone());
        }

        if (user.getPrimaryEmail() != null) {
            tvEmail.setText(user.getPrimaryEmail().getEmail() == null ? "" : user.getPrimaryEmail().getEmail());
        }
    }

    private void checkSession() {
        retrofitApi.umSession(new RestCallback<MsdaResponse<TwoFaSubmitResponse>>() {
            @Override
            public void onResponse(MsdaResponse<TwoFaSubmitResponse> response) {
                super.onResponse(response);

                // Only a response that carries data replaces the user. Otherwise, and on any
                // failure, the current values stay on screen.
                if (response.isData()) {
                    // Storing the user in App as well means later screens and new instances of
                    // this fragment start from the refreshed user.
                    App.getInstance().setNewUmUser(response.getResult().getData());
                    user = response.getResult().getData();
                    setupUi();
                    Log.e("2222", "checkSession - 200");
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

    @OnClick(R.id.llEditPersonalInfo)
    void moveToEditPersonalInfo() {
        ((BaseActivity) requireActivity()).headerTitle.setText(updatePersonalInformation);
        // Person info may be missing, as setupUi allows
        String pid = user.getPersonInfo() != null && user.getPersonInfo().getUserInput() != null
                ? user.getPersonInfo().getUserInput().getPid() : "";
        // The personal number is handed to the edit screen as its argument, while the phone and
        // e-mail edits pass an empty string.
        moveToProfileEdit(new EditPersonalInfoFragment(), requireActivity(), pid);
    }

    @OnClick(R.id.llEditPhone)
    void moveToEditPhone() {
        ((BaseActivity) requireActivity()).headerTitle.setText(updatePhone);
        moveToProfileEdit(new EditPhoneFragment(), requireActivity(), "");
    }

    @OnClick(R.id.llEditEmail)
    void moveToEditEmail() {
        ((BaseActivity) requireActivity()).headerTitle.setText(updateEmail);
        moveToProfileEdit(new EditEmailFragment(), requireActivity(), "");
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity) requireActivity()).headerTitle.setText(myProfile);

        // The flag is cleared before the request starts, so returning to this screen does not
        // refetch unless another edit sets it again. EditPhoneFragment sets it after a successful
        // number change.
        if (App.getInstance().getProfileDataUpdated()) {
            App.getInstance().saveProfileDataUpdated(false);
            Log.e("1111", "onResume()");
            checkSession();
        }

    }
}
