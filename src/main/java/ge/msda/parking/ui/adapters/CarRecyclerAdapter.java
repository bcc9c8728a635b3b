/*
 * Adapts Car items to CarItemViewHolder rows inflated from car_card_recycler_item for every view
 * type. The showMore flag goes to the base constructor and is also kept in showMoreBtn. Each
 * holder is built with that flag, the FragmentManager and the base adapter's click and long-click
 * listeners, all read when the holder is created.
 */
package ge.msda.parking.ui.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import ge.msda.parking.R;
import ge.msda.parking.core.response.Car;
import ge.msda.parking.ui.adapters.holders.CarItemViewHolder;

import java.util.List;

public final class CarRecyclerAdapter extends BaseRecyclerAdapter<Car, CarItemViewHolder> {

    private FragmentManager manager;
    private Boolean showMoreBtn;

    public CarRecyclerAdapter(Context context, List<Car> data, Boolean showMore, FragmentManager fragmentManager) {
        super(context, data,showMore);
        this.showMoreBtn = showMore;
        this.manager = fragmentManager;
    }

    @Override
    public CarItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CarItemViewHolder(context, getView(parent, viewType), showMoreBtn,manager, onItemClickListener, onLongItemClickListener);
    }

    @Override
    protected int getItemResourceLayout(int viewType) {
        return R.layout.car_card_recycler_item;
    }
}
