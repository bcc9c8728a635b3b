/*
 * Wires a FreeParkingsViewHolder: it finds the four views by id and type, failing with a message
 * naming the field when one is missing. It also reads the two strings used for the heading and the
 * empty message. unbind clears the view fields but leaves the strings, and throws if called a
 * second time.
 */
package ge.msda.parking.ui.adapters.holders;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ge.msda.parking.R;

public final class FreeParkingsViewHolder_ViewBinding implements Unbinder {
  private FreeParkingsViewHolder target;

  public FreeParkingsViewHolder_ViewBinding(FreeParkingsViewHolder target, View source) {
    this.target = target;

    target.locationNumbering = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'locationNumbering'", TextView.class);
    target.tvFreeLotNumbers = Utils.findRequiredViewAsType(source, R.id.tvFreeLotNumbers, "field 'tvFreeLotNumbers'", TextView.class);
    target.rvLots = Utils.findRequiredViewAsType(source, R.id.rvFreeLots, "field 'rvLots'", RecyclerView.class);
    target.showArea = Utils.findRequiredViewAsType(source, R.id.free_parking_area_button, "field 'showArea'", Button.class);

    // The strings are read from the row view's context, so they follow that context's locale and
    // configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.noFreeParkings = res.getString(R.string.noFreeParkings);
    target.location = res.getString(R.string.location);

  }

  @Override
  public void unbind() {
    FreeParkingsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locationNumbering = null;
    target.tvFreeLotNumbers = null;
    target.rvLots = null;
    target.showArea = null;
  }
}
