/*
 * Binds BusinessHistoryActivity's search field and history list after the base binding has set up
 * the header views. unbind clears these two fields before handing over to the base unbind, and a
 * second call throws.
 */
package ge.msda.parking.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import ge.msda.parking.R;

public class BusinessHistoryActivity_ViewBinding extends BaseActivity_ViewBinding {
    private BusinessHistoryActivity target;

    public BusinessHistoryActivity_ViewBinding(BusinessHistoryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BusinessHistoryActivity_ViewBinding(BusinessHistoryActivity target, View source) {
        // The base constructor runs first, so the header is bound before this screen's own views.
        super(target, source);
        this.target = target;

        target.searchView = Utils.findRequiredViewAsType(source,R.id.business_search_editText, "field 'searchView'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source,R.id.business_history_recycler_view, "field 'recyclerView'", RecyclerView.class);

    }

    @Override
    public void unbind() {
        BusinessHistoryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchView = null;
        target.recyclerView = null;

        super.unbind();
    }
}
