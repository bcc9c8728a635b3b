/*
 * Screen for one parking session, in three modes chosen in onCreate from the launching intent:
 * showing a session that is already running, starting one for a lot picked on the map, or starting
 * one by choosing a zone and typing a lot number. In the manual mode, a text-change stream enables
 * the price button, getLotPrices loads the lot's prices, and the start dialog reports back through
 * onStart(StartDetails), which switches the layout to the running view. While a session runs, the
 * chronometer shows the elapsed time, updateBalance lowers the shown balance in six-minute steps,
 * and stopActiveParking ends the session on the server and opens the result screen. The
 * startDetails field marks a running session, and back press, resume checks and stopping all
 * branch on it.
 */
package ge.msda.parking.ui.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.request.ParkingType;
import ge.msda.parking.core.response.Car;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.core.response.ParkingUser;
import ge.msda.parking.core.response.PriceInfo;
import ge.msda.parking.core.response.StartDetails;
import ge.msda.parking.rx.ui.RxEditTextUtil;
import ge.msda.parking.rx.ui.RxStartParkingUtils;
import ge.msda.parking.ui.adapters.CarRecyclerAdapter;
import ge.msda.parking.ui.adapters.ParkingPriceRecyclerAdapter;
import ge.msda.parking.ui.adapters.callbacks.OnItemClickListener;
import ge.msda.parking.ui.dialogs.StartParkingDialogFragment;
import ge.msda.parking.ui.fragments.callbacks.StartCallback;
import ge.msda.parking.ui.receivers.NetworkChangeReceiver;
import ge.msda.parking.ui.services.SocketWork;
import ge.msda.parking.ui.services.callbacks.BalanceListener;
import ge.msda.parking.ui.utils.dateTimeUtil.DateUtil;
import ge.msda.parking.ui.utils.uiUtil.ButtonUtils;
import ge.msda.parking.ui.utils.uiUtil.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.parceler.Parcels;

