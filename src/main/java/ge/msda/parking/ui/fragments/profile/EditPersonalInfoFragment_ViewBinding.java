/*
 * Connects an EditPersonalInfoFragment to its inflated layout. The constructor looks up ten views
 * by id in the given root view, casts each to its declared widget type and stores it in the
 * fragment's fields. It then reads two strings from that view's resources. unbind later drops the
 * view references so the fragment keeps no views once its layout is gone. unbind may run once per
 * binding, because a second call finds no target and throws.
 */
package ge.msda.parking.ui.fragments.profile;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ge.msda.parking.R;

public class EditPersonalInfoFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being filled in. unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  private EditPersonalInfoFragment target;

  public EditPersonalInfoFragment_ViewBinding(EditPersonalInfoFragment target, View source) {
    this.target = target;

    target.etPersonalNumber = Utils.findRequiredViewAsType(source, R.id.etPersonalNumber, "field 'etPersonalNumber'", TextInputEditText.class);
    target.etLastname = Utils.findRequiredViewAsType(source, R.id.etLastname, "field 'etLastname'", TextInputEditText.class);
    target.btnCheckPersonalData = Utils.findRequiredViewAsType(source, R.id.btnCheckPersonalData, "field 'btnCheckPersonalData'", Button.class);
    target.tilEditFirstname = Utils.findRequiredViewAsType(source, R.id.tilEditFirstname, "field 'tilEditFirstname'", TextInputLayout.class);
    target.etFirstname = Utils.findRequiredViewAsType(source, R.id.etFirstname, "field 'etFirstname'", TextInputEditText.class);
    target.tilEditBirthdate = Utils.findRequiredViewAsType(source, R.id.tilEditBirthdate, "field 'tilEditBirthdate'", TextInputLayout.class);
    target.etBirthDate = Utils.findRequiredViewAsType(source, R.id.etBirthDate, "field 'etBirthDate'", TextInputEditText.class);
    // The lookup uses the id btnUpdateInformatio. The quoted field name only labels the exception
    // thrown when that id is absent or has the wrong type.
    target.btnUpdateInformation = Utils.findRequiredViewAsType(source, R.id.btnUpdateInformatio, "field 'btnUpdateInformation'", Button.class);
    target.tvErrorInput = Utils.findRequiredViewAsType(source, R.id.tvErrorInput, "field 'tvErrorInput'", TextView.class);
    target.lnPersonCheckedData = Utils.findRequiredViewAsType(source, R.id.lnPersonCheckedData, "field 'lnPersonCheckedData'", LinearLayout.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    // Strings are resolved once, at binding time, from the root view's context. unbind leaves them
    // in place because they hold no view.
    target.dataChanged = res.getString(R.string.dataChanged);
    target.no_person_found = res.getString(R.string.no_person_found);
  }

  @Override
  public void unbind() {
    EditPersonalInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPersonalNumber = null;
    target.etLastname = null;
    target.btnCheckPersonalData = null;
    target.tilEditFirstname = null;
    target.etFirstname = null;
    target.tilEditBirthdate = null;
    target.etBirthDate = null;
    target.btnUpdateInformation = null;
    target.tvErrorInput = null;
    target.lnPersonCheckedData = null;
  }
}
