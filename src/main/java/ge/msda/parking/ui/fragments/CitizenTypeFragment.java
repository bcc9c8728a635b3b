/*
 * Offers a choice between Georgian and other citizenship and forwards that choice, with flags read
 * from the fragment arguments, to a new CitizenFillFragment through the inherited moveToFill.
 * onCreateView builds the view through the base class, reads the arguments and then calls init.
 * init preselects the Georgian option, sets citizenType to "CITIZEN" and attaches the listeners.
 * The Next button sends whichever type is current.
 */
package ge.msda.parking.ui.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import butterknife.BindView;

import ge.msda.parking.R;
import ge.msda.parking.ui.utils.uiUtil.ButtonUtils;

public class CitizenTypeFragment extends BaseFragment {

  @BindView(R.id.btnCitizenNext)
  Button btnCitizenNext;
  @BindView(R.id.citizenRadioGroup)
  RadioGroup citizenRadioGroup;

  /**
   * These defaults stay in place only when the fragment has no arguments bundle.
   */
  private String uuid = null;
  private Long fillId = -1L;
  private Boolean needCitizen = false, needEmail = false, needPhone = false, isRegistration = false;
  private String citizenType = "";

  @Override
  protected int getLayoutResourceId() {
    return R.layout.layout_choose_citizenship;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);

    Bundle arguments = getArguments();
    if (arguments != null) {
      uuid = arguments.getString("UUID_KEY");
      // Bundle.getLong returns 0, not -1, when the key is missing from a non-null bundle, and the
      // getBoolean calls return false.
      fillId = arguments.getLong("FILL_ID");
      needCitizen = arguments.getBoolean("FILL_CITIZEN");
      needEmail = arguments.getBoolean("FILL_EMAIL");
      needPhone = arguments.getBoolean("FILL_PHONE");
      isRegistration = arguments.getBoolean("IS_UM_REGISTRATION");
    }
    // init enables the button straight away, so it always ends up enabled in the blue style.
    ButtonUtils.disableGreenButton(btnCitizenNext);
    init();
    return view;
  }

  private void init() {
    // The check listener is attached only afterwards, so this preselection is not reported to it;
    // citizenType is therefore set by hand below.
    citizenRadioGroup.check(R.id.rbGeorgianCitizen);
    ButtonUtils.enableBlueButton(btnCitizenNext);
    citizenType = "CITIZEN";
    citizenRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup radioGroup, int i) {

        // Any other id, including a cleared selection, leaves the button state and citizenType as
        // they were.
        switch (i) {
          case R.id.rbGeorgianCitizen:
            ButtonUtils.enableBlueButton(btnCitizenNext);
            citizenType = "CITIZEN";
            break;
          case R.id.rbOtherCitizen:
            ButtonUtils.enableBlueButton(btnCitizenNext);
            citizenType = "NON_CITIZEN";
            break;
        }
      }
    });
    btnCitizenNext.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        moveToCitizen();
      }
    });
  }

  private void moveToCitizen() {
    Log.e("reg uuid", uuid + " ");
    Log.e("needCitizen", needCitizen + " ");
    Log.e("needEmail", needEmail + " ");
    Log.e("needPhone", needPhone + " ");
    Log.e("citizenType", citizenType + " ");
    // Each click builds a new fill fragment. For example, choosing the other option sends
    // "NON_CITIZEN" along with the uuid, fillId and flags.
    CitizenFillFragment fragment = new CitizenFillFragment();
    moveToFill(uuid, fillId, needCitizen, needEmail, needPhone, citizenType, fragment, requireActivity(), isRegistration);
  }
}
