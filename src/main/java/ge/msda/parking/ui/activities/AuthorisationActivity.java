/*
 * Hosts sign-in: on creation it places a LoginFragment through the base class and titles its
 * header with the bound sign-in string.
 */
package ge.msda.parking.ui.activities;

import android.os.Bundle;

import butterknife.BindString;

import ge.msda.parking.R;
import ge.msda.parking.ui.fragments.LoginFragment;

public final class AuthorisationActivity extends BaseActivity {

   /**
    * Header title, filled from resources by the view binding.
    */
   @BindString(R.string.signIn)
   String authorisation;

   @Override
   protected int getLayoutResourceId() {
      return R.layout.activity_authorisation;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      addAuthFragment(new LoginFragment(), false);
   }

   @Override
   protected HeaderResource getHeaderParams() {
      return new HeaderResource(authorisation, Header.CLOSE_BACK);
   }
}
