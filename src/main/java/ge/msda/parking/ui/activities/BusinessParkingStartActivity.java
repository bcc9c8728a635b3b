/*
 * Runs the screen that starts and stops a business parking session for one car. The user picks one
 * of three zone toggles and types a lot number. A text-change subscription enables the price
 * button only while the number passes validation. `getLotPrices` looks up prices for zone plus
 * number, stores the returned place id and reveals the start button; starting sends car,
 * organisation and place ids. A running session can instead come from the App-cached active car or
 * from a server lookup on start. Each path ends in `parkingIsRunningUI`, which locks the screen
 * until a confirmed stop succeeds, clears the cache and finishes.
 */
package ge.msda.parking.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.response.BusinessCar;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.core.response.PriceInfo;
import ge.msda.parking.core.response.StartDetails;
import ge.msda.parking.rx.ui.RxEditTextUtil;
import ge.msda.parking.rx.ui.RxStartParkingUtils;
import ge.msda.parking.ui.adapters.ParkingPriceRecyclerAdapter;
import ge.msda.parking.ui.utils.dateTimeUtil.DateUtil;
import ge.msda.parking.ui.utils.uiUtil.ButtonUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.parceler.Parcels;

/**
 * Implements the tick listener so the chronometer text is written by `onChronometerTick` as
 * zero-padded hh:mm:ss.
 */
public class BusinessParkingStartActivity extends BaseActivity implements Chronometer.OnChronometerTickListener {
    /**
     * Intent extra key; the value is a Parceler-wrapped BusinessCar that `onCreate` unwraps.
     */
    public static final String BUSINESS_START_CAR = "BUSINESS_START_CAR";
    /**
     * Subscription to lot-number text changes; it is disposed once parking is running, so the
     * price button stops reacting to input.
     */
    private Disposable parkingNumberDisposable;
    @BindString(R.string.start_parking)
    String startParking;
    @BindString(R.string.end_parking_question)
    String endParkingQuestion;
    @BindString(R.string.yes)
    String yes;
    @BindString(R.string.no)
    String no;
    @BindString(R.string.incorrect_parking_number)
    String incorrectParkingNumber;
    @BindColor(R.color.black)
    int black;
    @BindColor(R.color.black4)
    int black4;
    @BindColor(R.color.white)
    int white;
    @BindColor(R.color.zone_green)
    int zoneGreen;
    @BindColor(R.color.zone_orange)
    int zoneOrange;
    @BindColor(R.color.zone_purple)
    int zonePurple;
    @BindView(R.id.header_left_image)
    ImageView closeButton;
    @BindView(R.id.business_progress_bar)
    ProgressBar businessProgressBar;
    @BindView(R.id.business_current_car_number)
    TextView carGovNumber;
    @BindViews({R.id.button_zone_a, R.id.button_zone_b, R.id.button_zone_c})
    List<ToggleButton> zoneToggles;
    @BindView(R.id.business_lot_number_edit_text)
    EditText lotNumberEditText;
    @BindView(R.id.business_zone_text)
    TextView zoneText;
    @BindView(R.id.business_get_lot_prices_button)
    Button getLotPriceButton;
    @BindView(R.id.business_price_layout)
    LinearLayout priceLayout;
    @BindView(R.id.business_price_recycler)
    RecyclerView priceRecycler;
    @BindView(R.id.business_start_end_buttons)
    FrameLayout startAndEndButtons;
    @BindView(R.id.business_start_parking_button)
    Button startParkingBtn;
    @BindView(R.id.business_end_parking_button)
    Button endParkingBtn;
    @BindView(R.id.business_start_preparing)
    LinearLayout startPreparing;
    @BindView(R.id.business_parking_started)
    LinearLayout parkingStarted;
    @BindView(R.id.business_started_car_gov_number)
    TextView startedCarGovNumber;
    @BindView(R.id.business_selected_zone_value)
    TextView selectedZoneValue;
    @BindView(R.id.business_chronometer)
    Chronometer chronometer;
    @BindView(R.id.business_date_text_view)
    TextView dateTextView;

