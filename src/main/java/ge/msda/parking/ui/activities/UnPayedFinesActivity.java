/*
 * Shows a car's fines in a list, either the paid ones or the unpaid ones, depending on a flag in
 * the launching intent. onCreate reads the car and the flag, then starts one of two requests. Each
 * response callback either builds a fresh adapter through setupUnPayedRV and stores the same list
 * in fineList, or shows the empty message. Row taps read fineList by position and open
 * FineDetailActivity with that fine's id, so fineList must stay the list the adapter was built
 * from.
 */
package ge.msda.parking.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;

import ge.msda.parking.R;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.api.passapi.PassApi;
import ge.msda.parking.core.response.Car;
import ge.msda.parking.core.response.Fine;
import ge.msda.parking.core.response.ResponseResult;
import ge.msda.parking.ui.adapters.UnPayedFineAdapter;
import ge.msda.parking.ui.adapters.callbacks.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class UnPayedFinesActivity extends BaseActivity implements OnItemClickListener {
    @BindView(R.id.tvFineCarTitle)
    TextView tvFineCarTitle;
    @BindView(R.id.rvUnPayedFines)
    RecyclerView rvUnPayedFines;
    @BindView(R.id.tvEmptyFines)
    TextView tvEmptyFines;
    @BindView(R.id.fine_progress_bar)
    ProgressBar fineProgressBar;
    @BindString(R.string.paidFines)
    String paidFines;
    @BindString(R.string.fines)
    String fines;
    /**
     * Car unwrapped from the intent; each request reads its gov number, owner code and transit
     * flag.
     */
    private Car currentCar;
    private UnPayedFineAdapter unPayedFineAdapter;
    private Boolean payedCar = false;
    /**
     * Starts empty, so onItemClick does nothing before a non-empty response arrives. Each such
     * response replaces the list rather than appending to it.
     */
    private List<Fine> fineList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentCar = Parcels.unwrap(getIntent().getParcelableExtra("CAR_WITH_FINE"));
        payedCar = getIntent().getBooleanExtra("PAYED_CAR", false);
        // Without a car extra no request is made, and neither the header nor the car title is
        // changed.
        if (currentCar != null) {
            // Paid mode puts the paidFines text in the header and loads paid fines. Otherwise
            // headerTitle is not touched here and unpaid fines are loaded.
            if (payedCar){
                headerTitle.setText(paidFines);
                getPayedFines();
            }else{
                getCurrentCarFine();
            }
            tvFineCarTitle.setText(currentCar.getGovNumber());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void getPayedFines() {
        // Paid fines are requested with 1 and 50, where the unpaid request passes 1 and 30; the
        // results arrive in the callback below.
        PassApi.getPassApiInstance().getPayedFines(currentCar.getGovNumber(), currentCar.getOwnerCode(), currentCar.getIsTransit(), 1, 50, new RestCallback<ResponseResult<List<Fine>>>() {
            @Override
            public void onResponse(ResponseResult<List<Fine>> response) {
                super.onResponse(response);
                // A non-empty list rebuilds the adapter before fineList is swapped, and
                // setupUnPayedRV hides the progress bar. A null or empty list shows the empty
                // message and clears any adapter left from an earlier load, so no stale rows
                // remain.
                if (response.getData() != null && !response.getData().isEmpty()) {
                    setupUnPayedRV(response.getData());
                    fineList = response.getData();
                } else {
                    tvEmptyFines.setVisibility(View.VISIBLE);
                    if (unPayedFineAdapter != null) {
                        unPayedFineAdapter.clear();
                    }
                    fineProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                // Both failure paths only hide the progress bar; the empty message stays as it was
                // and any earlier rows remain.
                fineProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onHandledFailure(String message) {
                super.onHandledFailure(message);
                fineProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void getCurrentCarFine() {
        // Follows the same flow as getPayedFines, but against the unpaid endpoint and with 30 in
        // place of 50.
        PassApi.getPassApiInstance().getUnPayedFines(currentCar.getGovNumber(), currentCar.getOwnerCode(), currentCar.getIsTransit(), 1, 30, new RestCallback<ResponseResult<List<Fine>>>() {
            @Override
            public void onResponse(ResponseResult<List<Fine>> response) {
                super.onResponse(response);
                if (response.getData() != null && !response.getData().isEmpty()) {
                    setupUnPayedRV(response.getData());
                    fineList = response.getData();
                } else {
                    // An empty result shows the empty message and hides the progress bar. Existing
                    // rows are left as they are.
                    tvEmptyFines.setVisibility(View.VISIBLE);
                    fineProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                fineProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onHandledFailure(String message) {
                super.onHandledFailure(message);
                fineProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void setupUnPayedRV(List<Fine> data) {
        // Any earlier adapter is dropped and a new one is built, together with a new layout
        // manager, so each load fully replaces the rows; this activity becomes the row click
        // listener.
        if (unPayedFineAdapter != null) {
            unPayedFineAdapter = null;
        }
        rvUnPayedFines.setNestedScrollingEnabled(false);
        rvUnPayedFines.setLayoutManager(new LinearLayoutManager(this));
        // Declares that adapter changes never alter the RecyclerView's own size, so it can skip
        // re-measuring itself on updates.
        rvUnPayedFines.setHasFixedSize(true);
        unPayedFineAdapter = new UnPayedFineAdapter(this, data);
        unPayedFineAdapter.setOnItemClickListener(this);
        rvUnPayedFines.setAdapter(unPayedFineAdapter);
        fineProgressBar.setVisibility(View.GONE);
    }

    @Override
    protected HeaderResource getHeaderParams() {
        // Default header: the fines title with the CLOSE_FINISH style.
        return new HeaderResource(fines, Header.CLOSE_FINISH);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position comes from the adapter's rows, which were built from the same list that
        // fineList holds, so index n maps to the n-th fine. The empty check ignores taps that come
        // before any fine is stored.
        if (!fineList.isEmpty()) {
            Intent intent = new Intent(UnPayedFinesActivity.this, FineDetailActivity.class);
            intent.putExtra("FINE_ID", fineList.get(position).getId());
            startActivity(intent);
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_un_payed_fines;
    }
}
