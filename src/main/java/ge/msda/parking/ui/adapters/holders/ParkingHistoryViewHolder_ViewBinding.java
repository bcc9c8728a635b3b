/*
 * Looks up the four TextViews of a ParkingHistoryViewHolder by view id when constructed, and
 * clears them again on unbind. ButterKnife's findRequiredViewAsType throws when an id is missing
 * from the view or points to a view of another class, naming the field in its message.
 */
package ge.msda.parking.ui.adapters.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ge.msda.parking.R;

public final class ParkingHistoryViewHolder_ViewBinding implements Unbinder {
    private ParkingHistoryViewHolder target;

    public ParkingHistoryViewHolder_ViewBinding(ParkingHistoryViewHolder target, View source) {
        this.target = target;

        target.carNumber = Utils.findRequiredViewAsType(source, R.id.history_car_number, "field 'carNumber'", TextView.class);
        target.parkingNumber = Utils.findRequiredViewAsType(source, R.id.history_zone_number, "field 'parkingNumber'", TextView.class);
        target.amount = Utils.findRequiredViewAsType(source, R.id.history_paid_amount, "field 'amount'", TextView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.history_date, "field 'date'", TextView.class);
    }

    @Override
    public void unbind() {
        ParkingHistoryViewHolder target = this.target;
        // target is set to null on the first call, so a second unbind throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.carNumber = null;
        target.parkingNumber = null;
        target.amount = null;
        target.date = null;
    }
}
