/*
 * Connects UnPayedFineViewHolder to its row layout. It finds each required TextView by id and
 * assigns it to the holder's fields. It also resolves the holder's label strings from the row's
 * resources once, at construction. unbind later clears the view references so the holder no longer
 * points at the row's views. The constructor must run before the holder's bind is called, since
 * bind reads every field it sets.
 */
package ge.msda.parking.ui.adapters.holders;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ge.msda.parking.R;

public class UnPayedFineViewHolder_ViewBinding implements Unbinder {
    private UnPayedFineViewHolder target;

    public UnPayedFineViewHolder_ViewBinding(UnPayedFineViewHolder target, View source) {
        this.target = target;

        // Each lookup fails right away if the id is missing or is not a TextView, and the message
        // names the field that could not be bound.
        target.tvFineDate = Utils.findRequiredViewAsType(source, R.id.tvFineDate, "field 'tvFineDate'", TextView.class);
        target.tvFineReportNumber = Utils.findRequiredViewAsType(source, R.id.tvFineReportNumber, "field 'tvFineReportNumber'", TextView.class);
        target.tvFineStatus = Utils.findRequiredViewAsType(source, R.id.tvFineStatus, "field 'tvFineStatus'", TextView.class);
        target.tvFinePaidAmount = Utils.findRequiredViewAsType(source, R.id.tvFinePaidAmount, "field 'tvFinePaidAmount'", TextView.class);
        target.tvEvacuationSign = Utils.findRequiredViewAsType(source, R.id.tvEvacuationSign, "field 'tvEvacuationSign'", TextView.class);
        target.tvFineDiscountInfo = Utils.findRequiredViewAsType(source, R.id.tvFineDiscountInfo, "field 'tvFineDiscountInfo'", TextView.class);
        target.tvDiscountPercent = Utils.findRequiredViewAsType(source, R.id.tvDiscountPercent, "field 'tvDiscountPercent'", TextView.class);


        // Strings come from the row view's own context, so they follow that context's locale and
        // configuration.
        Resources res = source.getContext().getResources();
        target.unPaid = res.getString(R.string.unPaid);
        target.paid = res.getString(R.string.paid);
        target.cancelled = res.getString(R.string.cancelled);
        target.finePaused = res.getString(R.string.finePaused);
        target.fineResumed = res.getString(R.string.fineResumed);
        target.lari = res.getString(R.string.symbol_lari);
        target.discount = res.getString(R.string.discount);
        target.until = res.getString(R.string.until);
    }

    @Override
    public void unbind() {
        UnPayedFineViewHolder target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view fields are nulled; the resolved strings stay on the holder.
        target.tvFineDate = null;
        target.tvFineReportNumber = null;
        target.tvFineStatus = null;
        target.tvFinePaidAmount = null;
        target.tvEvacuationSign = null;
        target.tvFineDiscountInfo = null;
        target.tvDiscountPercent = null;
    }
}
