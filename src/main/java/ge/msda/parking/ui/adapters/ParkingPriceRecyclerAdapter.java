/*
 * Adapts Price items to ParkingPriceHolder rows inflated from pricing_recycler_item regardless of
 * view type. Each holder is handed the context and the click and long-click listeners that the
 * base adapter holds when the holder is made.
 */
package ge.msda.parking.ui.adapters;

import android.content.Context;
import android.view.ViewGroup;

import ge.msda.parking.R;
import ge.msda.parking.core.response.Price;
import ge.msda.parking.ui.adapters.holders.ParkingPriceHolder;

import java.util.List;

public class ParkingPriceRecyclerAdapter extends BaseRecyclerAdapter<Price, ParkingPriceHolder> {

    public ParkingPriceRecyclerAdapter(Context context, List<Price> data) {
        super(context, data);
    }

    @Override
    public ParkingPriceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ParkingPriceHolder(context, getView(parent, viewType), onItemClickListener, onLongItemClickListener);
    }

    @Override
    protected int getItemResourceLayout(int viewType) {
        return R.layout.pricing_recycler_item;
    }
}
