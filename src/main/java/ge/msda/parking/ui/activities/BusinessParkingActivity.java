/*
 * Business home screen with no header. It loads BusinessParkingFragment into the business frame,
 * and the bottom menu opens a BusinessSheetMenuFragment sheet. Going offline disables the menu and
 * swaps in NoInternetFragment; reconnecting re-enables the menu and runs the base translation
 * check. Back sends the whole task to the background instead of closing the screen.
 */
package ge.msda.parking.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import ge.msda.parking.R;
import ge.msda.parking.ui.fragments.BusinessParkingFragment;
import ge.msda.parking.ui.fragments.NoInternetFragment;
import ge.msda.parking.ui.receivers.NetworkChangeReceiver;
import ge.msda.parking.ui.sheetDialogFragments.BusinessSheetMenuFragment;

public class BusinessParkingActivity extends BaseActivity {

    @BindView(R.id.business_bottom_menu)
    LinearLayout bottomMenu;

    private BusinessSheetMenuFragment businessSheetMenuFragment;


    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_business_parking;
    }

    @Override
    protected HeaderResource getHeaderParams() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not added to the back stack, so it is the screen's base fragment.
        addBusinessFragment(new BusinessParkingFragment(), false);
        bottomMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new sheet is made per click; the field keeps the latest one for
                // dismissBottomSheetMenuFragment.
                businessSheetMenuFragment = new BusinessSheetMenuFragment();
                businessSheetMenuFragment.show(getSupportFragmentManager(), "sheet");
            }
        });
        // Sets the receiver's static listener to this activity, alongside the listener the base
        // class sets in onResume.
        NetworkChangeReceiver.internetConnectivityListener = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void dismissBottomSheetMenuFragment() {
        if (businessSheetMenuFragment != null) {
            businessSheetMenuFragment.dismiss();
        }
    }

    @Override
    public void connected() {
        super.connected();
        bottomMenu.setClickable(true);
    }

    @Override
    public void disconnected() {
        bottomMenu.setClickable(false);
        // Replaces the current fragment without a back-stack entry.
        addBusinessFragment(new NoInternetFragment(), false);
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }
}
