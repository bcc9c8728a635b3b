/*
 * Binds RealEstateActivity's recycler and alert text views and its two strings from the given
 * source view. unbind clears the two view fields once, then defers to the base binding.
 */
package ge.msda.parking.ui.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import ge.msda.parking.R;

public class RealEstateActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Holds the activity until unbind. A null value marks the binding as already cleared.
   */
  private RealEstateActivity target;

  public RealEstateActivity_ViewBinding(RealEstateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RealEstateActivity_ViewBinding(RealEstateActivity target, View source) {
    super(target, source);

    this.target = target;

    // The lookup throws if the view is missing or not a RecyclerView.
    target.realEstateRecycler = Utils.findRequiredViewAsType(source, R.id.real_estate_recycler_view, "field 'realEstateRecycler'", RecyclerView.class);
    target.alertTitle = Utils.findRequiredViewAsType(source, R.id.free_parking_alert_title, "field 'alertTitle'", TextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.titleText = res.getString(R.string.alert_title);
    target.free_parking = res.getString(R.string.free_parking);
  }

  @Override
  public void unbind() {
    RealEstateActivity target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.realEstateRecycler = null;
    target.alertTitle = null;

    // Base fields are released after this class's own fields.
    super.unbind();
  }
}
