/*
 * Looks up the Next button and the radio group in the source view and stores them in
 * CitizenTypeFragment's fields. unbind nulls both fields and throws if it is called a second time.
 * No listeners are set here; the fragment attaches its own in init.
 */
package ge.msda.parking.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ge.msda.parking.R;

public class CitizenTypeFragment_ViewBinding implements Unbinder {
  private CitizenTypeFragment target;

  public CitizenTypeFragment_ViewBinding(CitizenTypeFragment target, View source) {
    this.target = target;

    target.btnCitizenNext = Utils.findRequiredViewAsType(source, R.id.btnCitizenNext, "field 'btnCitizenNext'", Button.class);
    target.citizenRadioGroup = Utils.findRequiredViewAsType(source, R.id.citizenRadioGroup, "field 'citizenRadioGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    CitizenTypeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCitizenNext = null;
    target.citizenRadioGroup = null;
  }
}
