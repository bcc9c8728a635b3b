/*
 * Shows one finished parking session and lets the user page through the history list held by App.
 * When ParkingHistoryActivity opens it, the intent carries a position and that entry is shown at
 * once. Otherwise it fetches the history, stores it in App, and shows the passed entry or the
 * first one. initializeUI fills the text views from a StartDetails, and changeButtonImages sets
 * the arrow icons from historyPosition and the list size, so both run after every move.
 */
package ge.msda.parking.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.core.response.StartDetails;
import ge.msda.parking.ui.utils.dateTimeUtil.DateUtil;

import java.util.List;

import org.parceler.Parcels;

/**
 * Activity which shows the result of parking.
 */

public class ParkingFinishActivity extends BaseActivity {

    /**
     * Intent key for a wrapped StartDetails to show; when it is absent after the fetch, the first
     * history entry is used instead.
     */
    public static final String PARKING_FINISH = "PARKING_FINISHED";

    @BindView(R.id.details_car_number)
    protected TextView carNumber;

    @BindView(R.id.parking_start_time_text_view)
    protected TextView startTime;

    @BindView(R.id.parking_end_time_text_view)
    protected TextView endTime;

    @BindView(R.id.parking_zone_text_view)
    protected TextView parkingNumber;

    @BindView(R.id.price)
    protected TextView price;

    @BindView(R.id.parking_address_text_view)
    protected TextView address;

    @BindView(R.id.history_back)
    ImageView back;

    @BindView(R.id.history_forward)
    ImageView next;

    @BindView(R.id.include_free_parking)
    TextView includeFreeParking;

    @BindView(R.id.free_parking_title)
    TextView freeTitle;

    @BindView(R.id.parking_duration)
    TextView parkingDuration;

    @BindView(R.id.back_button_container)
    LinearLayout btnContainer;

    @BindString(R.string.payments_history)
    String parking;

    @BindString(R.string.free_fifteen_min)
    String freeMins;

    private StartDetails startDetails;
    private boolean fromHistory;
    /**
     * Index into App's history list of the entry on screen; showPrevious and showNext move it by
     * one and keep it between 0 and size minus 1.
     */
    private int historyPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only ParkingHistoryActivity puts a history position in the intent; position 0 is still a
        // wrapped Integer, so it takes this branch too.
        if (Parcels.unwrap(getIntent().getParcelableExtra(ParkingHistoryActivity.HISTORY_POSITION)) != null) {

            fromHistory = true;
            historyPosition = Parcels.unwrap(getIntent().getParcelableExtra(ParkingHistoryActivity.HISTORY_POSITION));
            initializeUI(App.getInstance().getStartDetailsList().get(historyPosition));
            changeButtonImages(historyPosition);
        }

