/*
 * Binds MapFragment the same way. Three views become typed fields, and the init map button becomes
 * both a Button field and a debounced trigger for showMap. The button view is kept here so unbind
 * can remove its listener after clearing the fragment's four fields; unbind throws if called
 * twice.
 */
package ge.msda.parking.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ge.msda.parking.R;
import ge.msda.parking.ui.views.ExpandableTextView;

public final class MapFragment_ViewBinding implements Unbinder {
  private MapFragment target;

  private View initMapButtonView;

  public MapFragment_ViewBinding(final MapFragment target, View source) {
    this.target = target;

    target.freeParkings = Utils.findRequiredViewAsType(source, R.id.estate_parkings, "field 'freeParkings'", ExpandableTextView.class);
    target.mapLayout = Utils.findRequiredViewAsType(source, R.id.free_map_container, "field 'mapLayout'", LinearLayout.class);
    target.mapProgress = Utils.findRequiredViewAsType(source, R.id.map_progress_bar, "field 'mapProgress'", ProgressBar.class);
    // Fetched untyped once, then cast for the field, so one lookup serves both the field and the
    // listener.
    View view = Utils.findRequiredView(source, R.id.init_map_button, "field 'initMapButton' and method 'showMap'");
    target.initMapButton = Utils.castView(view, R.id.init_map_button, "field 'initMapButton'", Button.class);
    initMapButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMap();
      }
    });
  }

  @Override
  public void unbind() {
    MapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a repeated unbind fail at the check above.
    this.target = null;

    target.freeParkings = null;
    target.mapLayout = null;
    target.mapProgress = null;
    target.initMapButton = null;

    // Without this the listener would keep referencing the fragment after unbind.
    initMapButtonView.setOnClickListener(null);
    initMapButtonView = null;
  }
}
