/*
 * Fills the five view fields of a FineCarViewHolder from its layout and clears them on unbind.
 * Each lookup fails with a message naming the field when the id is missing, and the typed lookups
 * also fail when the view has another class. viewLeftLine is taken as a plain View because only
 * its background is changed. A second unbind throws because the target is already cleared.
 */
package ge.msda.parking.ui.adapters.holders;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ge.msda.parking.R;

public class FineCarViewHolder_ViewBinding implements Unbinder {
  private FineCarViewHolder target;

  public FineCarViewHolder_ViewBinding(FineCarViewHolder target, View source) {
    this.target = target;

    target.carName = Utils.findRequiredViewAsType(source, R.id.tvFineCarName, "field 'carName'", TextView.class);
    target.carGovNumber = Utils.findRequiredViewAsType(source, R.id.tvFineCarGovNumber, "field 'carGovNumber'", TextView.class);
    target.showMoreImgButton = Utils.findRequiredViewAsType(source, R.id.btnFineCarDots, "field 'showMoreImgButton'", ImageButton.class);
    target.tvFineNumber = Utils.findRequiredViewAsType(source, R.id.tvFineNumber, "field 'tvFineNumber'", TextView.class);
    target.viewLeftLine = Utils.findRequiredView(source, R.id.viewLeftLine, "field 'viewLeftLine'");
  }

  @Override
  public void unbind() {
    FineCarViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.carName = null;
    target.carGovNumber = null;
    target.showMoreImgButton = null;
    target.tvFineNumber = null;
    target.viewLeftLine = null;
  }
}
