/*
 * Common base for the app's fragments: it inflates the layout named by getLayoutResourceId, binds
 * annotated fields with ButterKnife, and registers itself as the app-wide connectivity listener
 * while its view exists. Subclasses must call super.onCreateView before touching any bound field.
 * The move helpers pack arguments into a Bundle under fixed string keys and hand the fragment to
 * the activity's auth, UM-registration or profile container; the receiving fragments read those
 * exact keys. showDialog closes a flow by storing the user and restarting into MainActivity.
 */
package ge.msda.parking.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import ge.msda.parking.App;
import ge.msda.parking.MainApplication;
import ge.msda.parking.core.api.RetrofitApi;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.core.response.ParkingUser;
import ge.msda.parking.ui.activities.BaseActivity;
import ge.msda.parking.ui.activities.MainActivity;
import ge.msda.parking.ui.receivers.NetworkChangeReceiver;
import ge.msda.parking.ui.receivers.callbacks.InternetConnectivityListener;

public abstract class BaseFragment extends Fragment implements InternetConnectivityListener {
    /**
     * Root of the current layout; replaced on every onCreateView and used for binding.
     */
    private View view;

    /**
     * Client taken from RetrofitApi.getInstance() when the fragment is constructed; subclasses
     * call it directly.
     */
    protected RetrofitApi retrofitApi = RetrofitApi.getInstance();


    /**
     * Layout inflated by onCreateView; each subclass returns its own.
     */
    protected abstract int getLayoutResourceId();


    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        view = inflater.inflate(getLayoutResourceId(), container, false);

        // Binding happens before control returns to the subclass, so its @BindView and @BindString
        // fields are set once super.onCreateView returns.
        initViews();

        // Registered on every view creation and released with the view in onDestroyView. A later
        // disconnected() call opens NoInternetFragment.
        MainApplication.getInstance().setConnectivityListener(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released only while still registered, so a screen registered since keeps its callbacks.
        if (NetworkChangeReceiver.internetConnectivityListener == this) {
            MainApplication.getInstance().setConnectivityListener(null);
        }
    }

    private void initViews() {
        ButterKnife.bind(this, view);
    }

    /**
     * Reconnecting does nothing here; a subclass may override it.
     */
    @Override
    public void connected() {
    }

    /**
     * Any screen that is the registered listener reacts to a lost connection by pushing
     * NoInternetFragment with false as addFragment's second argument.
     */
    @Override
    public void disconnected() {
        ((BaseActivity) requireActivity()).addFragment(new NoInternetFragment(), false);
    }

