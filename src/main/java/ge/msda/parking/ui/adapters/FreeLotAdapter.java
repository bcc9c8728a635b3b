/*
 * Adapts FreeParkingPlace items to FreeLotViewHolder rows, inflating layout_free_lot_item whatever
 * the view type. Each new holder gets the context and the click and long-click listeners that the
 * base adapter holds at that moment.
 */
package ge.msda.parking.ui.adapters;

import android.content.Context;
import android.view.ViewGroup;

import ge.msda.parking.R;
import ge.msda.parking.core.response.FreeParkingPlace;
import ge.msda.parking.ui.adapters.holders.FreeLotViewHolder;

import java.util.List;

public class FreeLotAdapter extends BaseRecyclerAdapter<FreeParkingPlace, FreeLotViewHolder> {

    public FreeLotAdapter(Context context, List<FreeParkingPlace> data) {
        super(context, data);
    }

    @Override
    public FreeLotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FreeLotViewHolder(context, getView(parent, viewType), onItemClickListener, onLongItemClickListener);
    }

    @Override
    protected int getItemResourceLayout(int viewType) {
        return R.layout.layout_free_lot_item;
    }
}
