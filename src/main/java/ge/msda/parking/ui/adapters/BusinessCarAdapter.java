/*
 * Adapts a list of BusinessCar items to BusinessCarViewHolder rows, using layout_businnes_car_item
 * for every view type. Each holder receives the context and the click and long-click listeners
 * that the base adapter holds when the holder is created.
 */
package ge.msda.parking.ui.adapters;

import android.content.Context;
import android.view.ViewGroup;

import ge.msda.parking.R;
import ge.msda.parking.core.response.BusinessCar;
import ge.msda.parking.ui.adapters.holders.BusinessCarViewHolder;

import java.util.List;

public final class BusinessCarAdapter extends BaseRecyclerAdapter<BusinessCar, BusinessCarViewHolder> {

    public BusinessCarAdapter(Context context, List<BusinessCar> data) {
        super(context, data);
    }

    @Override
    public BusinessCarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BusinessCarViewHolder(context, getView(parent, viewType), onItemClickListener, onLongItemClickListener);
    }

    @Override
    protected int getItemResourceLayout(int viewType) {
        return R.layout.layout_businnes_car_item;
    }
}
