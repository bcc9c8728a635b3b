/*
 * Looks up the free lot TextView by id for a FreeLotViewHolder, failing with a message naming the
 * field if it is missing or not a TextView. It clears that field on unbind, which can run only
 * once.
 */
package ge.msda.parking.ui.adapters.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ge.msda.parking.R;

public class FreeLotViewHolder_ViewBinding implements Unbinder {
  private FreeLotViewHolder target;

  public FreeLotViewHolder_ViewBinding(FreeLotViewHolder target, View source) {
    this.target = target;

    target.tvFreeLot = Utils.findRequiredViewAsType(source, R.id.tvFreeLot, "field 'tvFreeLot'", TextView.class);
  }

  @Override
  public void unbind() {
    FreeLotViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFreeLot = null;
  }
}