    /**
     * Stays -1 until a price lookup returns a place id; `startBusinessParking` sends whatever
     * value it holds.
     */
    private Long placeId = -1L;
    /**
     * Set true only by `parkingIsRunningUI` and false only after a successful stop; it gates the
     * server lookup in `onStart` and the back press.
     */
    private Boolean parkingIsRunning = false;
    /**
     * Order must match the toggle order in `zoneToggles`, because `zoneClick` maps toggle index i
     * to zones[i].
     */
    private final static String[] zones = new String[]{"A", "B", "C"};
    /**
     * Zone letter followed by the typed number, e.g. "B" and "123" give "B123", sent to the price
     * lookup.
     */
    private String fullZoneCode;
    /**
     * Null whenever no zone toggle is checked.
     */
    private String selectedZone;
    /**
     * Filled from the cached active car, the active-parking lookup or the start response; stop
     * uses its id and the running UI reads its fields.
     */
    private StartDetails businessStartDetails;
    /**
     * Null when the screen is opened without the BUSINESS_START_CAR extra, in which case the car
     * number text is left unset.
     */
    private BusinessCar businessCar;
    private Observable<String> parkingNumberObservable;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The car list opens this screen with BUSINESS_START_CAR, whose id and gov number are used
        // for display and for starting parking. BusinessParkingFragment opens it without a car when
        // a business parking is running; the running parking then comes from the cache below.
        businessCar = Parcels.unwrap(getIntent().getParcelableExtra(BUSINESS_START_CAR));
        if (businessCar != null) carGovNumber.setText(businessCar.getGovNumber());
        // The observable must exist before `getPriceDisposable` runs, because that method
        // subscribes to this field.
        parkingNumberObservable = RxEditTextUtil.getObservableAfterTextChange(lotNumberEditText);
        parkingNumberDisposable = getPriceDisposable();
        // A cached active car switches straight to the running layout, which also sets
        // `parkingIsRunning`, so `onStart` skips the server lookup.
        if (App.getInstance().getActiveCar() != null) {
            businessStartDetails = App.getInstance().getActiveCar();
            startAndEndButtons.setVisibility(View.VISIBLE);
            parkingIsRunningUI();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start while no session is known, so returning to the screen re-checks the
        // server until an active parking is found.
        if (!parkingIsRunning) {
            retrofitApi.businessActiveParking(new RestCallback<MsdaResponse<StartDetails>>() {
                @Override
                public void onResponse(MsdaResponse<StartDetails> response) {
                    super.onResponse(response);
                    // Null data means no active parking, and the screen stays in its preparation
                    // layout.
                    if (response.getResult().getData() != null) {
                        businessStartDetails = response.getResult().getData();
                        startAndEndButtons.setVisibility(View.VISIBLE);
                        parkingIsRunningUI();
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
    }

    /**
     * Checks every lot-number change and enables or disables the price button to match. Work runs
     * on the io scheduler, but results are observed on the main thread because they touch a view.
     */
    private Disposable getPriceDisposable() {
        return parkingNumberObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((string) -> {
                    if (RxStartParkingUtils.isCorrectParkingNumber(string)) {
                        ButtonUtils.enableBlueButton(getLotPriceButton);
                    } else {
                        ButtonUtils.disableBlueButton(getLotPriceButton);
                    }
                });
    }

    /**
     * Sends the car id, the organisation id and the `placeId` from the last price lookup. A
     * response with data switches to the running layout; failures only show an error and leave the
     * layout as it was.
     */
    @OnClick(R.id.business_start_parking_button)
    void startBusinessParking() {
        retrofitApi.startBusinessParking(businessCar.getId(), App.getInstance().getOrganisation().getId(), placeId,
                new RestCallback<MsdaResponse<StartDetails>>() {
                    @Override
                    public void onResponse(MsdaResponse<StartDetails> response) {
                        super.onResponse(response);
                        if (response.getResult().getData() != null) {
                            businessStartDetails = response.getResult().getData();
                            parkingIsRunningUI();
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

    @OnClick(R.id.business_end_parking_button)
    void stopBusinessParking() {
        // Asks for confirmation first; the stop request is sent only from the positive button.
        AlertDialog.Builder builder = new AlertDialog.Builder(BusinessParkingStartActivity.this);
        builder.setMessage(getResources().getString(R.string.end_parking_question));
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                retrofitApi.stopBusinessParking(businessStartDetails.getId(), new RestCallback<MsdaResponse<StartDetails>>() {
                    @Override
                    public void onResponse(MsdaResponse<StartDetails> response) {
                        super.onResponse(response);
                        // Clearing the App-cached active car keeps `onCreate` from restoring a
                        // finished session the next time the screen opens.
                        parkingIsRunning = false;
                        closeButton.setClickable(true);
                        App.getInstance().setActiveCar(null);
                        BusinessParkingStartActivity.this.finish();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        BusinessParkingStartActivity.this.showDefaultErrorMessage();
                    }

                    @Override
                    public void onHandledFailure(String message) {
                        super.onHandledFailure(message);
                        BusinessParkingStartActivity.this.showErrorMessage(message);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Makes the three toggles act like a radio group that also allows none to be checked. The
     * clicked toggle has already changed state when this runs. Any checked toggle enables number
     * entry and hides the price and start area, because a new zone makes the earlier lookup stale.
     * It also re-enables the price button if the current number is valid.
     */
    @OnClick({R.id.button_zone_a, R.id.button_zone_b, R.id.button_zone_c})
    void zoneClick(ToggleButton zoneToggle) {
        boolean oneIsChecked = false;
        for (int i = 0; i < zoneToggles.size(); i++) {
            if (zoneToggles.get(i).isChecked()) {
                lotNumberEditText.setEnabled(true);
                oneIsChecked = true;
                priceLayout.setVisibility(View.GONE);
                startAndEndButtons.setVisibility(View.GONE);
                if (RxStartParkingUtils.isCorrectParkingNumber(lotNumberEditText.getText().toString())) {
                    ButtonUtils.enableBlueButton(getLotPriceButton);
                }
            }
            // The clicked toggle always gets its letter and color here, even when the click
            // unchecked it; the block below then clears them. Every other toggle is unchecked.
            if (zoneToggles.get(i).equals(zoneToggle)) {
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
        // No zone is checked, so the number, zone label and selection are cleared and entry is
        // disabled until a zone is picked again.
        if (!oneIsChecked) {
            lotNumberEditText.setText(null);
            zoneText.setText(null);
            selectedZone = null;
            lotNumberEditText.setEnabled(false);
            priceLayout.setVisibility(View.GONE);
            startAndEndButtons.setVisibility(View.GONE);
        }
    }

    /**
     * Shows progress, disables the price button against repeat taps and hides the keyboard before
     * building the code from `selectedZone` and the typed number.
     */
    @OnClick(R.id.business_get_lot_prices_button)
    void getLotPrices() {
        businessProgressBar.setVisibility(View.VISIBLE);
        ButtonUtils.disableBlueButton(getLotPriceButton);
        hideKeyboard(lotNumberEditText);
        fullZoneCode = selectedZone + lotNumberEditText.getText().toString();
        retrofitApi.getBusinessPriceList(fullZoneCode, new RestCallback<MsdaResponse<PriceInfo>>() {
            @Override
            public void onResponse(MsdaResponse<PriceInfo> response) {
                super.onResponse(response);
                // `placeId` is stored before the price list is checked, so it takes the returned
                // id even when the list is empty.
                placeId = response.getResult().getData().getId();
                // A non-empty price list locks the number field, fills the recycler and reveals
                // the start button; an empty list is reported as an incorrect parking number.
                if (response.getResult().getData().getParkingPrices() != null &&
                        response.getResult().getData().getParkingPrices().size() > 0) {
                    lotNumberEditText.setEnabled(false);
                    priceLayout.setVisibility(View.VISIBLE);
                    startAndEndButtons.setVisibility(View.VISIBLE);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                    priceRecycler.setLayoutManager(linearLayoutManager);
                    ParkingPriceRecyclerAdapter adapter = new ParkingPriceRecyclerAdapter(getApplicationContext(),
                            response.getResult().getData().getParkingPrices());
                    priceRecycler.setAdapter(adapter);
                } else {
                    BusinessParkingStartActivity.this.showErrorMessage(incorrectParkingNumber);
                    priceLayout.setVisibility(View.GONE);
                    startAndEndButtons.setVisibility(View.GONE);
                    ButtonUtils.enableBlueButton(getLotPriceButton);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                // Both failure paths reopen number entry and re-enable the price button so the
                // user can retry.
                lotNumberEditText.setEnabled(true);
                priceLayout.setVisibility(View.GONE);
                startAndEndButtons.setVisibility(View.GONE);
                BusinessParkingStartActivity.this.showDefaultErrorMessage();
                ButtonUtils.enableBlueButton(getLotPriceButton);
            }

            @Override
            public void onHandledFailure(String message) {
                super.onHandledFailure(message);
                lotNumberEditText.setEnabled(true);
                priceLayout.setVisibility(View.GONE);
                startAndEndButtons.setVisibility(View.GONE);
                ButtonUtils.enableBlueButton(getLotPriceButton);
                BusinessParkingStartActivity.this.showErrorMessage(message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The progress bar is hidden here instead of in each outcome branch.
                businessProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shared by the cache, active-lookup and start paths. It sets the running flag, disables the
     * header close button, swaps the preparation layout for the session layout, and swaps the
     * start button for the end button. It then fills the layout from `businessStartDetails` and
     * starts the timer.
     */
    private void parkingIsRunningUI() {
        parkingIsRunning = true;
        closeButton.setClickable(false);
        startPreparing.setVisibility(View.GONE);
        parkingStarted.setVisibility(View.VISIBLE);
        startParkingBtn.setVisibility(View.GONE);
        endParkingBtn.setVisibility(View.VISIBLE);
        startedCarGovNumber.setText(businessStartDetails.getGovNumber());
        selectedZoneValue.setText(businessStartDetails.getParkingPlace().getUniqueNumber());
        // The server difference is in seconds and is converted to milliseconds, e.g. 90 becomes
        // 90000.
        startChronometer(businessStartDetails.getDifference() * 1000L);
        dateTextView.setText(DateUtil.convertDate(businessStartDetails.getStartDate()));
        parkingNumberDisposable.dispose();
    }

    /**
     * Sets the base in the past by `difference`, so elapsed time counts from the real start. For
     * example, elapsedRealtime 1,000,000 and difference 90,000 give base 910,000, and the first
     * tick shows 00:01:30.
     */
    private void startChronometer(Long difference) {
        chronometer.setOnChronometerTickListener(this);
        chronometer.setTextColor(black4);
        chronometer.setBase(SystemClock.elapsedRealtime() - difference);
        chronometer.start();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_business_parking_start;
    }

    @Override
    protected HeaderResource getHeaderParams() {
        // The header uses the start-parking title and the close/back style; its left image is the
        // `closeButton` disabled while running.
        return new HeaderResource(getResources().getString(R.string.start_parking), Header.CLOSE_BACK);
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        // Splits elapsed milliseconds into parts. For example, 3,725,000 gives h=1,
        // m=(3,725,000-3,600,000)/60,000=2 and s=(125,000-120,000)/1,000=5, shown as "01:02:05".
        // Hours are not wrapped, so 100 or more hours prints three digits.
        long time = SystemClock.elapsedRealtime() - chronometer.getBase();
        int h = (int) (time / 3600000);
        int m = (int) (time - h * 3600000) / 60000;
        int s = (int) (time - h * 3600000 - m * 60000) / 1000;

        String timeText = (h < 10 ? "0" + h : h) + ":" + (m < 10 ? "0" + m : m) + ":" + (s < 10 ? "0" + s : s);
        chronometer.setText(timeText);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a session runs; the only way out is a successful stop, which
        // finishes the activity.
        if (!parkingIsRunning) {
            super.onBackPressed();
        }
    }

    @Override
    public void connected() {
        super.connected();
    }

    @Override
    public void disconnected() {
        super.disconnected();
        // After the base handling, every disconnect opens BusinessParkingActivity.
        startActivity(new Intent(this, BusinessParkingActivity.class));
    }
}
