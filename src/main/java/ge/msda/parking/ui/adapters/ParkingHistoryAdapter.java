/*
 * Adapts StartDetails entries to ParkingHistoryViewHolder rows, using parking_history_item as the
 * layout for each view type. Every holder is created with the base adapter's context and with the
 * click and long-click listeners it holds at that moment.
 */
package ge.msda.parking.ui.adapters;

import android.content.Context;
import android.view.ViewGroup;

import ge.msda.parking.R;
import ge.msda.parking.core.response.StartDetails;
import ge.msda.parking.ui.adapters.holders.ParkingHistoryViewHolder;

import java.util.List;

public final class ParkingHistoryAdapter extends BaseRecyclerAdapter<StartDetails, ParkingHistoryViewHolder> {

    public ParkingHistoryAdapter(Context context, List<StartDetails> data) {
        super(context, data);
    }

    @Override
    public ParkingHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ParkingHistoryViewHolder(context,getView(parent, viewType), onItemClickListener, onLongItemClickListener);
    }

    @Override
    protected int getItemResourceLayout(int viewType) {
        return R.layout.parking_history_item;
    }
}
