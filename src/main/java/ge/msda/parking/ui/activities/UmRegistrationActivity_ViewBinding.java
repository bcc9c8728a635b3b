/*
 * Binds UmRegistrationActivity by running the superclass binding and then loading the sign-up
 * title string into the activity's registration field from the root view's resources. No views or
 * listeners are bound here, and no unbind override is declared.
 */
package ge.msda.parking.ui.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import ge.msda.parking.R;

public class UmRegistrationActivity_ViewBinding extends BaseActivity_ViewBinding {

  /**
   * Uses the window's decor view as the root for the superclass binding.
   */
  public UmRegistrationActivity_ViewBinding(UmRegistrationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UmRegistrationActivity_ViewBinding(UmRegistrationActivity target, View source) {
    super(target, source);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.registration = res.getString(R.string.titleSingUp);
  }
}
