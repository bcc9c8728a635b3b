/*
 * Binds the views of a CitizenFillFragment layout into the fragment's fields, wires two buttons to
 * the fragment's checkForeign and checkGeorgian methods, and loads two string resources into
 * fields. The constructor does every lookup from the given source view at once. unbind undoes the
 * view bindings and may run only once per binding. The two button views are also kept in this
 * object's own fields, so their click listeners can still be detached after the fragment's fields
 * are cleared.
 */
package ge.msda.parking.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ge.msda.parking.R;

public class CitizenFillFragment_ViewBinding implements Unbinder {
  private CitizenFillFragment target;

  /**
   * Held here rather than read back from the fragment, so unbind can detach the listener after the
   * fragment field is nulled.
   */
  private View btnCheckForeignView;

  private View btnCheckGeorgianView;

  public CitizenFillFragment_ViewBinding(final CitizenFillFragment target, View source) {
    this.target = target;

    // Each required lookup fails with an exception naming the quoted field if the id is absent
    // from the layout or the view has another type, so a layout change shows up at bind time.
    target.lnGeorgianInputs = Utils.findRequiredViewAsType(source, R.id.lnGeorgianInputs, "field 'lnGeorgianInputs'", LinearLayout.class);
    target.lnForeignInputs = Utils.findRequiredViewAsType(source, R.id.lnForeignInputs, "field 'lnForeignInputs'", LinearLayout.class);
    target.tiePersonalNumber = Utils.findRequiredViewAsType(source, R.id.tiePersonalNumber, "field 'tiePersonalNumber'", TextInputEditText.class);
    target.tieLastname = Utils.findRequiredViewAsType(source, R.id.tieLastname, "field 'tieLastname'", TextInputEditText.class);
    target.tieTravelNumber = Utils.findRequiredViewAsType(source, R.id.tieTravelNumber, "field 'tieTravelNumber'", TextInputEditText.class);
    target.tieLastnameForeign = Utils.findRequiredViewAsType(source, R.id.tieLastnameForeign, "field 'tieLastnameForeign'", TextInputEditText.class);
    target.tieBirthDate = Utils.findRequiredViewAsType(source, R.id.tieBirthDate, "field 'tieBirthDate'", TextInputEditText.class);
    target.tieFirstName = Utils.findRequiredViewAsType(source, R.id.tieFirstName, "field 'tieFirstName'", TextInputEditText.class);
    target.tilBirthDate = Utils.findRequiredViewAsType(source, R.id.tilBirthDate, "field 'tilBirthDate'", TextInputLayout.class);
    View view;
    // One lookup serves both the field and the click handler, which is why the description names
    // the method as well.
    view = Utils.findRequiredView(source, R.id.btnCheckForeign, "field 'btnCheckForeign' and method 'checkForeign'");
    target.btnCheckForeign = Utils.castView(view, R.id.btnCheckForeign, "field 'btnCheckForeign'", Button.class);
    btnCheckForeignView = view;
    // The debouncing listener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap does not call checkForeign twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkForeign();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCheckGeorgian, "field 'btnCheckGeorgian' and method 'checkGeorgian'");
    target.btnCheckGeorgian = Utils.castView(view, R.id.btnCheckGeorgian, "field 'btnCheckGeorgian'", Button.class);
    btnCheckGeorgianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkGeorgian();
      }
    });
    target.tilPersonalNumber = Utils.findRequiredViewAsType(source, R.id.tilPersonalNumber, "field 'tilPersonalNumber'", TextInputLayout.class);
    // The strings come from the source view's context, so they follow that context's resources and
    // locale.
    Context context = source.getContext();
    Resources res = context.getResources();
    // These string fields are not cleared in unbind, since they hold no reference to a view.
    target.informationFilled = res.getString(R.string.informationFilled);
    target.gotIt = res.getString(R.string.gotIt);
  }

  @Override
  public void unbind() {
    CitizenFillFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding is marked as cleared before the fields are nulled.
    this.target = null;

    target.lnGeorgianInputs = null;
    target.lnForeignInputs = null;
    target.tiePersonalNumber = null;
    target.tieLastname = null;
    target.tieTravelNumber = null;
    target.tieLastnameForeign = null;
    target.tieBirthDate = null;
    target.tieFirstName = null;
    target.tilBirthDate = null;
    target.btnCheckForeign = null;
    target.btnCheckGeorgian = null;
    target.tilPersonalNumber = null;

    // Removing the listeners drops the anonymous listeners' references to the fragment, so the
    // buttons no longer keep it reachable.
    btnCheckForeignView.setOnClickListener(null);
    btnCheckForeignView = null;
    btnCheckGeorgianView.setOnClickListener(null);
    btnCheckGeorgianView = null;
  }
}
