/*
 * Lists the user's parking history and filters it as the user types. On create, a loader fetches
 * the first page, and when it returns entries, updateUI builds the adapter over App's list. Each
 * text change then calls the API with the typed text, replaces that list and refills the adapter.
 * Tapping an item opens ParkingFinishActivity with the item's position, which indexes the same
 * list, so the list and the adapter must stay in step.
 */
package ge.msda.parking.ui.activities;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.core.api.RetrofitApi;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.core.response.StartDetails;
import ge.msda.parking.ui.adapters.ParkingHistoryAdapter;
import ge.msda.parking.ui.loaders.HistoryAsyncTaskLoader;

import java.util.List;

import org.parceler.Parcels;

/**
 * Activity which shows parking history. Items handled in {@link ParkingHistoryAdapter}.
 */

public class ParkingHistoryActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<List<StartDetails>> {

    @BindView(R.id.history_recycler_view)
    protected RecyclerView historyRecyclerView;

    @BindString(R.string.parking_history)
    protected String history;

    @BindView(R.id.search_editText)
    protected EditText search;

    private HistoryAsyncTaskLoader historyAsyncTaskLoader;
    public static String HISTORY_POSITION = "HISTORY_POSITION";
    /**
     * Passed to the loader. Nothing here assigns it, so the loader always receives the empty text.
     */
    private static String searchText = "";
    /**
     * Null until the loader returns entries, so search results that arrive before then update
     * App's list but nothing on screen.
     */
    private ParkingHistoryAdapter adapter;
    private TextWatcher searchWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loader id 0 with no arguments; onCreateLoader builds the loader with the current search
        // text.
        LoaderManager.getInstance(this).initLoader(0, null, this);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels all of this app's shown notifications when the history opens.
        manager.cancelAll();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The watcher of an earlier start is removed, so each change sends one request.
        search.removeTextChangedListener(searchWatcher);
        search.addTextChangedListener(searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Each change sends a request with the full text and no delay, so typing "ab"
                // sends "a" and then "ab". Responses are applied in the order they arrive.
                RetrofitApi.getInstance().getHistory(s.toString(),0, 20, new RestCallback<MsdaResponse<List<StartDetails>>>() {
                    @Override
                    public void onResponse(MsdaResponse<List<StartDetails>> response) {
                        super.onResponse(response);

                        App.getInstance().setStartDetailsList(response.getResult().getData());

                        if (adapter != null) {
                            adapter.clear();
                            adapter.addAll(App.getInstance().getStartDetailsList());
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
        });


    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_parking_history;
    }

    @Override
    protected HeaderResource getHeaderParams() {
        return new HeaderResource(history, Header.CLOSE_BACK);
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling, then clears the stack and opens MainActivity;
        // App.isFromHistory ends up true in both cases.
        super.onBackPressed();

        clearStack();
        startNewActivityWithoutStack(MainActivity.class);
        if (!App.isFromHistory) {
            App.isFromHistory = true;
        }
    }

    private void updateUI() {

        historyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        historyRecyclerView.setNestedScrollingEnabled(true);
        // The adapter gets App's list rather than the loader data, so a tapped position is an
        // index into the list ParkingFinishActivity reads.
        adapter = new ParkingHistoryAdapter(this, App.getInstance().getStartDetailsList());
        adapter.setOnItemClickListener((view, position) -> {
            Intent intent = new Intent(App.getInstance().getApplicationContext(), ParkingFinishActivity.class);
            intent.putExtra(HISTORY_POSITION, Parcels.wrap(position));
            // The activity is started from the application context, and Android requires
            // FLAG_ACTIVITY_NEW_TASK for a start from a non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getInstance().getApplicationContext().startActivity(intent);
        });
        historyRecyclerView.setAdapter(adapter);

    }

    @Override
    public Loader<List<StartDetails>> onCreateLoader(int id, Bundle args) {
        // The progress shown here is hidden in onLoadFinished whether or not entries come back.
        showProgress();
        historyAsyncTaskLoader = new HistoryAsyncTaskLoader(this, searchText, 0, 20);
        return historyAsyncTaskLoader;
    }

    @Override
    public void onLoadFinished(Loader<List<StartDetails>> loader, List<StartDetails> data) {

        // A null or empty result builds no adapter, so the list stays empty.
        if (data != null && data.size() > 0) {
            updateUI();
        }
        hideProgress();
    }

    @Override
    public void onLoaderReset(Loader<List<StartDetails>> loader) {

    }

}
