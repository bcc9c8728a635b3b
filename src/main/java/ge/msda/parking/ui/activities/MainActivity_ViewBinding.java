/*
 * Connects MainActivity to its layout on top of the bindings of BaseActivity: the bottom
 * navigation view is looked up by id and two string resources are copied into fields. unbind
 * clears the view reference and then the base bindings.
 */
package ge.msda.parking.ui.activities;

import android.content.res.Resources;
import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import ge.msda.parking.R;

public final class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // With no view given, the window's decor view is the root searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    super(target, source);

    this.target = target;

    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigationView'", BottomNavigationView.class);

    Resources res = source.getContext().getResources();
    target.yes = res.getString(R.string.yes);
    target.no = res.getString(R.string.no);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomNavigationView = null;

    super.unbind();
  }
}
