/*
 * Adapts CarFreeParkings items to FreeParkingsViewHolder rows built from layout_free_parking for
 * every view type. Each holder gets the base adapter's context and its click and long-click
 * listeners as they stand when the holder is created.
 */
package ge.msda.parking.ui.adapters;

import android.content.Context;
import android.view.ViewGroup;

import ge.msda.parking.R;
import ge.msda.parking.core.response.CarFreeParkings;
import ge.msda.parking.ui.adapters.holders.FreeParkingsViewHolder;

import java.util.List;

public class FreeParkingAdapter extends BaseRecyclerAdapter<CarFreeParkings, FreeParkingsViewHolder> {
    public FreeParkingAdapter(Context context, List<CarFreeParkings> data) {
        super(context, data);
    }

    @Override
    public FreeParkingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FreeParkingsViewHolder(context, getView(parent, viewType),onItemClickListener,
                onLongItemClickListener);
    }

    @Override
    protected int getItemResourceLayout(int viewType) {
        return R.layout.layout_free_parking;
    }
}
