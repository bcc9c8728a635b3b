/*
 * Shows the free parkings for one car. The screen gets a Car from the intent extra "car_item",
 * unwrapped with Parceler, and shows its government number. It then asks the REST API for that
 * car's free parkings. A non-empty result fills the RecyclerView. An empty list hides the title
 * and the list and shows the no-parkings text instead.
 */
package ge.msda.parking.ui.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.response.Car;
import ge.msda.parking.core.response.CarFreeParkings;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.ui.adapters.FreeParkingAdapter;

import java.util.List;

import org.parceler.Parcels;

public class FreeParingActivity extends BaseActivity {

    @BindView(R.id.freeCarGovNumber)
    TextView tvGovNumber;

    @BindView(R.id.carTitleContainer)
    LinearLayout container;

    @BindView(R.id.rvFreeParking)
    RecyclerView rvFreeParking;

    @BindView(R.id.tvNoFreeParking)
    TextView tvNoParkings;

    @BindString(R.string.free_parkings)
    String title;

    @BindView(R.id.titleFree)
    TextView freeTitle;

    /**
     * Stays null when the intent carries no car. In that case no request is made and the labels
     * keep their layout defaults.
     */
    private Car car;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_free_paring;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate runs first, so the bound views exist before the text is set below.
        car = Parcels.unwrap(getIntent().getParcelableExtra("car_item"));
        if(car != null) {
           getParkingById(car.getId());
           tvGovNumber.setText(car.getGovNumber());
        }
    }

    private void getParkingById(Long carId) {
        // The callback runs after the request completes, so the list can still be empty when the
        // screen first appears.
        retrofitApi.getFreeParkingUsingCarId(carId, new RestCallback<MsdaResponse<List<CarFreeParkings>>>() {
            @Override
            public void onResponse(MsdaResponse<List<CarFreeParkings>> response) {
                super.onResponse(response);
                Log.e("res",response.getResult().getData()+" ");
                // All three checks must pass before the list is filled or hidden. A result with a
                // null data list changes nothing on screen. For example, a list of size 0 reaches
                // the else branch and shows tvNoParkings.
                if (response.isData()) {
                    if(response.getResult().getData() != null) {
                        if (response.getResult().getData().size() > 0) {
                            // Both the layout manager and the adapter get the application context,
                            // not the activity.
                            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(App.getInstance().getApplicationContext());
                            rvFreeParking.setLayoutManager(layoutManager);
                            FreeParkingAdapter adapter = new FreeParkingAdapter(App.getInstance().getApplicationContext(), response.getResult().getData());
                            rvFreeParking.setAdapter(adapter);
                        } else {
                            freeTitle.setVisibility(View.GONE);
                            rvFreeParking.setVisibility(View.GONE);
                            tvNoParkings.setVisibility(View.VISIBLE);

                        }
                    }
                }
            }

            // These overrides only delegate to RestCallback, so failures get no screen-specific
            // handling here.
            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
            }

            @Override
            public void onHandledFailure(String failureMsg) {
                super.onHandledFailure(failureMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    protected HeaderResource getHeaderParams() {
        // The header uses the bound free_parkings string with the CLOSE_BACK mode.
        return new HeaderResource(title, Header.CLOSE_BACK);
    }
}
