/*
 * Looks up the radio group and the next button in the given root view and stores them in the
 * fragment's fields. unbind clears both fields and the stored fragment, and it can run only once.
 */
package ge.msda.parking.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ge.msda.parking.R;

public class VerificationTypeFragment_ViewBinding implements Unbinder {
  private VerificationTypeFragment target;

  public VerificationTypeFragment_ViewBinding(VerificationTypeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if either id is missing from the layout or has a different
    // view type.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.btnVerificationNext = Utils.findRequiredViewAsType(source, R.id.btnVerificationNext, "field 'btnVerificationNext'", Button.class);
  }

  @Override
  public void unbind() {
    VerificationTypeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;
    target.btnVerificationNext = null;
  }
}
