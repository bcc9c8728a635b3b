/*
 * Attaches the fragment's annotated fields to its views: the constructor finds each view by id
 * inside the source view and fails if one is missing or of the wrong type. It also reads the alert
 * string from resources. unbind later clears the three view fields and may be called only once.
 */
package ge.msda.parking.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ge.msda.parking.R;

public final class FreeParkingFragment_ViewBinding implements Unbinder {
    private FreeParkingFragment target;

    public FreeParkingFragment_ViewBinding(FreeParkingFragment target, View source) {
        this.target = target;

        target.realEstateRecycler = Utils.findRequiredViewAsType(source, R.id.real_estate_recycler_view,
                "field 'realEstateRecycler'", RecyclerView.class);
        target.alertTitle = Utils.findRequiredViewAsType(source, R.id.free_parking_alert_title,
                "field 'alertTitle'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.free_parking_layout_title,
                "field 'title'", TextView.class);

        // The string is read once at bind time and is left in place by unbind.
        target.titleText = source.getContext().getResources().getString(R.string.alert_title);
    }

    @Override
    public void unbind() {
        FreeParkingFragment target = this.target;
        // A second unbind finds the target already nulled and throws instead of clearing the
        // fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.realEstateRecycler = null;
        target.alertTitle = null;
        target.title = null;
    }
}
