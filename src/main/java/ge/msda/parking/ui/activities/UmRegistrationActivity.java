/*
 * Hosts the sign-up flow. On creation it adds an AcceptRulesFragment as the first screen, and it
 * shows a header titled with the sign-up string and a close-back control.
 */
package ge.msda.parking.ui.activities;

import android.os.Bundle;

import butterknife.BindString;

import ge.msda.parking.R;
import ge.msda.parking.ui.fragments.AcceptRulesFragment;

public class UmRegistrationActivity extends BaseActivity {
    /**
     * Filled from the sign-up title resource by the binding, and read by getHeaderParams to build
     * the header.
     */
    @BindString(R.string.titleSingUp)
    String registration;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_um_registration;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addUmRegFragment(new AcceptRulesFragment(), false);
    }

    @Override
    protected HeaderResource getHeaderParams() {
        return new HeaderResource(registration, Header.CLOSE_BACK);
    }
}
