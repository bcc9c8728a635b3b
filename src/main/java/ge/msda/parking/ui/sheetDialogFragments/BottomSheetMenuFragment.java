/*
 * Main menu sheet for the personal parking screen: onStart fills in the user's full name and
 * wallet number, and each tapped item starts another activity, logs out after a confirmation, or
 * switches to business parking. Almost every handler then asks the hosting activity to close the
 * sheet, so the sheet must be hosted by a MainActivity or the casts fail. Views, strings and click
 * wiring come from BottomSheetMenuFragment_ViewBinding through the base class's bind call.
 */
package ge.msda.parking.ui.sheetDialogFragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.ui.activities.AddCarActivity;
import ge.msda.parking.ui.activities.BankActivity;
import ge.msda.parking.ui.activities.BusinessParkingActivity;
import ge.msda.parking.ui.activities.LoginActivity;
import ge.msda.parking.ui.activities.MainActivity;
import ge.msda.parking.ui.activities.ParkingHistoryActivity;
import ge.msda.parking.ui.activities.ProfileActivity;
import ge.msda.parking.ui.activities.RealEstateActivity;
import ge.msda.parking.ui.activities.SettingsActivity;

public final class BottomSheetMenuFragment extends BaseBottomSheetDialogFragment {

    @BindView(R.id.usernameText)
    TextView username;
    @BindView(R.id.userTpNumber)
    TextView userTpNumber;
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
        // The bottom sheet theme is set in onCreate, before the dialog is built, so that it
        // applies to that dialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    @Override
    protected String getBottomSheetDialogFragmentTag() {
        // The class name serves as the fragment manager tag, so every instance of this menu shares
        // one tag.
        return this.getClass().getName();
    }

    @OnClick(R.id.add_car_item)
    void addCarClicked() {
        // Starts AddCarActivity and then closes the sheet through MainActivity; requireActivity
        // throws when the fragment is no longer attached.
        startActivity(new Intent(getContext(), AddCarActivity.class));
        ((MainActivity) requireActivity()).dismissBottomSheetMenuFragment();
    }

    @OnClick(R.id.logout_app)
    void logout() {
        // Confirmation dialog whose positive button carries the "no" label and only dismisses,
        // while the negative "yes" button logs out and opens LoginActivity through MainActivity.
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setMessage(R.string.logout_question)
                .setCancelable(true)
                .setPositiveButton(no, (di, i) -> {
                    di.dismiss();
                })
                .setNegativeButton(yes, (di, i) -> {
                    App.getInstance().logOut();
                    ((MainActivity) requireContext()).startNewActivityWithoutStack(LoginActivity.class);
                }).create();
        // Button colours are set when the dialog is shown, because getButton returns the buttons
        // only after the dialog has been created.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                AlertDialog dialog1 = (AlertDialog) dialog;
                dialog1.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(requireContext().getResources().getColor(R.color.red));
                dialog1.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(requireContext().getResources().getColor(R.color.appGreen));
            }
        });
        dialog.show();
    }

    @OnClick(R.id.payment_history)
    void showPaymentHistory() {
        startActivity(new Intent(getContext(), ParkingHistoryActivity.class));
        ((MainActivity) requireActivity()).dismissBottomSheetMenuFragment();
    }

    @OnClick(R.id.add_balance_layout)
    void addBalance() {
        startActivity(new Intent(getContext(), BankActivity.class));
        ((MainActivity) requireActivity()).dismissBottomSheetMenuFragment();
    }

    @OnClick(R.id.my_profile_layout)
    void showMyProfile() {
        startActivity(new Intent(getContext(), ProfileActivity.class));
        ((MainActivity) requireActivity()).dismissBottomSheetMenuFragment();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Each link of the user chain is null-checked; if any link is missing the name is empty,
        // otherwise first and last name are joined by one space, e.g. "A" and "B" give "A B".
        String userName = (App.getInstance().getNewUmUser() != null && App.getInstance().getNewUmUser().getPersonInfo() != null &&
                App.getInstance().getNewUmUser().getPersonInfo().getUserInput() != null &&
                App.getInstance().getNewUmUser().getPersonInfo().getUserInput().getFirstName() != null &&
                App.getInstance().getNewUmUser().getPersonInfo().getUserInput().getLastName() != null) ?
                (App.getInstance().getNewUmUser().getPersonInfo().getUserInput().getFirstName() + " " +
                        App.getInstance().getNewUmUser().getPersonInfo().getUserInput().getLastName()) : "";

        username.setText(userName);
        // Prefixes the wallet number, e.g. wallet 123 is shown as "TP - 123".
        userTpNumber.setText("TP - " + App.getInstance().getParkingUser().getWalletNumber());
    }

    @OnClick(R.id.language)
    void languageClick() {
        Intent intent = new Intent(getContext(), SettingsActivity.class);
        // SettingsActivity is opened with the integer extra "data" set to 200, and the sheet is
        // closed afterwards.
        intent.putExtra("data", 200);
        startActivity(intent);
        ((MainActivity) requireActivity()).dismissBottomSheetMenuFragment();
    }

    @OnClick(R.id.business_parking)
    void switchToBusinessParking() {
        // The business flag is set before the business activity is started, so it already holds
        // when that screen starts.
        App.getInstance().setSwitchToBusiness(true);
        ((MainActivity) requireContext()).startNewActivityWithoutStack(BusinessParkingActivity.class);
        ((MainActivity) requireActivity()).dismissBottomSheetMenuFragment();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_bottom_sheet_dialog;
    }

    @OnClick(R.id.show_real_estate)
    void showRealEstate() {
        startActivity(new Intent(getContext(), RealEstateActivity.class));
        ((MainActivity) requireActivity()).dismissBottomSheetMenuFragment();
    }

}
