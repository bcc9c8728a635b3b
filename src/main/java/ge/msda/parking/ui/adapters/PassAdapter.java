/*
 * Adapts CardType items to PassTypeViewHolder rows inflated from pass_type_item for every view
 * type. The clickable flag and the OnAlertShowListener given to the constructor are stored and
 * passed to each holder at creation, together with the base adapter's context and click and
 * long-click listeners. They have no setters, so they stay fixed for the adapter's life.
 */
package ge.msda.parking.ui.adapters;

import android.content.Context;
import android.view.ViewGroup;

import ge.msda.parking.R;
import ge.msda.parking.core.response.CardType;
import ge.msda.parking.ui.adapters.callbacks.OnAlertShowListener;
import ge.msda.parking.ui.adapters.holders.PassTypeViewHolder;

import java.util.List;

public class PassAdapter extends BaseRecyclerAdapter<CardType, PassTypeViewHolder> {
    private Boolean isClickable;
    private OnAlertShowListener alertShowListener;
    public PassAdapter(Context context, List<CardType> data,Boolean click,OnAlertShowListener alert) {
        super(context, data);
        this.isClickable = click;
        this.alertShowListener = alert;
    }

    @Override
    public PassTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PassTypeViewHolder(context,getView(parent, viewType), onItemClickListener, onLongItemClickListener,isClickable,alertShowListener);
    }

    @Override
    protected int getItemResourceLayout(int viewType) {
        return R.layout.pass_type_item;
    }
}
