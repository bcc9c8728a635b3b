/*
 * Shows the user's real estates that have government numbers, or an alert text when none do. On
 * view creation it closes the main activity's bottom sheet, then either reads the real estate list
 * cached on the App singleton or fetches it once through the API and caches it. Both paths end in
 * updateFreeParkingUI, which chooses between the list and the alert. Network callbacks touch the
 * views only while the fragment is still attached to an activity.
 */
package ge.msda.parking.ui.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import ge.msda.parking.ui.activities.MainActivity;
import ge.msda.parking.ui.adapters.RealEstateRecyclerAdapter;

import java.util.List;

public final class FreeParkingFragment extends BaseFragment {

    @BindView(R.id.real_estate_recycler_view)
    RecyclerView realEstateRecycler;
    @BindView(R.id.free_parking_alert_title)
    TextView alertTitle;
    @BindView(R.id.free_parking_layout_title)
    TextView title;
    @BindString(R.string.alert_title)
    String titleText;
    private boolean nothingToShow = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout named by getLayoutResourceId, so the bound views
        // exist before any of them is used below.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ((MainActivity) requireActivity()).dismissBottomSheetMenuFragment();
        // An empty cache is the only trigger for a network call, so an earlier successful fetch is
        // reused on later visits.
        if (App.getInstance().getRealEstates().isEmpty()) {
            ((MainActivity) requireActivity()).showProgress();
            retrofitApi.getRealEstate(new RestCallback<MsdaResponse<List<RealEstateResponse>>>() {
                @Override
                public void onResponse(MsdaResponse<List<RealEstateResponse>> response) {
                    super.onResponse(response);
                    // Nothing is left to draw once the user has moved on from this screen.
                    if (getActivity() == null) return;
                    // When the request succeeds but returns a null or empty list, the alert text
                    // is shown and nothing is cached, so the next visit fetches again.
                    if (response.isData()) {
                        ((MainActivity) requireActivity()).showBottomNavigationView();
                        if (response.getResult().getData() == null || response.getResult().getData().isEmpty()) {
                            alertTitle.setText(Html.fromHtml(titleText));
                        } else {
                            // The list is cached before the UI update because updateFreeParkingUI
                            // reads only from the App singleton.
                            App.getInstance().setRealEstates(response.getResult().getData());
                            updateFreeParkingUI();
                        }
                    } else {
                        ((MainActivity) requireActivity()).showDefaultErrorMessage();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    super.onFailure(t);
                    if (getActivity() == null) return;
                    ((MainActivity) requireActivity()).showDefaultErrorMessage();
                }

                @Override
                public void onHandledFailure(String message) {
                    super.onHandledFailure(message);
                    if (getActivity() == null) return;
                    ((MainActivity) requireActivity()).showErrorMessage(message);
                }

                @Override
                public void onFinish() {
                    // The progress indicator shown before the call is hidden here, after the
                    // response or failure callbacks have run.
                    super.onFinish();
                    if (getActivity() == null) return;
                    ((MainActivity) requireActivity()).hideProgress();
                }
            });
        } else {
            updateFreeParkingUI();
        }
        // The view is returned before the request completes, and the callbacks fill it in later.
        return view;
    }

    private void updateFreeParkingUI() {
        // The scan stops at the first estate with a non-empty number list. For example, with three
        // estates where only the second has numbers, it stops at i = 1.
        for (int i = 0; i < App.getInstance().getRealEstates().size(); i++) {
            if (!App.getInstance().getRealEstates().get(i).getGovNumbers().isEmpty()) {
                // The flag starts true and is never set back, so once any estate has numbers the
                // list is shown.
                nothingToShow = false;
                break;
            }
        }

        if (!nothingToShow) {
            alertTitle.setVisibility(View.GONE);
            realEstateRecycler.setVisibility(View.VISIBLE);
            title.setVisibility(View.VISIBLE);
            // The application context is used rather than the activity, so the layout manager and
            // adapter do not hold onto the activity.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(App.getInstance().getApplicationContext());
            realEstateRecycler.setLayoutManager(linearLayoutManager);
            RealEstateRecyclerAdapter realEstateRecyclerAdapter = new RealEstateRecyclerAdapter(App.getInstance().getApplicationContext(),
                    App.getInstance().getRealEstates()
            );
            realEstateRecycler.setAdapter(realEstateRecyclerAdapter);
        } else {
            // This branch changes only the text, so whether the alert is visible depends on the
            // layout's defaults.
            alertTitle.setText(Html.fromHtml(titleText));
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_free_parking;
    }
}