    /**
     * Each given view's window token is passed to the input method manager; with no views nothing
     * happens.
     */
    public void hideKeyboard(View... views) {
        for (View view : views) {
            InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * fillId is unboxed by putLong, so it must not be null. The target fragment always goes to the
     * auth container.
     */
    public void moveTo(String uuid, String verificationType, Long fillId, Fragment fragment, Activity activity) {
        Bundle bundle = new Bundle();

        bundle.putString("UUID_KEY", uuid);
        bundle.putString("AUTH_VERIFICATION_TYPE", verificationType);
        bundle.putLong("FILL_ID", fillId);
        fragment.setArguments(bundle);

        ((BaseActivity) activity).addAuthFragment(fragment, true);
    }

    /**
     * Same as moveTo plus ENTERED_PHONE and DELAY_TIME; the delay travels as a String, not a
     * number.
     */
    public void moveToVerification(String uuid, String verificationType, Long fillId, Fragment fragment, Activity activity, String enteredPhone, String delayTime) {
        Bundle bundle = new Bundle();

        bundle.putString("UUID_KEY", uuid);
        bundle.putString("AUTH_VERIFICATION_TYPE", verificationType);
        bundle.putLong("FILL_ID", fillId);
        bundle.putString("ENTERED_PHONE", enteredPhone);
        bundle.putString("DELAY_TIME", delayTime);
        fragment.setArguments(bundle);
        ((BaseActivity) activity).addAuthFragment(fragment, true);

    }

    /**
     * The Long and Boolean arguments are unboxed for the Bundle and isUmRegistration again for the
     * branch, so none may be null. true sends the fragment to addUmRegFragment, the container
     * AcceptRulesFragment also uses; false sends it to addAuthFragment.
     */
    public void moveToFill(String uuid, Long fillId, Boolean fillCitizen, Boolean fillEmail, Boolean fillPhone, String citizenship, Fragment fragment, Activity activity, Boolean isUmRegistration) {
        Bundle bundle = new Bundle();

        bundle.putString("UUID_KEY", uuid);
        bundle.putLong("FILL_ID", fillId);
        bundle.putBoolean("FILL_CITIZEN", fillCitizen);
        bundle.putBoolean("FILL_EMAIL", fillEmail);
        bundle.putBoolean("FILL_PHONE", fillPhone);
        bundle.putString("CITIZENSHIP", citizenship);
        bundle.putBoolean("IS_UM_REGISTRATION", isUmRegistration);
        fragment.setArguments(bundle);


        if (isUmRegistration) {
            ((BaseActivity) activity).addUmRegFragment(fragment, true);
        } else {
            ((BaseActivity) activity).addAuthFragment(fragment, true);
        }
    }

    /**
     * Superset of moveToFill's keys. The prefixes are mixed: lastname is stored as
     * CITIZEN_LASTNAME, but firstname and birthdate as FOREIGN_FIRSTNAME and FOREIGN_BIRTHDATE, so
     * readers must use exactly these keys.
     */
    public void moveToFillWithCitizenship(String uuid, Long fillId, Boolean fillCitizen, Boolean fillEmail,
                                          Boolean fillPhone, String citizenship, String personalNumber,
                                          String lastname, String firstname, String birthdate, Fragment fragment,
                                          Activity activity, Boolean isUmRegistration, String newPhone, String newEmail) {
        Bundle bundle = new Bundle();

        bundle.putString("UUID_KEY", uuid);
        bundle.putLong("FILL_ID", fillId);


        bundle.putBoolean("FILL_CITIZEN", fillCitizen);
        bundle.putBoolean("FILL_EMAIL", fillEmail);
        bundle.putBoolean("FILL_PHONE", fillPhone);
        bundle.putString("CITIZENSHIP", citizenship);
        bundle.putString("PERSONAL_NUMBER", personalNumber);
        bundle.putString("CITIZEN_LASTNAME", lastname);
        bundle.putString("FOREIGN_FIRSTNAME", firstname);
        bundle.putString("FOREIGN_BIRTHDATE", birthdate);
        bundle.putBoolean("IS_UM_REGISTRATION", isUmRegistration);
        bundle.putString("NEW_PHONE", newPhone);
        bundle.putString("NEW_EMAIL", newEmail);


        fragment.setArguments(bundle);

        if (isUmRegistration) {
            ((BaseActivity) activity).addUmRegFragment(fragment, true);
        } else {
            ((BaseActivity) activity).addAuthFragment(fragment, true);

        }
    }

    /**
     * Only PROFILE_EDIT_PID is passed, and the fragment goes to the profile container.
     */
    public void moveToProfileEdit(Fragment fragment, Activity activity, String editPid) {
        Bundle bundle = new Bundle();
        bundle.putString("PROFILE_EDIT_PID", editPid);
        fragment.setArguments(bundle);
        ((BaseActivity) activity).addProfileFragment(fragment, true);
    }

    /**
     * The dialog is not cancelable, so back and outside taps leave it open; the positive button is
     * its only exit. res must hold a non-null result by the time that button is pressed.
     */
    public void showDialog(String message, String positiveButton, MsdaResponse<ParkingUser> res) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setMessage(message);
        builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The user is stored before the activity switch, so MainActivity starts with it
                // already set.
                App.getInstance().setParkingUser(res.getResult().getData());
                ((BaseActivity) requireActivity()).startNewActivityWithoutStack(MainActivity.class);
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

}
