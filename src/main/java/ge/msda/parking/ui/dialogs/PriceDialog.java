/*
 * Dialog that loads and lists parking prices for a place, either by place number or by lot code.
 * Both values travel in the fragment arguments, and onCreateDialog reads them back, so a recreated
 * dialog asks for the same prices. One of two price requests is sent. A response goes to
 * showPrices, which either shows a free-parking title or fills a list with the prices. A failure
 * shows an error text and hides the start button. The start button closes the dialog and opens
 * ParkingStartedActivity with the lot code. The progress bar is shown before the request and
 * hidden in each callback's onFinish.
 */
package ge.msda.parking.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.core.api.RetrofitApi;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.core.response.PriceInfo;
import ge.msda.parking.ui.activities.ParkingStartedActivity;
import ge.msda.parking.ui.adapters.ParkingPriceRecyclerAdapter;

public class PriceDialog extends DialogFragment {

    /**
     * Shared API client used for both price requests.
     */
    protected RetrofitApi retrofitApi = RetrofitApi.getInstance();

    /**
     * Lot code; used for the second request, the title and the start-parking extra.
     */
    private String unique;
    /**
     * Place number; when present it takes priority over the lot code.
     */
    private Long placeUniqueNumber;
    private RecyclerView priceRecyclerView;
    private ParkingPriceRecyclerAdapter priceRecyclerAdapter;
    private TextView dialogTitle;
    private TextView errorTitle;
    private ProgressBar dialogProgress;
    private Button btnStartParking;

    /**
     * For the system, which recreates the dialog after a rotation or a restore; the place number
     * and lot code come back from the arguments.
     */
    public PriceDialog() {
    }

    /**
     * Stores both values as arguments rather than fields, so the no-argument constructor path can
     * rebuild the same dialog.
     */
    public PriceDialog(Long placeUniqueNumber, String unique) {
        Bundle args = new Bundle();
        args.putSerializable("PLACE_UNIQUE_NUMBER", placeUniqueNumber);
        args.putString("UNIQUE", unique);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reads the values back from the arguments, so they survive recreation; requireArguments
        // throws if none were set.
        placeUniqueNumber = (Long) requireArguments().getSerializable("PLACE_UNIQUE_NUMBER");
        unique = requireArguments().getString("UNIQUE");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_price, null);
        // A positive button with an empty label whose only action is to dismiss.
        builder.setView(view).setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dismiss();
            }
        });

        priceRecyclerView = view.findViewById(R.id.price_recycler_view);
        dialogTitle = view.findViewById(R.id.price_dialog_title);
        dialogProgress = view.findViewById(R.id.dialog_progress_bar);
        errorTitle = view.findViewById(R.id.error_title);
        btnStartParking = view.findViewById(R.id.btn_start_parking);
        // The start button is hidden when the user is not logged in or the dialog was opened from
        // the real estate map. The map flag is reset here, so it affects only this one opening.
        if (!App.getInstance().isLoggedIn() || App.isFromRealEstateMap) {
            App.isFromRealEstateMap = false;
            btnStartParking.setVisibility(View.GONE);
        }
        dialogProgress.setVisibility(View.VISIBLE);
        // The place-number request is used when a place number is present; otherwise prices are
        // fetched by lot code.
        if (placeUniqueNumber != null) {
            retrofitApi.lotPrices(placeUniqueNumber, new RestCallback<MsdaResponse<PriceInfo>>() {
                @Override
                public void onResponse(MsdaResponse<PriceInfo> result) {
                    super.onResponse(result);
                    showPrices(result);
                }

                @Override
                public void onFailure(Throwable t) {
                    super.onFailure(t);
                    // On failure the error text appears and the start button is hidden, so parking
                    // cannot start without prices shown.
                    errorTitle.setVisibility(View.VISIBLE);
                    btnStartParking.setVisibility(View.GONE);
                }

                @Override
                public void onHandledFailure(String message) {
                    // Handled failures add nothing here beyond the base callback.
                    super.onHandledFailure(message);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Hides the progress bar when the callback finishes.
                    dialogProgress.setVisibility(View.GONE);
                }
            });


        } else {
            retrofitApi.lotPricesByLot(unique, new RestCallback<MsdaResponse<PriceInfo>>() {
                @Override
                public void onResponse(MsdaResponse<PriceInfo> result) {
                    super.onResponse(result);
                    showPrices(result);
                }

                @Override
                public void onFailure(Throwable t) {
                    super.onFailure(t);
                    errorTitle.setVisibility(View.VISIBLE);
                    btnStartParking.setVisibility(View.GONE);

                }

                @Override
                public void onHandledFailure(String message) {
                    super.onHandledFailure(message);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dialogProgress.setVisibility(View.GONE);
                }
            });
        }
        btnStartParking.setOnClickListener(view1 -> {
            dismiss();
            startParking();
        });
        return builder.create();
    }


    /**
     * Always reveals the title and list. Null price data means free parking, and any other data
     * fills the list.
     */
    private void showPrices(MsdaResponse<PriceInfo> priceInfo) {
        dialogTitle.setVisibility(View.VISIBLE);
        priceRecyclerView.setVisibility(View.VISIBLE);

        if (priceInfo.getResult().getData() == null) {
            dialogTitle.setText(R.string.parking_is_free);
        } else if (isAdded()) {
            String s = getString(R.string.lot_number)+": ";
            s+=unique;
            dialogTitle.setText(s);
            // The application context is used for the layout manager and adapter, not the dialog's
            // context.
            LinearLayoutManager layoutManager = new LinearLayoutManager(App.getInstance().getApplicationContext());
            priceRecyclerView.setLayoutManager(layoutManager);
            priceRecyclerAdapter = new ParkingPriceRecyclerAdapter(App.getInstance().getApplicationContext(), priceInfo.getResult().getData().getParkingPrices());
            priceRecyclerView.setAdapter(priceRecyclerAdapter);
        }
    }


    /**
     * Does nothing when the fragment is no longer added. Otherwise it passes the lot code under
     * the START_FROM_MAP extra.
     */
    private void startParking() {
        if (isAdded()){
            Intent startParkingFromMap = new Intent(getActivity(), ParkingStartedActivity.class);
            startParkingFromMap.putExtra("START_FROM_MAP", unique);
            requireActivity().startActivity(startParkingFromMap);
        }
    }
}