public final class ParkingStartedActivity extends BaseActivity implements StartCallback, Chronometer.OnChronometerTickListener, BalanceListener, OnItemClickListener {
    public static final Integer FILL_BALANCE_REQUEST_CODE = 17;
    public static final String START_DETAILS = "START_DETAILS";
    public static final String START_CAR = "START_CAR";
    public static final String FILL_BALANCE = "FILL_BALANCE";
    public static final String START_FROM_MAP = "START_FROM_MAP";
    /**
     * Zone letters in the same index order as the toggles bound to zoneToggles, so zoneClick can
     * map toggle i to zones[i].
     */
    private static final String[] zones = {"A", "B", "C"};
    /**
     * Used both as the length of one billing step in updateBalance and as the interval of its
     * countdown timer, in seconds.
     */
    public final int SIX_MINUTE_IN_SECONDS = 360;
    @BindView(R.id.current_car_number)
    TextView carGovNumber;
    @BindView(R.id.choosen_lot_number)
    TextView choosenLotNumber;
    @BindColor(R.color.black4)
    int black4;
    @BindColor(R.color.black)
    int black;
    @BindColor(R.color.white)
    int white;
    @BindView(R.id.date_text_view)
    TextView dateTextView;
    @BindView(R.id.chronometer)
    Chronometer chronometer;
    @BindView(R.id.selected_zone_value)
    TextView selectedZoneValue;
    @BindView(R.id.start_preparing)
    LinearLayout startPreparing;
    @BindView(R.id.lot_number_edit_text)
    EditText lotNumberEditText;
    @BindView(R.id.parking_started)
    LinearLayout parkingStarted;
    @BindView(R.id.start_end_buttons)
    FrameLayout startAndEndButtons;
    @BindView(R.id.start_parking_button)
    Button startParkingBtn;
    @BindView(R.id.start_from_map_view)
    LinearLayout fromMapView;
    @BindView(R.id.started_car_gov_number)
    TextView startedCarGovNumber;
    @BindString(R.string.start_parking)
    String startParking;
    /**
     * Main-thread handler that holds the delayed task starting the balance countdown;
     * removeCallbacksAndMessages(null) drops every pending task on it.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    @BindString(R.string.end_parking_question)
    String endParkingQuestion;
    @BindString(R.string.notEnoughtBalance)
    String notEnoughtBalance;
    @BindString(R.string.okay)
    String okay;
    @BindString(R.string.yes)
    String yes;
    @BindString(R.string.no)
    String no;
    @BindView(R.id.end_parking_button)
    Button endParkingBtn;
    @BindView(R.id.tvFillBalance)
    TextView tvFill;
    @BindView(R.id.get_lot_prices_button)
    Button getLotPriceButton;
    @BindView(R.id.price_layout)
    LinearLayout priceLayout;
    @BindView(R.id.price_recycler)
    RecyclerView priceRecycler;
    @BindView(R.id.current_balance)
    TextView balance;
    @BindString(R.string.incorrect_parking_number)
    String incorrectParkingNumber;
    @BindDrawable(R.mipmap.ic_free_parking_logo)
    Drawable freeParkingLogo;
    @BindViews({R.id.free_parking_one, R.id.free_parking_two, R.id.free_parking_three, R.id.free_parking_four})
    List<ImageView> freeParkingIcons;
    @BindViews({R.id.button_zone_a, R.id.button_zone_b, R.id.button_zone_c})
    List<ToggleButton> zoneToggles;
    @BindColor(R.color.zone_green)
    int zoneGreen;
    @BindColor(R.color.zone_orange)
    int zoneOrange;
    @BindColor(R.color.zone_purple)
    int zonePurple;
    @BindView(R.id.zone_text)
    TextView zoneText;
    @BindView(R.id.car_recycler_view)
    RecyclerView carRecycler;
    /**
     * Listens on the local broadcast registered in onStart and unregistered in onStop, so it only
     * reacts while the screen is started.
     */
    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean data = intent.getExtras().getBoolean("FCM_BALANCE_KEY");
            Log.e("BroadcastReceiver", "Started parking. balanceRunOut: " + data);
            // A true flag ends the running session right away; stopActiveParking does nothing if
            // no session is held in startDetails.
            if (data) {
                Log.e("5555", "BroadcastReceiver");
                stopActiveParking(null);
            }
        }
    };
    /**
     * Non-null only while a session runs; set from the intent, from the server in onStart, or from
     * the start dialog, and cleared when the stop call succeeds.
     */
    private StartDetails startDetails;
    private CountDownTimer countDownTimer;
    /**
     * Stays true until the first onResume, so onCreate alone starts the chronometer and later
     * onStart calls refresh the session from the server instead.
     */
    private Boolean isFirstRun = true;
    private String lotNumber;
    private Car car;
    private String selectedZone;
    private StartParkingDialogFragment startParkingDialogFragment;
    private Observable<String> parkingNumberObservable;
    private Disposable parkingNumberDisposable;
    /**
     * Stays null unless the screen was opened with a lot from the map; code checks it for null to
     * tell the map mode from the manual one.
     */
    private Boolean startParkingFromMap;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_parking_started;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In the manual mode car must be present, since its number and id are read below without a
        // null check.
        car = Parcels.unwrap(getIntent().getParcelableExtra(START_CAR));
        startDetails = Parcels.unwrap(getIntent().getParcelableExtra(START_DETAILS));
        String startFromMap = getIntent().getStringExtra(START_FROM_MAP);
        if (startFromMap != null) {
            lotNumber = startFromMap;
            startParkingFromMap = true;
        }
        // Runs before the mode branch, so the balance and free-parking icons show in every mode.
        updateBalanceView();
        if (startDetails != null) {
            setupActiveParkingUi();
        } else {
            // Map mode: the lot is already known, so the zone and lot input is hidden and the user
            // picks a car from the list instead; the car id goes to the dialog later in
            // onItemClick.
            if (startParkingFromMap != null && startParkingFromMap) {
                startPreparing.setVisibility(View.GONE);
                choosenLotNumber.setText(lotNumber);
                fromMapView.setVisibility(View.VISIBLE);
                showCars();
                startParkingDialogFragment = new StartParkingDialogFragment();
                startParkingDialogFragment.setStartCallback(this);
            } else {
                carGovNumber.setText(car.getGovNumber());
                // Manual mode: every change of the lot text is checked by getPriceDisposable to
                // enable or disable the price button.
                parkingNumberObservable = RxEditTextUtil.getObservableAfterTextChange(lotNumberEditText);
                parkingNumberDisposable = getPriceDisposable();
                startParkingDialogFragment = new StartParkingDialogFragment();
                startParkingDialogFragment.setCarId(car.getId());
                startParkingDialogFragment.setStartCallback(this);
            }
        }
        // Both listeners are static hooks, so this screen gets network and socket balance
        // callbacks while it is the one last set.
        NetworkChangeReceiver.internetConnectivityListener = this;
        SocketWork.setBalanceListener(this);

    }

    /**
     * Shows the running-session layout, or ends the session at once if the app has marked the
     * balance as used up.
     */
    private void setupActiveParkingUi() {
        if(App.getInstance().getBalanceRunOut()){
            stopActiveParking(null);
        } else {
            startPreparing.setVisibility(View.GONE);
            parkingStarted.setVisibility(View.VISIBLE);
            startParkingBtn.setVisibility(View.GONE);
            endParkingBtn.setVisibility(View.VISIBLE);
            startedCarGovNumber.setText(startDetails.getGovNumber());
            selectedZoneValue.setText(startDetails.getParkingPlace().getUniqueNumber());
            // Only the first setup starts the chronometer; a later refresh from onStart keeps the
            // one already counting. Difference is in seconds, hence the factor of 1000.
            if (isFirstRun) startChronometer(startDetails.getDifference() * 1000);
            dateTextView.setText(DateUtil.convertDate(startDetails.getStartDate()));
            startAndEndButtons.setVisibility(View.VISIBLE);
            endParkingBtn.setVisibility(View.VISIBLE);
            // While a session runs the header's left button ends it instead of closing the screen,
            // and stops the lot-number stream first if it is still live.
            headerLeftImage.setOnClickListener(view -> {
                if (parkingNumberDisposable != null && !parkingNumberDisposable.isDisposed())
                    parkingNumberDisposable.dispose();
                stopActiveParking(null);
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only priced parking types have a balance that shrinks with time, so only they refresh
        // the user and restart the countdown here.
        if (startDetails != null && (App.getInstance().getParkingType().equals(ParkingType.ONLY_PRICED_PARKING.name()) || App.getInstance().getParkingType().equals(ParkingType.BOTH.name()))) {
            checkPersonData();
        }
        isFirstRun = false;
    }

    private void updateBalance(StartDetails startDetails) {
        // A countdown from an earlier call, running or still waiting, is stopped first, so only
        // this one changes the balance.
        if (countDownTimer != null) countDownTimer.cancel();
        handler.removeCallbacksAndMessages(null);
        // A one-element array lets the runnable and the timer below change the running amount,
        // since captured locals must be effectively final.
        Double[] finalAmount = {0.0};
        finalAmount[0] = App.getInstance().getParkingUser().getBalanceAmount().doubleValue();
        // Free-only parking skips the countdown, so the balance stays as loaded.
        if (App.getInstance().getParkingType().equals(ParkingType.ONLY_PRICED_PARKING.name()) || App.getInstance().getParkingType().equals(ParkingType.BOTH.name())) {
            // Seconds until the next six-minute step; for BOTH the first 900 seconds are not counted
            Long timeToWait = App.getInstance().getParkingType().equals(ParkingType.ONLY_PRICED_PARKING.name()) ? (startDetails.getDifference() / SIX_MINUTE_IN_SECONDS > 0 ? SIX_MINUTE_IN_SECONDS - startDetails.getDifference() % SIX_MINUTE_IN_SECONDS : SIX_MINUTE_IN_SECONDS - startDetails.getDifference()) : ((startDetails.getDifference() - 900) / SIX_MINUTE_IN_SECONDS > 0 ? SIX_MINUTE_IN_SECONDS - (startDetails.getDifference() - 900) % SIX_MINUTE_IN_SECONDS : SIX_MINUTE_IN_SECONDS - (startDetails.getDifference() - 900));

            // Example for ONLY_PRICED with difference 1000 seconds: 1000 / 360 is 2, so the wait
            // is 360 - 280 = 80 seconds; with difference 100 it is 360 - 100 = 260. For BOTH with
            // difference 2000, 1100 % 360 is 20 and the wait is 340 seconds.
            handler.postDelayed(new Runnable() {

                public void run() {
                    // Runs for up to 24 hours and ticks every 360 seconds; CountDownTimer makes
                    // its first tick as soon as it starts, so 0.1 is taken off right when the wait
                    // ends.
                    countDownTimer = new CountDownTimer(24 * 60 * 60 * 1000, SIX_MINUTE_IN_SECONDS * 1000) {
                        public void onTick(long millisUntilFinished) {
                            finalAmount[0] = finalAmount[0] - 0.1;
                            // At or below 0.02 the new amount is neither stored nor shown, though
                            // the local running amount keeps falling on later ticks.
                            if (finalAmount[0] <= 0.02) {
                            } else {
                                // Writes into the shared user object, so other screens reading the
                                // user see the lowered balance too.
                                App.getInstance().getParkingUser().setBalanceAmount(BigDecimal.valueOf(finalAmount[0]));
                                balance.setText(App.getInstance().getParkingUser().getFormattedAmount());
                            }
                        }

                        public void onFinish() {
                        }
                    };
                    countDownTimer.start();
                }
            }, timeToWait * 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer and any pending start task so neither touches this screen's views
        // after it is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected HeaderResource getHeaderParams() {
        return new HeaderResource(startParking, Header.CLOSE_BACK);
    }

    /**
     * Example: with 2 free parkings left, icons 0 and 1 show the logo and icons 2 and 3 are
     * cleared. The loop bound of 4 matches the four views bound to freeParkingIcons.
     */
    private void updateBalanceView() {
        balance.setText(App.getInstance().getParkingUser().getFormattedAmount());
        int limit = App.getInstance().getParkingUser().getDailyFreeParkingLeft();
        for (int i = 0; i < 4; i++) {
            if (i >= limit) {
                freeParkingIcons.get(i).setImageDrawable(null);
            } else {
                freeParkingIcons.get(i).setImageDrawable(freeParkingLogo);
            }
        }
    }

    /**
     * Text changes are observed off the main thread and the button state is set back on the main
     * thread; the returned subscription is disposed once a session starts.
     */
    private Disposable getPriceDisposable() {
        return parkingNumberObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(number -> {
                    if (RxStartParkingUtils.isCorrectParkingNumber(number))
                        ButtonUtils.enableBlueButton(getLotPriceButton);
                    else
                        ButtonUtils.disableBlueButton(getLotPriceButton);
                });
    }

    /**
     * Lists the user's cars for the map mode; a tap calls onItemClick with the row position, which
     * indexes the same car list.
     */
    private void showCars() {
        carRecycler.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        carRecycler.setLayoutManager(layoutManager);
        carRecycler.setHasFixedSize(true);
        CarRecyclerAdapter carRecyclerAdapter = new CarRecyclerAdapter(getApplicationContext(), App.getInstance().getCarList(), false, getSupportFragmentManager());
        carRecyclerAdapter.setOnItemClickListener(this);
        carRecycler.setAdapter(carRecyclerAdapter);
    }

    /**
     * ToggleButton flips its checked state before this handler runs, so the loop sees the state
     * after the click.
     */
    @OnClick({R.id.button_zone_a, R.id.button_zone_b, R.id.button_zone_c})
    void zoneClick(ToggleButton button) {
        boolean checkedToggleExists = false;
        for (int i = 0; i < zoneToggles.size(); i++) {
            // Any checked toggle reopens the lot input and hides prices and the start button, so a
            // price list loaded for an earlier zone can't be used with a new one.
            if (zoneToggles.get(i).isChecked()) {
                checkedToggleExists = true;
                lotNumberEditText.setEnabled(true);
                priceLayout.setVisibility(View.GONE);
                startAndEndButtons.setVisibility(View.GONE);
                if (RxStartParkingUtils.isCorrectParkingNumber(lotNumberEditText.getText().toString())) {
                    ButtonUtils.enableBlueButton(getLotPriceButton);
                }
            }
            // The clicked toggle sets the zone text colour and letter; every other toggle is
            // unchecked, so at most one stays checked.
            if (zoneToggles.get(i).equals(button)) {
                switch (zones[i]) {
                    case "A":
                        zoneText.setTextColor(zoneGreen);
                        break;
                    case "B":
                        zoneText.setTextColor(zoneOrange);
                        break;
                    case "C":
                        zoneText.setTextColor(zonePurple);
                        break;
                }
                zoneText.setText(zones[i] + " - ");
                selectedZone = zones[i];
            } else {
                zoneToggles.get(i).setChecked(false);
            }
        }
        // When the click unchecked the only checked toggle, the zone and lot input are cleared and
        // locked until a zone is chosen again.
        if (!checkedToggleExists) {
            lotNumberEditText.setText(null);
            zoneText.setText(null);
            selectedZone = null;
            lotNumberEditText.setEnabled(false);
            priceLayout.setVisibility(View.GONE);
            startAndEndButtons.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tvFillBalance)
    void moveToBankActivity() {
        Intent intent = new Intent(this, BankActivity.class);
        intent.putExtra(FILL_BALANCE, true);
        startActivityForResult(intent, FILL_BALANCE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A filled balance is only logged here; the shown balance is refreshed by later calls such
        // as checkPersonData on resume.
        if (requestCode == FILL_BALANCE_REQUEST_CODE && resultCode == RESULT_OK) {
            Log.e(FILL_BALANCE, "111");
        }
    }

    /**
     * Reloads the user from the server, then redraws the balance view and restarts the countdown
     * from the fresh balance.
     */
    private void checkPersonData() {
        retrofitApi.checkPerson(new RestCallback<MsdaResponse<ParkingUser>>() {
            @Override
            public void onResponse(MsdaResponse<ParkingUser> response) {
                super.onResponse(response);
                App.getInstance().setParkingUser(response.getResult().getData());
                updateBalanceView();
                Log.e("8888", "checkPersonData()");
                updateBalance(startDetails);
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

    @OnClick(R.id.get_lot_prices_button)
    void getLotPrices() {
        showProgress();
        // The button stays disabled while the request runs; it is enabled again only on failure or
        // when no prices come back.
        ButtonUtils.disableBlueButton(getLotPriceButton);
        hideKeyboard(lotNumberEditText);
        // Example: zone "B" and typed text "045" give the code "B045", which the start dialog
        // receives on success.
        String zoneCode = selectedZone + lotNumberEditText.getText().toString();
        retrofitApi.getPriceList(selectedZone, lotNumberEditText.getText().toString(), new RestCallback<MsdaResponse<PriceInfo>>() {
            @Override
            public void onResponse(MsdaResponse<PriceInfo> response) {
                super.onResponse(response);
                // A non-empty price list locks the lot input and shows the prices and start
                // button; an empty or missing list counts as a wrong lot number.
                if (response.getResult().getData().getParkingPrices() != null && response.getResult().getData().getParkingPrices().size() > 0) {
                    lotNumberEditText.setEnabled(false);
                    priceLayout.setVisibility(View.VISIBLE);
                    startAndEndButtons.setVisibility(View.VISIBLE);
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                    priceRecycler.setLayoutManager(layoutManager);
                    ParkingPriceRecyclerAdapter priceRecyclerAdapter = new ParkingPriceRecyclerAdapter(getApplicationContext(), response.getResult().getData().getParkingPrices());
                    priceRecycler.setAdapter(priceRecyclerAdapter);
                    // The dialog keeps the free-parking permission and lot code from this response
                    // and uses them when the user starts.
                    startParkingDialogFragment.setFreeParkingPermission(response.getResult().getData().getFreeParking());
                    startParkingDialogFragment.setZoneCode(zoneCode);
                } else {
                    showErrorMessage(incorrectParkingNumber);
                    priceLayout.setVisibility(View.GONE);
                    startAndEndButtons.setVisibility(View.GONE);
                    ButtonUtils.enableBlueButton(getLotPriceButton);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                lotNumberEditText.setEnabled(true);
                priceLayout.setVisibility(View.GONE);
                startAndEndButtons.setVisibility(View.GONE);
                showDefaultErrorMessage();
                ButtonUtils.enableBlueButton(getLotPriceButton);
            }

            @Override
            public void onHandledFailure(String message) {
                super.onHandledFailure(message);
                lotNumberEditText.setEnabled(true);
                priceLayout.setVisibility(View.GONE);
                startAndEndButtons.setVisibility(View.GONE);
                ButtonUtils.enableBlueButton(getLotPriceButton);
                showErrorMessage(message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }
        });
    }

    /**
     * Shows the dialog set up in onCreate; it answers through onStart(StartDetails) or
     * notEnoughBalance.
     */
    @OnClick(R.id.start_parking_button)
    void choosePriceForStart() {
        startParkingDialogFragment.show(getSupportFragmentManager());
    }

    @OnClick(R.id.end_parking_button)
    void endParking() {
        // Positive is labelled no and only closes the dialog; negative is labelled yes and ends
        // the session, so the colours below follow the labels.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage(endParkingQuestion)
                .setPositiveButton(no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton(yes, (di, i) -> {
                    showProgress();
                    Log.e("4444", "void endParking()");
                    stopActiveParking(di);
                }).setCancelable(true).show();
        // getButton is read after show(), since the dialog's buttons don't exist before it is
        // shown.
        Button btn1 = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btn1.setTextColor(getResources().getColor(R.color.red));
        Button btn2 = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btn2.setTextColor(getResources().getColor(R.color.appGreen));
    }

    /**
     * Ends the session on the server; the dialog argument is null when no confirm dialog is open
     * and is dismissed once the call finishes.
     */
    private void stopActiveParking(DialogInterface dialogInterface) {
        Log.e("ParkingStarted", "stopActiveParking API call");
        if (startDetails != null) {
            Log.e("ParkingStarted", "startDetails != null");
            // The run-out flag is cleared before the call, so a later setupActiveParkingUi won't
            // stop again on the same flag.
            App.getInstance().saveBalanceRunOut(false);
            // Drops a pending countdown start so no balance step begins while stopping.
            handler.removeCallbacksAndMessages(null);
            retrofitApi.stop(startDetails.getId(), new RestCallback<MsdaResponse<StartDetails>>() {
                @Override
                public void onResponse(MsdaResponse<StartDetails> response) {
                    super.onResponse(response);
                    // Clearing the stored type and startDetails marks that no session is running
                    // before leaving for the result screen.
                    App.getInstance().saveParkingType("");
                    startDetails = null;
                    Intent intent = new Intent(getApplicationContext(), ParkingFinishActivity.class);
                    intent.putExtra("PARKING_FINISHED", Parcels.wrap(response.getResult().getData()));
                    chronometer.stop();
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    clearStack();
                    startActivity(intent);
                }

                @Override
                public void onFailure(Throwable t) {
                    super.onFailure(t);
                    showDefaultErrorMessage();
                }

                @Override
                public void onHandledFailure(String message) {
                    super.onHandledFailure(message);
                    App.getInstance().saveBalanceRunOut(false);
                    // These two server messages mean the session is no longer active, so the
                    // screen goes to history instead of showing an error.
                    if (message.equals("INCORRECT_PARKING_STATUS") || message.equals("პარკირება არ არის აქტიური")) {
                        chronometer.stop();
                        clearStack();
                        startActivity(new Intent(getApplicationContext(), ParkingHistoryActivity.class));
                    } else {
                        showErrorMessage(message);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Runs on success and on every failure, so the progress indicator and the
                    // confirm dialog are always closed.
                    if (dialogInterface != null) {
                        dialogInterface.dismiss();
                    }
                    hideProgress();
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("FCM_BROADCAST_KEY"));
        // After the first run, coming back to the screen asks the server for the running session;
        // no data means it has ended, and the local copy is then stopped.
        if (!isFirstRun) {
            retrofitApi.activeParking(new RestCallback<MsdaResponse<StartDetails>>() {
                @Override
                public void onResponse(MsdaResponse<StartDetails> response) {
                    super.onResponse(response);
                    Log.e("onStart", "activeParking");
                    if (response.isData()) {
                        startDetails = response.getResult().getData();
                        setupActiveParkingUi();
                    } else {
                        Log.e("6666", "onStart()");
                        stopActiveParking(null);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    super.onFailure(t);
                    showDefaultErrorMessage();
                }

                @Override
                public void onHandledFailure(String message) {
                    super.onHandledFailure(message);
                    showErrorMessage(message);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    /**
     * Callback from the start dialog with the new session; a present zone card blocks the start,
     * so the details are discarded after the notice.
     */
    @Override
    public void onStart(StartDetails startDetails) {
        this.startDetails = startDetails;
        if (startDetails.getZoneCardExists() != null && startDetails.getZoneCardExists()) {
            hasZoneCardDialog(startDetails.getZoneCardFinishDate(), startDetails.getCardExactTime());
            this.startDetails = null;
        } else {
            startPreparing.setVisibility(View.GONE);
            parkingStarted.setVisibility(View.VISIBLE);
            startParkingBtn.setVisibility(View.GONE);
            endParkingBtn.setVisibility(View.VISIBLE);
            startAndEndButtons.setVisibility(View.VISIBLE);
            fromMapView.setVisibility(View.GONE);
            // Uses the car field, which was set in onCreate for the manual mode or in onItemClick
            // for the map mode.
            startedCarGovNumber.setText(car.getGovNumber());
            selectedZoneValue.setText(startDetails.getParkingPlace().getUniqueNumber());
            startChronometer(startDetails.getDifference() * 1000);
            dateTextView.setText(DateUtil.convertDate(this.startDetails.getStartDate()));
            // Only the manual mode created the lot-number stream, so it is disposed only when
            // startParkingFromMap is null.
            if (startParkingFromMap == null)
                parkingNumberDisposable.dispose();
            Log.e("7777", "custom onStart()");
            // Starts the balance countdown from the new session's elapsed seconds, the same way
            // checkPersonData does on resume.
            updateBalance(startDetails);
        }
    }

    public void hasZoneCardDialog(Date date, Integer exact) {
        String value;
        // Exact must be non-null because comparing it with 1 unboxes it; 1 shows date and time,
        // anything else only the date.
        if (exact == 1) {
            value = Utils.getFormattedDate(date.getTime(), "dd/MM/yyyy hh:mm");
        } else {
            value = Utils.getFormattedDate(date.getTime(), "dd/MM/yyyy");
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(getString(R.string.dontStartParking, value));
        alertDialog.setPositiveButton(okay, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Tells the user the balance can't cover a start; nothing else on the screen changes.
     */
    @Override
    public void notEnoughBalance() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(notEnoughtBalance);
        alertDialog.setPositiveButton(okay, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Sets the base into the past by the elapsed time, so the display starts there; a difference
     * of 90000 ms shows 00:01:30 at once.
     */
    private void startChronometer(Long difference) {
        chronometer.setOnChronometerTickListener(this);
        chronometer.setTextColor(black4);
        chronometer.setBase(SystemClock.elapsedRealtime() - difference);
        chronometer.start();
    }

    @Override
    public void onChronometerTick(Chronometer chMeter) {
        // Example: 3725000 ms gives 1 hour, 125000 ms left, 2 minutes, 5000 ms left and 5 seconds,
        // shown as 01:02:05.
        long elapsedMillis = SystemClock.elapsedRealtime() - chMeter.getBase();
        int hours = (int) (elapsedMillis / (1000 * 60 * 60));

        long allMin = elapsedMillis - hours * (1000 * 60 * 60);
        int minutes = (int) allMin / (1000 * 60);

        long allSec = allMin - minutes * 60 * 1000;
        int seconds = ((int) allSec) / 1000;

        String text = (hours < 10 ? "0" + hours : hours) + ":"
                + (minutes < 10 ? "0" + minutes : minutes) + ":"
                + (seconds < 10 ? "0" + seconds : seconds);

        chMeter.setText(text);
        // Minutes here is the minute within the current hour. For free-only parking that includes
        // free time, reaching 15 clears the stored type and moves to history.
        if (startDetails.getIncludeFreeParking() && minutes >= 15 && App.getInstance().getParkingType().equals(ParkingType.ONLY_FREE_PARKING.name())) {
            App.getInstance().saveParkingType("");
            Intent intent = new Intent(getApplicationContext(), ParkingHistoryActivity.class);
            chronometer.stop();
            clearStack();
            startActivity(intent);
            finish();
        }
    }

    /**
     * While a session runs, back sends the user to the home screen and this screen stays in place;
     * with no session, back works as usual.
     */
    @Override
    public void onBackPressed() {
        if (startDetails == null) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onBalanceUpdated(ParkingUser parkingUser) {

    }

    @Override
    public void connected() {
        super.connected();
    }

    /**
     * Losing the network leaves this screen and opens MainActivity through
     * startNewActivityWithoutStack.
     */
    @Override
    public void disconnected() {
        startNewActivityWithoutStack(MainActivity.class);
    }

    /**
     * Map mode: the stored lot splits into a one-letter zone and a three-character number, so
     * "A123" gives "A" and "123"; a lot shorter than four characters would make substring throw.
     */
    @Override
    public void onItemClick(View view, int position) {
        String zoneCode = lotNumber.substring(0, 1);
        String lot = lotNumber.substring(1, 4);
        retrofitApi.getPriceList(zoneCode, lot, new RestCallback<MsdaResponse<PriceInfo>>() {
            @Override
            public void onResponse(MsdaResponse<PriceInfo> response) {
                super.onResponse(response);
                // Only a present price list opens the dialog, after the tapped car's number and id
                // are passed along with the map-mode flag.
                if (response.getResult().getData().getParkingPrices() != null) {
                    startParkingDialogFragment.setFreeParkingPermission(response.getResult().getData().getFreeParking());
                    startParkingDialogFragment.setZoneCode(lotNumber);
                    car = App.getInstance().getCarList().get(position);
                    startParkingDialogFragment.setCarNumber(car.getGovNumber());
                    startParkingDialogFragment.setCarId(car.getId());
                    startParkingDialogFragment.setFromMap(true);
                    startParkingDialogFragment.show(getSupportFragmentManager());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
