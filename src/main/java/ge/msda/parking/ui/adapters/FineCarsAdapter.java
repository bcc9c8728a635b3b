/*
 * Adapts Car items to FineCarViewHolder rows inflated from layout_fine_car_item. Besides the base
 * adapter's context and its click and long-click listeners, each holder gets a constant false
 * flag, the FragmentManager and the CarRemovedCallback passed to the constructor. These are
 * captured per holder at creation and have no setters, so rows already built keep them.
 */
package ge.msda.parking.ui.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import ge.msda.parking.R;
import ge.msda.parking.core.response.Car;
import ge.msda.parking.ui.adapters.holders.FineCarViewHolder;
import ge.msda.parking.ui.fragments.callbacks.CarRemovedCallback;

import java.util.List;

public final class FineCarsAdapter extends BaseRecyclerAdapter<Car, FineCarViewHolder> {
    private CarRemovedCallback carRemovedCallback;
    private FragmentManager manager;
    public FineCarsAdapter(Context context, List<Car> data,FragmentManager fragmentManager,CarRemovedCallback callback) {
        super(context, data);
        this.manager = fragmentManager;
        this.carRemovedCallback = callback;
    }

    @Override
    public FineCarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FineCarViewHolder(context, getView(parent, viewType),false,manager,onItemClickListener, onLongItemClickListener,carRemovedCallback);
    }

    @Override
    protected int getItemResourceLayout(int viewType) {
        return R.layout.layout_fine_car_item;
    }
}
