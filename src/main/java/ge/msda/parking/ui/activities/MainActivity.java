/*
 * Main screen built around a bottom navigation bar whose items swap fragments in the content area,
 * while the nav_menu item opens a bottom sheet instead. On creation it queues socket work for when
 * a network is connected, asks for notification permission and registers the messaging token if
 * none is stored. It then picks the first content: the fine fragment for a deep link or caller
 * request, parking history when the balance ran out, or, after asking the server, the
 * started-parking screen or the parking fragment. Fragments call back to set the badge, dismiss
 * the sheet and lock or show the bar.
 */
package ge.msda.parking.ui.activities;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;

import butterknife.BindString;
import butterknife.BindView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.response.DeviceTokenResponse;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.core.response.StartDetails;
import ge.msda.parking.ui.fragments.FineFragment;
import ge.msda.parking.ui.fragments.MapFragment;
import ge.msda.parking.ui.fragments.NoInternetFragment;
import ge.msda.parking.ui.fragments.ParkingFragment;
import ge.msda.parking.ui.fragments.PassFragment;
import ge.msda.parking.ui.services.SocketWork;
import ge.msda.parking.ui.sheetDialogFragments.BottomSheetMenuFragment;

import org.parceler.Parcels;

public class MainActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener {
    @BindString(R.string.yes)
    String yes;
    @BindString(R.string.no)
    String no;
    @BindView(R.id.bottom_navigation)
    BottomNavigationView bottomNavigationView;
    /**
     * Inflated once by getBadge and added as an extra child of the navigation bar; its layout
     * depends on the app language.
     */
    private View notificationsBadge = null;
    private View countView = null;
    /**
     * Kept so dismissBottomSheetMenuFragment can close the latest sheet; null until nav_menu is
     * first tapped.
     */
    private BottomSheetMenuFragment bottomSheetMenuFragment;

    /**
     * Set true when the permission is granted or the platform does not require it; stays false
     * after a refusal.
     */
    private Boolean hasNotificationPermission = false;
    private static final int PERMISSION_REQUEST_CODE = 3;
    private static final String POST_NOTIFICATION = Manifest.permission.POST_NOTIFICATIONS;
    private String[] permissions = new String[]{POST_NOTIFICATION};

    private Boolean isFirstRun = true;


