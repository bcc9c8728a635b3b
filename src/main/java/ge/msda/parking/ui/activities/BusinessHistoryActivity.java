/*
 * Lists the current organisation's parking history and filters it by the search text. onCreate
 * loads with an empty query, and each edit of the search field sends a new getBusinessHistory
 * request with the field's text. Each response becomes StartDetails rows held in itemsForAdapter
 * and passed to initUI, which builds the adapter once and refills it afterwards. The header shows
 * the parking history title with a back icon.
 */
package ge.msda.parking.ui.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.core.api.RetrofitApi;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.response.HistoryResponse;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.core.response.StartDetails;
import ge.msda.parking.ui.adapters.ParkingHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class BusinessHistoryActivity extends BaseActivity {

    @BindView(R.id.business_search_editText)
    protected TextView searchView;

    @BindView(R.id.business_history_recycler_view)
    protected RecyclerView recyclerView;

    /**
     * Reused for every response: cleared and refilled before it is handed to initUI.
     */
    private List<StartDetails> itemsForAdapter = new ArrayList<>();
    private ParkingHistoryAdapter adapter;
    /**
     * Kept so a later onStart can remove the watcher it added before.
     */
    private TextWatcher searchWatcher;


    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_business_history;
    }

    @Override
    protected HeaderResource getHeaderParams() {
        return new HeaderResource(getResources().getString(R.string.parking_history), Header.CLOSE_BACK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(true);
        // The empty query is the first, unfiltered load.
        getHistoryData("");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The watcher of an earlier start is removed, so each change sends one request.
        searchView.removeTextChangedListener(searchWatcher);
        searchView.addTextChangedListener(searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every edit, so typing "abc" sends three requests, for "a", "ab" and
                // "abc".
                getHistoryData(s.toString());
            }
        });
    }

    private void getHistoryData(String textQuery) {
        // With no organisation no request is sent and the list stays as it is.
        if (App.getInstance().getOrganisation() != null) {
            RetrofitApi.getInstance().getBusinessHistory(textQuery, App.getInstance().getOrganisation().getId(), new RestCallback<MsdaResponse<List<HistoryResponse>>>() {
                @Override
                public void onResponse(MsdaResponse<List<HistoryResponse>> result) {
                    super.onResponse(result);
                    // A response without data leaves the shown rows unchanged.
                    if (result.getResult().getData() != null) {
                        List<HistoryResponse> histories = result.getResult().getData();
                        itemsForAdapter.clear();
                        for (HistoryResponse history : histories) {
                            itemsForAdapter.add(new StartDetails(history));
                        }
                        initUI(itemsForAdapter);
                    }
                }

                // Failures and the finish callback only defer to RestCallback's own handling.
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

    private void initUI(List<StartDetails> itemsForAdapter) {
        // The first result creates the adapter on this list and attaches it to the recycler.
        if (adapter == null) {
            adapter = new ParkingHistoryAdapter(this, itemsForAdapter);
            recyclerView.setAdapter(adapter);
        } else {
            // A new search replaces the rows shown; the adapter keeps its own copy of them.
            adapter.clear();
            adapter.addAll(itemsForAdapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the adapter's rows when the screen is destroyed.
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
    }

}
