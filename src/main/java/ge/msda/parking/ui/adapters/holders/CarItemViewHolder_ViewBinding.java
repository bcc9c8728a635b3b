/*
 * Wires a CarItemViewHolder by looking up its two TextViews and the more button by id and
 * assigning them to the holder's fields. It also attaches a debouncing click listener that calls
 * carMoreImageButtonClick with the button cast to ImageButton. unbind clears the fields and
 * removes that listener. unbind can run only once, since a second call finds no target and throws.
 */
package ge.msda.parking.ui.adapters.holders;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ge.msda.parking.R;

public final class CarItemViewHolder_ViewBinding implements Unbinder {
  private CarItemViewHolder target;

  /**
   * Kept so unbind can still detach the click listener after the holder's own button field is
   * cleared.
   */
  private View carMoreImageButtonView;

  public CarItemViewHolder_ViewBinding(final CarItemViewHolder target, View source) {
    this.target = target;

    target.carName = Utils.findRequiredViewAsType(source, R.id.rec_item_car_name, "field 'carName'", TextView.class);
    target.carGovNumber = Utils.findRequiredViewAsType(source, R.id.rec_item_car_gov_number, "field 'carGovNumber'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.car_more_image_button, "field 'showMoreImgButton' and method 'carMoreImageButtonClick'");
    target.showMoreImgButton = Utils.castView(view, R.id.car_more_image_button, "field 'showMoreImgButton'", ImageButton.class);
    carMoreImageButtonView = view;
    // DebouncingOnClickListener ignores further taps until the main thread has run again after a
    // click, so a quick double tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.carMoreImageButtonClick(Utils.castParam(p0, "doClick", 0, "carMoreImageButtonClick", 0, ImageButton.class));
      }
    });
  }

  @Override
  public void unbind() {
    CarItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.carName = null;
    target.carGovNumber = null;
    target.showMoreImgButton = null;

    carMoreImageButtonView.setOnClickListener(null);
    carMoreImageButtonView = null;
  }
}
