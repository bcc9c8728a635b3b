/*
 * Fills the seven views of a PassTypeViewHolder from the item view and loads its three strings
 * from that view's resources. Unbind clears the view fields but leaves the strings in place. The
 * holder's constructor reads tvType's colours, so this binding has to run before that read.
 */
package ge.msda.parking.ui.adapters.holders;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ge.msda.parking.R;

public class PassTypeViewHolder_ViewBinding implements Unbinder {
    private PassTypeViewHolder target;

    public PassTypeViewHolder_ViewBinding(PassTypeViewHolder target, View source) {
        this.target = target;
        // Each required lookup throws if the id is missing from the inflated layout or the view is
        // not of the stated class, naming the field in the message.
        target.tvPrice =  Utils.findRequiredViewAsType(source, R.id.tvPassPrice, "field 'tvPrice'", TextView.class);
        target.tvDuration =  Utils.findRequiredViewAsType(source, R.id.tvPassDuration, "field 'tvDuration'", TextView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tvPassType, "field 'tvType'", TextView.class);
        target.lnMainContainer = Utils.findRequiredViewAsType(source, R.id.lnMain, "field 'lnMainContainer'", LinearLayout.class);
        target.bgToChange = Utils.findRequiredViewAsType(source, R.id.bgToChange, "field 'bgToChange'", LinearLayout.class);
        target.tvTopZonalTitle = Utils.findRequiredViewAsType(source, R.id.tvTopZonalTitle, "field 'tvTopZonalTitle'", TextView.class);
        target.lnParent = Utils.findRequiredViewAsType(source, R.id.lnParent, "field 'lnParent'", LinearLayout.class);

        Resources res = source.getContext().getResources();
        target.parkingPass = res.getString(R.string.parkingPass);
        target.zonalHourly = res.getString(R.string.zonalHourly);
        target.purchaseLimited = res.getString(R.string.purchaseLimited);
    }

    @Override
    public void unbind() {
        PassTypeViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a repeated unbind throws IllegalStateException
        // instead of acting twice.
        this.target = null;

        target.tvPrice = null;
        target.tvDuration = null;
        target.tvType = null;
        target.lnMainContainer = null;
        target.bgToChange = null;
        target.tvTopZonalTitle  = null;
        target.lnParent = null;
    }
}
