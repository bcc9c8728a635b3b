/*
 * Shows the user's profile. onCreate places a ProfileFragment in the layout, and the header shows
 * the bound myProfile string with the CLOSE_BACK header style.
 */
package ge.msda.parking.ui.activities;

import android.os.Bundle;

import butterknife.BindString;

import ge.msda.parking.R;
import ge.msda.parking.ui.fragments.profile.ProfileFragment;

public class ProfileActivity extends BaseActivity {

    /**
     * Filled from R.string.myProfile by ProfileActivity_ViewBinding.
     */
    @BindString(R.string.myProfile)
    String myProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addProfileFragment(new ProfileFragment(), false);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_profile;
    }

    @Override
    protected HeaderResource getHeaderParams() {
        return new HeaderResource(myProfile, Header.CLOSE_BACK);
    }
}