        else {
            fromHistory = false;
            App.isFromHistory = false;
            // The back container stays visible only on the history path; GONE also removes its
            // click area.
            btnContainer.setVisibility(View.GONE);
            showProgress();
            // Requests history with an empty search text and the same 0 and 20 arguments the
            // history screen uses, and replaces App's list before anything is shown.
            retrofitApi.getHistory("", 0, 20, new RestCallback<MsdaResponse<List<StartDetails>>>() {
                @Override
                public void onResponse(MsdaResponse<List<StartDetails>> response) {
                    super.onResponse(response);
                    App.getInstance().setStartDetailsList(response.getResult().getData());
                    if (getIntent().getParcelableExtra(PARKING_FINISH) != null) {
                        startDetails = Parcels.unwrap(getIntent().getParcelableExtra(PARKING_FINISH));
                    } else {
                        // The first returned entry is shown when no item was passed; an empty data
                        // list shows nothing.
                        startDetails = response.getResult().getData().isEmpty() ? null : response.getResult().getData().get(0);
                    }
                    initializeUI(startDetails);
                    // The position restarts at 0 even when a passed entry is shown, so the arrows
                    // then step through the list from its first entry.
                    historyPosition = 0;
                    changeButtonImages(historyPosition);
                }

                // Plain network failures get a default message, while failures the callback has
                // already handled show the message it received.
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
                    hideProgress();
                }
            });
        }

    }

    /**
     * Does nothing for null. A null parking place leaves the zone and address text as they were,
     * and a missing date leaves the previous duration in place, which matters when paging between
     * entries.
     */
    private void initializeUI(StartDetails startDetails) {
        if (startDetails != null) {
            carNumber.setText(startDetails.getGovNumber() != null ? startDetails.getGovNumber() : "");
            startTime.setText(startDetails.getStartDate() != null ? DateUtil.convertDate(startDetails.getStartDate()) : "");
            endTime.setText(startDetails.getEndDate() != null ? DateUtil.convertDate(startDetails.getEndDate()) : " ");
            if (startDetails.getParkingPlace() != null) {
                parkingNumber.setText(startDetails.getParkingPlace().getUniqueNumber() != null ? startDetails.getParkingPlace().getUniqueNumber() : "");
                address.setText(startDetails.getParkingPlace().getAddress() != null ? startDetails.getParkingPlace().getAddress() : "");
            }

            // getIncludeFreeParking can be null, and null counts as false, so both free-parking
            // views are hidden.
            if (startDetails.getIncludeFreeParking() != null && startDetails.getIncludeFreeParking() ) {
                includeFreeParking.setText(freeMins);

                includeFreeParking.setVisibility(View.VISIBLE);
                freeTitle.setVisibility(View.VISIBLE);
            } else {
                includeFreeParking.setVisibility(View.GONE);
                freeTitle.setVisibility(View.GONE);
            }

            if (startDetails.getStartDate() != null && startDetails.getEndDate() != null) {
                parkingDuration.setText(DateUtil.parkingDuration(startDetails.getStartDate(), startDetails.getEndDate()));
            }

            // The amount's toString is followed by the ₾ sign, so a value printing as 2.5 becomes
            // "2.5 ₾"; a null amount clears the field.
            price.setText(startDetails.getFixedAmount() != null ? startDetails.getFixedAmount().toString() + " ₾" : "");

        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.layout_parking_finished;
    }

    @Override
    protected HeaderResource getHeaderParams() {
        return new HeaderResource(parking, Header.CLOSE_BACK);
    }

    /**
     * Back does not return to the caller through the default handling; it always opens the history
     * screen.
     */
    @Override
    public void onBackPressed() {
        startNewActivityWithoutStack(ParkingHistoryActivity.class);
    }

    @OnClick(R.id.back_button_container)
    void showPrevious() {

        // The pre-decrement changes the position before the lookup. From position 2 the entry at
        // index 1 is shown, and at position 0 the tap does nothing.
        if (historyPosition > 0) {
            initializeUI(App.getInstance().getStartDetailsList().get(--historyPosition));
            changeButtonImages(historyPosition);
        }

    }

    @OnClick(R.id.next_button_container)
    void showNext() {
        // Moves forward only while a later entry exists: with 3 entries, position 1 goes to 2, and
        // at 2 the tap is ignored.
        if (historyPosition < App.getInstance().getStartDetailsList().size() - 1) {
            App.getInstance().getStartDetailsList();
            initializeUI(App.getInstance().getStartDetailsList().get(++historyPosition));
            changeButtonImages(historyPosition);
        }
    }

    /**
     * A single entry disables both arrows, position 0 disables only back, the last index disables
     * only next, and a middle position enables both. For example, with 3 entries at position 2,
     * back is enabled and next is disabled. The single-entry check comes first because the
     * position 0 branch would otherwise enable next.
     */
    private void changeButtonImages(int position) {
        if (App.getInstance().getStartDetailsList().size() == 1 && position == 0) {
            back.setImageDrawable(getResources().getDrawable(R.drawable.ic_disable_felt));
            next.setImageDrawable(getResources().getDrawable(R.drawable.ic_right_dsable));
        } else if (position == 0) {
            back.setImageDrawable(getResources().getDrawable(R.drawable.ic_disable_felt));
            next.setImageDrawable(getResources().getDrawable(R.drawable.ic_enable_right));

        } else if (position == App.getInstance().getStartDetailsList().size() - 1 ) {
            back.setImageDrawable(getResources().getDrawable(R.drawable.ic_left_enable));
            next.setImageDrawable(getResources().getDrawable(R.drawable.ic_right_dsable));

        } else {
            back.setImageDrawable(getResources().getDrawable(R.drawable.ic_left_enable));
            next.setImageDrawable(getResources().getDrawable(R.drawable.ic_enable_right));

        }
    }
}
