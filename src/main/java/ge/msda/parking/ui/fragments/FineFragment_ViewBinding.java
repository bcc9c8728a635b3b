/*
 * Connects FineFragment to its inflated layout with Butterknife. The constructor looks up the
 * RecyclerView, routes taps on the add-vehicle button to onVehicleAddClick, and fills the two
 * string fields from resources. unbind clears the view reference and detaches the click listener.
 */
package ge.msda.parking.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ge.msda.parking.R;

public class FineFragment_ViewBinding implements Unbinder {
  private FineFragment target;

  private View btnAddVehicleToFinesView;

  public FineFragment_ViewBinding(final FineFragment target, View source) {
    this.target = target;

    View view;
    // Required lookup: the binding fails at once if the layout lacks this id or the view has
    // another type.
    target.rvFines = Utils.findRequiredViewAsType(source, R.id.rvFines, "field 'rvFines'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnAddVehicleToFines, "method 'onVehicleAddClick'");
    btnAddVehicleToFinesView = view;
    // The debouncing listener suppresses rapid repeated taps, so one quick double tap starts
    // AddCarActivity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVehicleAddClick();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    target.okay = res.getString(R.string.okay);
    target.noFineExists = res.getString(R.string.noFineExists);
  }

  @Override
  public void unbind() {
    FineFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only views are released. The resource strings stay on the fragment.
    target.rvFines = null;

    btnAddVehicleToFinesView.setOnClickListener(null);
    btnAddVehicleToFinesView = null;
  }
}
