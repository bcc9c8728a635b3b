/*
 * Shows the user's vehicles that are subscribed to fine tracking and opens the unpaid-fines screen
 * for a tapped vehicle. Each onStart refreshes the unpaid-fines badge and requests the vehicle
 * list. A successful response rebuilds the RecyclerView adapter and keeps the same list in
 * fineSubscribedCars, which onItemClick reads by adapter position. The fragment is handed to the
 * adapter both as click listener and as car-removed callback, so removing a car reloads the list.
 */
package ge.msda.parking.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import ge.msda.parking.R;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.response.Car;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.ui.activities.AddCarActivity;
import ge.msda.parking.ui.activities.BaseActivity;
import ge.msda.parking.ui.activities.UnPayedFinesActivity;
import ge.msda.parking.ui.adapters.FineCarsAdapter;
import ge.msda.parking.ui.adapters.callbacks.OnItemClickListener;
import ge.msda.parking.ui.fragments.callbacks.CarRemovedCallback;
import ge.msda.parking.ui.utils.uiUtil.BadgeCount;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class FineFragment extends BaseFragment implements OnItemClickListener, CarRemovedCallback {

    /**
     * Intent extra key under which the tapped Car is passed to UnPayedFinesActivity, wrapped with
     * Parcels.
     */
    public static final String CAR_WITH_FINE = "CAR_WITH_FINE";
    public static final String PAYED_CAR = "PAYED_CAR";

    @BindView(R.id.rvFines)
    RecyclerView rvFines;


    /**
     * Set only by a successful getFines response. onItemClick indexes it by adapter position, so
     * it must be the same list the adapter was built from.
     */
    private List<Car> fineSubscribedCars;
    private FineCarsAdapter finesAdapter;



    @BindString(R.string.noFineExists)
    String noFineExists;

    @BindString(R.string.okay)
    String okay;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    private void getFines() {
        retrofitApi.getFineSubscribedVehicles(new RestCallback<MsdaResponse<List<Car>>>() {
            @Override
            public void onResponse(MsdaResponse<List<Car>> response) {
                super.onResponse(response);

                // Without data, the previous adapter and list are left as they were.
                if (response.isData()) {
                    setupRV(response.getResult().getData());
                    fineSubscribedCars = new ArrayList<>();
                    fineSubscribedCars = response.getResult().getData();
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

    @Override
    public void onStart() {
        super.onStart();
        // Both run on every start, so coming back from the unpaid-fines or add-car screen shows
        // fresh counts and vehicles.
        BadgeCount.getUnPaidFinesCount(retrofitApi, requireActivity());
        getFines();
    }

    /**
     * Builds a fresh adapter on every call, even if one exists, and resets the layout manager each
     * time.
     */
    private void setupRV(List<Car> dataList) {
        if (finesAdapter != null)
            finesAdapter = null;

        rvFines.setNestedScrollingEnabled(false);
        rvFines.setLayoutManager(new LinearLayoutManager(getContext()));
        rvFines.setHasFixedSize(true);
        // Passing this as the last argument lets the adapter report a removed car through
        // onCarRemove.
        finesAdapter = new FineCarsAdapter(requireContext(), dataList, getFragmentManager(), this);
        finesAdapter.setOnItemClickListener(this);
        rvFines.setAdapter(finesAdapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        Car car = fineSubscribedCars.get(position);
        // A null count is treated like zero. For example, a count of null or 0 shows the
        // noFineExists message, and a count of 2 opens UnPayedFinesActivity.
        if (car.getNotPayedFinesCnt() != null && car.getNotPayedFinesCnt() > 0) {
            Intent intent = new Intent(requireContext(), UnPayedFinesActivity.class);
            intent.putExtra(CAR_WITH_FINE, Parcels.wrap(fineSubscribedCars.get(position)));
            startActivity(intent);
        } else {

            showNoFineMessage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void showNoFineMessage() {
        ((BaseActivity) requireActivity()).showErrorMessage(noFineExists);
    }


    @OnClick(R.id.btnAddVehicleToFines)
    void onVehicleAddClick() {
        Intent intent = new Intent(getContext(), AddCarActivity.class);
        // Flag telling AddCarActivity to add the vehicle only to fine tracking.
        intent.putExtra("ADD_CAR_ONLY_IN_FINES", true);
        startActivity(intent);
    }


    @Override
    public void onCarRemove() {
        // Reloads the whole list from the server instead of removing the item locally.
        getFines();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_fine;
    }
}
