/*
 * Lists the user's real estates that have government numbers. onCreate shows a progress indicator,
 * sets up the recycler and requests the real estates. A successful response stores the list in the
 * App singleton, and updateFreeParkingUI then picks between the list and an HTML alert text. Error
 * callbacks show a message, and onFinish hides the progress indicator.
 */
package ge.msda.parking.ui.activities;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.core.response.RealEstateResponse;
import ge.msda.parking.ui.adapters.RealEstateRecyclerAdapter;

import java.util.List;

public class RealEstateActivity extends BaseActivity {
    @BindView(R.id.real_estate_recycler_view)
    RecyclerView realEstateRecycler;
    @BindView(R.id.free_parking_alert_title)
    TextView alertTitle;

    @BindString(R.string.alert_title)
    String titleText;
    @BindString(R.string.free_parking)
    String free_parking;

    /**
     * Starts true and is only ever set to false, once any real estate is found to have government
     * numbers.
     */
    private boolean nothingToShow = true;
    private RealEstateRecyclerAdapter adapter;

    @Override
    protected HeaderResource getHeaderParams() {
        return new HeaderResource(free_parking, Header.CLOSE_BACK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showProgress();

        LinearLayoutManager lm = new LinearLayoutManager(App.getInstance().getApplicationContext());
        realEstateRecycler.setLayoutManager(lm);

        retrofitApi.getRealEstate(new RestCallback<MsdaResponse<List<RealEstateResponse>>>() {
            @Override
            public void onResponse(MsdaResponse<List<RealEstateResponse>> object) {
                super.onResponse(object);

                // A response without data is treated as an error with the default message.
                if (!object.isData()) {
                    showDefaultErrorMessage();
                } else {
                    // A null or empty list only sets the alert text. The recycler keeps whatever
                    // visibility the layout gives it.
                    if (object.getResult().getData() == null || object.getResult().getData().isEmpty()) {
                        alertTitle.setText(Html.fromHtml(titleText));
                    } else {
                        // The list is stored on App, and updateFreeParkingUI reads it back from
                        // there instead of taking it as a parameter.
                        App.getInstance().setRealEstates(object.getResult().getData());
                        updateFreeParkingUI();
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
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

    private void updateFreeParkingUI() {
        // The scan stops at the first entry with a non-empty getGovNumbers. For example, with
        // entries [[], ["AB"]], index 1 sets nothingToShow to false.
        for (int i = 0; i < App.getInstance().getRealEstates().size(); i++) {
            if (!App.getInstance().getRealEstates().get(i).getGovNumbers().isEmpty()) {
                nothingToShow = false;
                break;
            }
        }

        if (!nothingToShow) {
            alertTitle.setVisibility(View.GONE);
            realEstateRecycler.setVisibility(View.VISIBLE);

            // Any earlier adapter is cleared before a fresh one is built from the full App list.
            if (adapter != null) {
                adapter.clear();
                adapter = null;
            }

            adapter = new RealEstateRecyclerAdapter(App.getInstance().getApplicationContext(), App.getInstance().getRealEstates());
            realEstateRecycler.setAdapter(adapter);
        } else {
            // Every entry has empty numbers, so only the alert text is set.
            alertTitle.setText(Html.fromHtml(titleText));
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_real_estate;
    }
}
