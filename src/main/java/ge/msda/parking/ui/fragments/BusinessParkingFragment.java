/*
 * Shows the business cars of the user's organisations. On each view creation it asks the server
 * whether a business parking is already active and, if so, opens BusinessParkingStartActivity.
 * Otherwise the user picks an organisation in a spinner and its cars load into a RecyclerView.
 * initUI fetches the organisations, fills the spinner and installs a selection listener that
 * stores the chosen organisation in App and fetches its cars. Each response replaces
 * organisationList or carsList, and spinner positions and list clicks index into those lists.
 * Callbacks check isAdded before calling requireActivity, requireContext or starting an activity.
 */
package ge.msda.parking.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.core.api.RetrofitApi;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.response.BusinessCar;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.core.response.Organisation;
import ge.msda.parking.core.response.StartDetails;
import ge.msda.parking.ui.activities.AddOrganisationActivity;
import ge.msda.parking.ui.activities.BaseActivity;
import ge.msda.parking.ui.activities.BusinessParkingStartActivity;
import ge.msda.parking.ui.adapters.BusinessCarAdapter;
import ge.msda.parking.ui.adapters.callbacks.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class BusinessParkingFragment extends BaseFragment implements OnItemClickListener {

    @BindView(R.id.orgSpinner)
    protected Spinner orgSpinner;
    @BindView(R.id.businessCarRecyclerview)
    protected RecyclerView businessRecyclerView;
    @BindView(R.id.businessProgressBar)
    protected ProgressBar businessProgressBar;
    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.emptyOrgTitle)
    protected TextView emptyOrgTitle;

    /**
     * Replaced by each cars response. onItemClick indexes it by adapter position, and the
     * positions line up because this same list is handed to the adapter.
     */
    List<BusinessCar> carsList = new ArrayList<>();
    /**
     * Starts empty and is replaced by each organisations response; spinner position i maps to
     * element i.
     */
    List<Organisation> organisationList = new ArrayList<>();
    private boolean isRefreshing = false;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Pull-to-refresh reruns the whole organisation load. The swipe indicator is turned off at
        // once rather than when the request ends, and businessProgressBar shows progress instead.
        // The active-parking check is not repeated on refresh.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initUI();
                swipeRefreshLayout.setRefreshing(false);


            }
        });
        retrofitApi.businessActiveParking(new RestCallback<MsdaResponse<StartDetails>>() {
            @Override
            public void onResponse(MsdaResponse<StartDetails> response) {
                super.onResponse(response);


                // Null data means no parking is active, so the fragment stays on the list.
                // Otherwise the data is stored as the active car and the start screen opens,
                // unless the user has left this screen meanwhile.
                if (response.getResult().getData() != null) {
                    App.getInstance().setActiveCar(response.getResult().getData());
                    if (!isAdded()) return;
                    startActivity(new Intent(getContext(), BusinessParkingStartActivity.class));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                if (!isAdded()) return;
                ((BaseActivity) requireActivity()).showDefaultErrorMessage();
            }

            @Override
            public void onHandledFailure(String errorMessage) {
                super.onHandledFailure(errorMessage);
                if (!isAdded()) return;
                ((BaseActivity) requireActivity()).showErrorMessage(errorMessage);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

        // Requested regardless of the active-parking answer, so the list loads even when the start
        // screen is about to open.
        initUI();

        return view;
    }

    private void initUI() {
        // Shown for each load. It is hidden when organisations arrive with data, in onFinish, or
        // once a cars list is drawn.
        businessProgressBar.setVisibility(View.VISIBLE);

        RetrofitApi.getInstance().getOrganisations(new RestCallback<MsdaResponse<List<Organisation>>>() {
            @Override
            public void onResponse(MsdaResponse<List<Organisation>> response) {
                // Without data nothing is redrawn and the previous spinner contents stay; the bar
                // is still hidden in onFinish.
                if (response.isData()) {
                    businessProgressBar.setVisibility(View.GONE);
                    organisationList = response.getResult().getData();

                    // With no organisations the empty title shows and the spinner gets an adapter
                    // with no items.
                    if (organisationList.isEmpty()) {
                        emptyOrgTitle.setVisibility(View.VISIBLE);
                    } else {
                        emptyOrgTitle.setVisibility(View.GONE);
                    }

                    // Names are added in list order, so spinner position i names
                    // organisationList.get(i).
                    List<String> stringList = new ArrayList<>();
                    for (int i = 0; i < organisationList.size(); i++) {
                        stringList.add(organisationList.get(i).getName());
                    }
                    if (isAdded()) {
                        ArrayAdapter adapter = new ArrayAdapter<>(requireContext(),
                                R.layout.support_simple_spinner_dropdown_item, stringList);

                        // With exactly one organisation there is nothing to choose: the spinner
                        // loses its background and is disabled, but it still holds that single
                        // item as its selection.
                        if (stringList.size() == 1) {
                            orgSpinner.setBackground(null);
                            orgSpinner.setEnabled(false);
                        }

                        // Once the spinner lays out this adapter it selects the first item, which
                        // fires onItemSelected below and loads that organisation's cars.
                        orgSpinner.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                if (!isAdded()) return;
                ((BaseActivity) requireActivity()).showDefaultErrorMessage();
            }

            @Override
            public void onHandledFailure(String errorMessage) {
                super.onHandledFailure(errorMessage);
                if (!isAdded()) return;
                ((BaseActivity) requireActivity()).showErrorMessage(errorMessage);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Also hides the bar when the response carried no data, a case the onResponse
                // branch skips.
                businessProgressBar.setVisibility(View.GONE);
            }
        });

        // Set again on every initUI call; the new listener replaces the old one, so refreshes do
        // not stack listeners.
        orgSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The organisation is stored app-wide before its cars load, so it stays set even
                // if the cars request fails.
                App.getInstance().setOrganisation(organisationList.get(position));
                Long businessId = organisationList.get(position).getId();

                // Each selection sends its own request; if the user switches quickly, whichever
                // answer arrives last is drawn.
                RetrofitApi.getInstance().getBusinessCars(businessId, new RestCallback<MsdaResponse<List<BusinessCar>>>() {
                    @Override
                    public void onResponse(MsdaResponse<List<BusinessCar>> response) {
                        // As with the organisations, an answer after the fragment has detached
                        // draws nothing.
                        if (response.isData() && isAdded()) {
                            carsList = response.getResult().getData();
                            recyclerviewSetup(carsList);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        if (!isAdded()) return;
                        ((BaseActivity) requireActivity()).showDefaultErrorMessage();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onHandledFailure(String errorMessage) {
                        if (!isAdded()) return;
                        ((BaseActivity) requireActivity()).showErrorMessage(errorMessage);
                        super.onHandledFailure(errorMessage);

                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * A new adapter is built for each cars list, with this fragment as click target, so a new
     * organisation's cars fully replace the old ones. The progress bar is hidden here too.
     */
    private void recyclerviewSetup(List<BusinessCar> list) {
        businessRecyclerView.setNestedScrollingEnabled(false);
        businessRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        businessRecyclerView.setHasFixedSize(true);
        BusinessCarAdapter businessCarAdapter = new BusinessCarAdapter(requireContext(), list);
        businessCarAdapter.setOnItemClickListener(this);
        businessRecyclerView.setAdapter(businessCarAdapter);
        businessProgressBar.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_business_parking;
    }

    /**
     * The list here updates only on the next view creation or pull-to-refresh, since initUI runs
     * only from those two places.
     */
    @OnClick(R.id.addOrganisation)
    void addOrganisation() {
        startActivity(new Intent(getActivity(), AddOrganisationActivity.class));
    }

    @Override
    public void onItemClick(View view, int position) {
        // The tapped car is wrapped with Parcels and sent under BUSINESS_START_CAR, taken from
        // carsList at the clicked position.
        Intent businessStart = new Intent(getContext(), BusinessParkingStartActivity.class);
        businessStart.putExtra("BUSINESS_START_CAR", Parcels.wrap(carsList.get(position)));
        businessStart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(businessStart);

    }
}
