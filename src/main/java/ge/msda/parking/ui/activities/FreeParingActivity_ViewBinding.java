/*
 * Fills the five view fields and the title string of FreeParingActivity from its layout, after the
 * base binding has run. unbind clears those view fields and then hands over to the base binding.
 */
package ge.msda.parking.ui.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import ge.msda.parking.R;

public class FreeParingActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Null after unbind, which makes a repeated unbind throw.
     */
    private FreeParingActivity target;

    public FreeParingActivity_ViewBinding(FreeParingActivity target) {
        // Uses the decor view, so the content view must be set before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    public FreeParingActivity_ViewBinding(FreeParingActivity target, View source) {
        super(target, source);

        this.target = target;

        target.tvGovNumber = Utils.findRequiredViewAsType(source, R.id.freeCarGovNumber, "field 'tvGovNumber'", TextView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.carTitleContainer, "field 'container'", LinearLayout.class);
        target.rvFreeParking = Utils.findRequiredViewAsType(source, R.id.rvFreeParking, "field 'rvFreeParking'", RecyclerView.class);
        target.tvNoParkings = Utils.findRequiredViewAsType(source, R.id.tvNoFreeParking, "field 'tvNoParkings'", TextView.class);
        target.freeTitle = Utils.findRequiredViewAsType(source, R.id.titleFree, "field 'freeTitle'", TextView.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        // The title string is not cleared in unbind; only the view fields are.
        target.title = res.getString(R.string.free_parkings);
    }

    @Override
    public void unbind() {
        FreeParingActivity target = this.target;
        // Clears the reference before releasing fields, so a second call fails fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvGovNumber = null;
        target.container = null;
        target.rvFreeParking = null;
        target.tvNoParkings = null;
        target.freeTitle = null;

        super.unbind();
    }
}
