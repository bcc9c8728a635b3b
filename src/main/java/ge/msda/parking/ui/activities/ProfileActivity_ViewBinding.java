/*
 * Binds ProfileActivity by loading only the myProfile string from the source view's resources. It
 * keeps no target reference and does not override unbind, so unbinding is left entirely to
 * BaseActivity_ViewBinding.
 */
package ge.msda.parking.ui.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import ge.msda.parking.R;

public class ProfileActivity_ViewBinding extends BaseActivity_ViewBinding {
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    super(target, source);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.myProfile = res.getString(R.string.myProfile);
  }
}
