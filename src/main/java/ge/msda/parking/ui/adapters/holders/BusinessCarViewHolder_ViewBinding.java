/*
 * Connects the three TextViews of a BusinessCarViewHolder to their layout views and releases them
 * again on unbind. Each lookup fails with a message naming the field if the id is absent or the
 * view is not a TextView. unbind clears the fields and can run only once, since a second call
 * finds no target and throws.
 */
package ge.msda.parking.ui.adapters.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ge.msda.parking.R;

public final class BusinessCarViewHolder_ViewBinding implements Unbinder {
  private BusinessCarViewHolder target;

  public BusinessCarViewHolder_ViewBinding(BusinessCarViewHolder target, View source) {
    this.target = target;

    target.businessGovNumber = Utils.findRequiredViewAsType(source, R.id.businessGovNumber, "field 'businessGovNumber'", TextView.class);
    target.businessMarkModel = Utils.findRequiredViewAsType(source, R.id.businessMarModel, "field 'businessMarkModel'", TextView.class);
    target.businessBalance = Utils.findRequiredViewAsType(source, R.id.businessBalance, "field 'businessBalance'", TextView.class);
  }

  @Override
  public void unbind() {
    BusinessCarViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.businessGovNumber = null;
    target.businessMarkModel = null;
    target.businessBalance = null;
  }
}
