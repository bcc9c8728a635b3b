/*
 * Fills ZoneMapActivity's zoneMap field from the string resources of the source view's context
 * after the base binding runs. It binds no views of its own, so it has nothing extra to release.
 */
package ge.msda.parking.ui.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import ge.msda.parking.R;

public class ZoneMapActivity_ViewBinding extends BaseActivity_ViewBinding {
  public ZoneMapActivity_ViewBinding(ZoneMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ZoneMapActivity_ViewBinding(ZoneMapActivity target, View source) {
    super(target, source);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.zoneMap = res.getString(R.string.parkingZoneMap);
  }

}
