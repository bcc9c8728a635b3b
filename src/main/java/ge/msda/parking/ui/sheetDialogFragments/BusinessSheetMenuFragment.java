/*
 * Menu sheet for the business parking screen with three actions: log out, switch back to personal
 * parking, and open business history. Handlers cast the host to BusinessParkingActivity, so the
 * sheet must be shown from that activity. Unlike the other two actions, logout runs immediately
 * without a confirmation and does not close the sheet itself.
 */
package ge.msda.parking.ui.sheetDialogFragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindString;
import butterknife.OnClick;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.ui.activities.BusinessHistoryActivity;
import ge.msda.parking.ui.activities.BusinessParkingActivity;
import ge.msda.parking.ui.activities.LoginActivity;
import ge.msda.parking.ui.activities.MainActivity;

public final class BusinessSheetMenuFragment extends BaseBottomSheetDialogFragment{

    @BindString(R.string.language_en)
    String en;
    @BindString(R.string.language_ka)
    String ka;

    @BindString(R.string.yes)
    String yes;
    @BindString(R.string.no)
    String no;
    @BindString(R.string.language_change_question)
    String languageChangeQuestion;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same bottom sheet theme as the personal menu, applied in onCreate before the dialog is
        // built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    @Override
    protected String getBottomSheetDialogFragmentTag() {
        return this.getClass().getName();
    }

    @OnClick(R.id.business_logout_app)
    void logout() {
    App.getInstance().logOut();
    ((BusinessParkingActivity) requireContext()).startNewActivityWithoutStack(LoginActivity.class);
    }

    @OnClick(R.id.parking)
    void switchToParking() {
        ((BusinessParkingActivity) requireContext()).startNewActivityWithoutStack(MainActivity.class);
        ((BusinessParkingActivity) requireActivity()).dismissBottomSheetMenuFragment();
    }

    @OnClick(R.id.payment_history)
    void showHistory() {
        // The history activity is started before the sheet is closed, while the fragment is still
        // attached and can start it.
        startActivity(new Intent(getContext(), BusinessHistoryActivity.class));
        ((BusinessParkingActivity) requireActivity()).dismissBottomSheetMenuFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_business_sheet_dialog;
    }
}
