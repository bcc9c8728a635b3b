/*
 * Lists RealEstateResponse items, inflating every row from the free-parking item layout and
 * wrapping it in a RealEstateViewHolder; inflation and the click listeners come from
 * BaseRecyclerAdapter.
 */
package ge.msda.parking.ui.adapters;

import android.content.Context;
import android.view.ViewGroup;

import ge.msda.parking.R;
import ge.msda.parking.core.response.RealEstateResponse;
import ge.msda.parking.ui.adapters.holders.RealEstateViewHolder;

import java.util.List;

public final class RealEstateRecyclerAdapter extends BaseRecyclerAdapter<RealEstateResponse, RealEstateViewHolder> {

    public RealEstateRecyclerAdapter(Context context, List<RealEstateResponse> data) {
        super(context, data);
    }

    @Override
    public RealEstateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder stores the listeners passed here, so it keeps the ones the adapter held when
        // the row was created.
        return new RealEstateViewHolder(context, getView(parent, viewType), onItemClickListener, onLongItemClickListener);
    }

    @Override
    protected int getItemResourceLayout(int viewType) {
        return R.layout.free_parking_recyclerview_item;
    }
}
