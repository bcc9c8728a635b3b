/*
 * Row holder for one free parking place: it writes the place's unique number into its single
 * TextView and leaves taps to the base holder. The base holder reports each tap with the position
 * it computes to the listener given at construction.
 */
package ge.msda.parking.ui.adapters.holders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import ge.msda.parking.R;
import ge.msda.parking.core.response.FreeParkingPlace;
import ge.msda.parking.ui.adapters.callbacks.OnItemClickListener;
import ge.msda.parking.ui.adapters.callbacks.OnLongItemClickListener;

public class FreeLotViewHolder extends BaseItemViewHolder<FreeParkingPlace>{

    @BindView(R.id.tvFreeLot)
    protected TextView tvFreeLot;

    public FreeLotViewHolder(Context context, View itemView, OnItemClickListener itemClickListener, OnLongItemClickListener longItemClickListener) {
        super(context, itemView, itemClickListener, longItemClickListener);
    }

    @Override
    public void bind(FreeParkingPlace data) {
        tvFreeLot.setText(data.getUniqueNumber());
    }
}