    @Override
    protected HeaderResource getHeaderParams() {
        return null;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // SocketWork runs only while a network connection exists, and a new one-time request is
        // enqueued on every creation of this activity.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(SocketWork.class)
                .setConstraints(constraints)
                .build();


        App.getInstance().workManager.enqueue(request);

        bottomNavigationView.setOnNavigationItemSelectedListener(this);

        // getBadge must run before addView because it is what fills notificationsBadge; adding a
        // null child would throw.
        getBadge();
        bottomNavigationView.addView(notificationsBadge);
        App.getInstance().setSwitchToBusiness(false);

        getPostNotificationPermissions();

        // The token is saved below only after the server confirms it, so an empty value means no
        // registration has succeeded yet. A failed attempt is retried on the next creation.
        if (App.getInstance().getDeviceToken().isEmpty()) {
            retrieveAndSendToServerDeviceToken();
        }

        // A missing MOVE_TO_FINE_FRAGMENT extra reads as 1. Either the AddCarActivity fine code or
        // any data URI opens the fine fragment and checks menu item 3 to match.
        int launchFineFragment = getIntent().getIntExtra("MOVE_TO_FINE_FRAGMENT", 1);
        Uri data = getIntent().getData();
        if (launchFineFragment == AddCarActivity.MOVE_TO_FINE_CODE || data != null) {
            addFragment(new FineFragment(), true);
            bottomNavigationView.getMenu().getItem(3).setChecked(true);
        } else {
            if(App.getInstance().getBalanceRunOut()){
                // The flag and parking type are reset before leaving, so this branch runs only
                // once per run-out. The stack is cleared and parking history replaces this screen.
                App.getInstance().saveBalanceRunOut(false);
                App.getInstance().saveParkingType("");
                Intent intent = new Intent(getApplicationContext(), ParkingHistoryActivity.class);
                clearStack();
                startActivity(intent);
            }else
            retrofitApi.activeParking(new RestCallback<MsdaResponse<StartDetails>>() {
                @Override
                public void onResponse(MsdaResponse<StartDetails> response) {
                    super.onResponse(response);
                    if (response.isData()) {
                        Intent intent = new Intent(getApplicationContext(), ParkingStartedActivity.class);
                        intent.putExtra("START_DETAILS", Parcels.wrap(response.getResult().getData()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        ParkingFragment fragment = new ParkingFragment();
                        addFragment(fragment, false);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    super.onFailure(t);
                    showDefaultErrorMessage();
                }

                @Override
                public void onHandledFailure(String errorMessage) {
                    super.onHandledFailure(errorMessage);
                    showErrorMessage(errorMessage);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Progress is hidden on every outcome, success or failure.
                    hideProgress();
                }
            });
        }
    }

    private void retrieveAndSendToServerDeviceToken() {

        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                // getResult throws when the token task failed; this try turns that into a toast
                // instead of a crash.
                try {
                    Log.e("TOKEN", "retrieved   !");
                    retrofitApi.registerDeviceToken(task.getResult(), new RestCallback<MsdaResponse<DeviceTokenResponse>>() {


                        @Override
                        public void onResponse(MsdaResponse<DeviceTokenResponse> response) {
                            super.onResponse(response);
                            // The token is stored only for data with success true. A false or
                            // empty reply leaves the stored token empty.
                            if (response.isData() && response.getResult().getData().getSuccess()) {
                                Log.e("REGISTERR", "device toke = success");
                                App.getInstance().saveDeviceToken(task.getResult());
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            super.onFailure(t);
                        }

                        @Override
                        public void onHandledFailure(String errorMessage) {
                            super.onHandledFailure(errorMessage);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                } catch (Exception exception) {
                    Toast.makeText(MainActivity.this, "Could not enabled to retrieve device token", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    private void getPostNotificationPermissions() {
        // The runtime notification permission exists only from API 33. Older versions post without
        // asking, so the flag is set directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), POST_NOTIFICATION) == PackageManager.PERMISSION_GRANTED) {
                hasNotificationPermission = true;
            } else ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
        } else {
            hasNotificationPermission = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first result is read because a single permission is requested. An empty
            // array, as from a cancelled request, counts as refused.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                hasNotificationPermission = true;
            } else {
                Toast.makeText(MainActivity.this, "Permission denied to to get notifications", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears every notification this app has posted each time the screen returns to the
        // foreground.
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    public void addBadgeCount(int count) {
        Log.e("count", count + " ");
        // For example, 3 shows a badge reading 3 on the nav_free_parking item, while 0 or a
        // negative count removes the badge.
        if (count > 0) {
            BadgeDrawable badgeNumber = bottomNavigationView.getOrCreateBadge(R.id.nav_free_parking);
            badgeNumber.setNumber(count);
        } else {
            bottomNavigationView.removeBadge(R.id.nav_free_parking);
        }
    }

    /**
     * Returns the cached view after the first call. The bar's first child serves only as the
     * parent for layout parameters; false keeps the badge from being attached to it.
     */
    private View getBadge() {
        if (notificationsBadge != null) {
            return notificationsBadge;
        }

        BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);

        if (App.getInstance().getCurrentLanguage().equals("ka")) {
            notificationsBadge = LayoutInflater.from(this).inflate(R.layout.notification_badge, menuView, false);
        }else{
            notificationsBadge = LayoutInflater.from(this).inflate(R.layout.notification_badge_en, menuView, false);

        }
        return notificationsBadge;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning true marks the tapped item as selected. nav_menu returns false so the current
        // tab stays highlighted while the sheet is open.
        switch (item.getItemId()) {
            case R.id.nav_free_parking:
                addFragment(new FineFragment(), false);
                return true;
            case R.id.nav_pass:
                addFragment(new PassFragment(), false);
                return true;
            case R.id.nav_parking:
                addFragment(new ParkingFragment(), false);
                return true;
            case R.id.nav_map:
                addFragment(new MapFragment(), false);
                return true;
            case R.id.nav_menu:
                bottomSheetMenuFragment = new BottomSheetMenuFragment();
                bottomSheetMenuFragment.show(getSupportFragmentManager());
                return false;
            default:
                return true;
        }
    }

    public void dismissBottomSheetMenuFragment() {
        if (bottomSheetMenuFragment != null) {
            bottomSheetMenuFragment.dismiss();
        }
    }

    public void showBottomNavigationView() {
        bottomNavigationView.setVisibility(View.VISIBLE);
    }

    public void disableBottomNavigationClick(boolean disable) {
        // Only items 0 to 3 are toggled; any item after them keeps its current state.
        bottomNavigationView.getMenu().getItem(0).setEnabled(!disable);
        bottomNavigationView.getMenu().getItem(1).setEnabled(!disable);
        bottomNavigationView.getMenu().getItem(2).setEnabled(!disable);
        bottomNavigationView.getMenu().getItem(3).setEnabled(!disable);
    }

    @Override
    public void disconnected() {
        // Losing connectivity swaps the content for the no-internet fragment; connected adds
        // nothing back here.
        addFragment(new NoInternetFragment(), false);
    }

    @Override
    public void connected() {

    }
}
