/*
 * Binds AuthorisationActivity: beyond the base binding, it only copies the sign-in string from the
 * source view's resources into the activity's authorisation field, binding no views or listeners.
 */
package ge.msda.parking.ui.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import ge.msda.parking.R;

public final class AuthorisationActivity_ViewBinding extends BaseActivity_ViewBinding {
  public AuthorisationActivity_ViewBinding(AuthorisationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AuthorisationActivity_ViewBinding(AuthorisationActivity target, View source) {
    super(target, source);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.authorisation = res.getString(R.string.signIn);
  }
}
