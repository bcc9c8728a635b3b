/*
 * Binds ParkingHistoryActivity's recycler view, search field and title string to the layout, and
 * clears them once in unbind.
 */
package ge.msda.parking.ui.activities;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import ge.msda.parking.R;

/**
 * View binding for {@link ParkingHistoryActivity}.
 */

public class ParkingHistoryActivity_ViewBinding extends BaseActivity_ViewBinding {

    private ParkingHistoryActivity target;

    public ParkingHistoryActivity_ViewBinding(ParkingHistoryActivity target) {
        // Ids are searched for in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public ParkingHistoryActivity_ViewBinding(ParkingHistoryActivity target, View source) {
        super(target, source);
        this.target = target;

        target.historyRecyclerView = Utils.findRequiredViewAsType(source, R.id.history_recycler_view, "field 'historyRecyclerView'", RecyclerView.class);
        target.search = Utils.findRequiredViewAsType(source, R.id.search_editText, "field 'search'", EditText.class);

        Resources resources = source.getContext().getResources();
        // The title string is read once, at bind time.
        target.history = resources.getString(R.string.parking_history);
    }

    @Override
    public void unbind() {

        ParkingHistoryActivity target = this.target;
        // A second unbind throws, since the first one has already set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.historyRecyclerView = null;
        target.search = null;

        super.unbind();
    }

}
