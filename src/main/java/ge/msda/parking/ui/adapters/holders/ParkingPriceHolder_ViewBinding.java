/*
 * Fills a ParkingPriceHolder's layout and three TextViews from the item view, then loads three
 * shape drawables and the free label through that view's context. Unbind clears only the view
 * fields, so the drawables and the string stay on the holder.
 */
package ge.msda.parking.ui.adapters.holders;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ge.msda.parking.R;

public class ParkingPriceHolder_ViewBinding implements Unbinder {
    private ParkingPriceHolder target;

    public ParkingPriceHolder_ViewBinding(ParkingPriceHolder target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view is not of the stated class,
        // naming the field in the message.
        target.priceLayout = Utils.findRequiredViewAsType(source, R.id.price_recycler_constraint, "field 'priceLayout'",
                ConstraintLayout.class);
        target.fromDate = Utils.findRequiredViewAsType(source, R.id.from_date, "field 'fromDate'", TextView.class);
        target.toDate = Utils.findRequiredViewAsType(source, R.id.to_date, "field 'toDate'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.free_price, "field 'price'", TextView.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        // ContextCompat.getDrawable gives the same result on API levels older than
        // Context.getDrawable(int), which was added in API 21.
        target.defaultShape = ContextCompat.getDrawable(context, R.drawable.price_default_shape);
        target.currentShape = ContextCompat.getDrawable(context, R.drawable.price_current_shape);
        target.freeShape = ContextCompat.getDrawable(context, R.drawable.price_free_shape);
        target.free = res.getString(R.string.free);
    }

    @Override
    public void unbind() {
        ParkingPriceHolder target = this.target;
        // Clearing target before the fields makes a repeated unbind throw IllegalStateException
        // instead of acting twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.priceLayout = null;
        target.fromDate = null;
        target.toDate = null;
        target.price = null;
    }
}
