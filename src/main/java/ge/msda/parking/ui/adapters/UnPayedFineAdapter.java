/*
 * Lists Fine items, wrapping each row in an UnPayedFineViewHolder, with row inflation and click
 * listeners inherited from BaseRecyclerAdapter.
 */
package ge.msda.parking.ui.adapters;

import android.content.Context;
import android.view.ViewGroup;

import ge.msda.parking.R;
import ge.msda.parking.core.response.Fine;
import ge.msda.parking.ui.adapters.holders.UnPayedFineViewHolder;

import java.util.List;

public class UnPayedFineAdapter extends BaseRecyclerAdapter<Fine, UnPayedFineViewHolder>{

    public UnPayedFineAdapter(Context context, List<Fine> data) {
        super(context, data);
    }

    @Override
    public UnPayedFineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UnPayedFineViewHolder(context, getView(parent, viewType), onItemClickListener, onLongItemClickListener);
    }

    @Override
    protected int getItemResourceLayout(int viewType) {
        // Every viewType maps to this one fine-item layout.
        return R.layout.layout_fine_item;
    }
}
