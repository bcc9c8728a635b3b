/*
 * Wires an AddCarActivity to its layout. The constructor first lets the superclass set up the base
 * binding. It then looks up each required view by id, stores it in the activity's fields, attaches
 * debounced click handlers to the add button and the reload image, and copies eight string
 * resources into the activity. unbind reverses this work once: it nulls the activity's view fields
 * and detaches the two listeners, and a second call throws.
 */
package ge.msda.parking.ui.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ge.msda.parking.R;

public final class AddCarActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddCarActivity target;

  private View addCarButtonView;

  private View imgReloadView;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set or
   * the required lookups below fail.
   */
  public AddCarActivity_ViewBinding(AddCarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddCarActivity_ViewBinding(final AddCarActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.carNumberEditText = Utils.findRequiredViewAsType(source, R.id.car_number_edit_text, "field 'carNumberEditText'", TextInputEditText.class);
    target.carNumberTextInputLayout = Utils.findRequiredViewAsType(source, R.id.car_number_text_input_layout, "field 'carNumberTextInputLayout'", TextInputLayout.class);
    target.tilFineVehiclePN = Utils.findRequiredViewAsType(source, R.id.tilFineVehiclePN, "field 'tilFineVehiclePN'", TextInputLayout.class);
    target.etFineVehiclePN = Utils.findRequiredViewAsType(source, R.id.etFineVehiclePN, "field 'etFineVehiclePN'", TextInputEditText.class);
    target.carNameEditText = Utils.findRequiredViewAsType(source, R.id.car_name_edit_text, "field 'carNameEditText'", TextInputEditText.class);
    // Each required lookup throws if the id is absent from source, so a layout missing any of
    // these views fails here rather than leaving a null field; the description string only feeds
    // that error message.
    view = Utils.findRequiredView(source, R.id.add_car_button, "field 'addCarButton' and method 'addCarClick'");
    target.addCarButton = Utils.castView(view, R.id.add_car_button, "field 'addCarButton'", Button.class);
    // The raw view is kept so unbind can detach its listener after the activity's field has been
    // cleared.
    addCarButtonView = view;
    // The debouncing listener drops a rapid repeat tap, so a quick double tap reaches addCarClick
    // once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCarClick();
      }
    });
    target.lnFineAdd = Utils.findRequiredViewAsType(source, R.id.lnFineAdd, "field 'lnFineAdd'", LinearLayout.class);
    target.cbIsTransit = Utils.findRequiredViewAsType(source, R.id.cbIsTransit, "field 'cbIsTransit'", CheckBox.class);
    target.lnCheckboxAddFines = Utils.findRequiredViewAsType(source, R.id.lnCheckboxAddFines, "field 'lnCheckboxAddFines'", LinearLayout.class);
    target.cbAddToFines = Utils.findRequiredViewAsType(source, R.id.cbAddToFines, "field 'cbAddToFines'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.imgReload, "field 'imgReload' and method 'reloadBtnClick'");
    target.imgReload = Utils.castView(view, R.id.imgReload, "field 'imgReload'", ImageView.class);
    imgReloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Same pattern as the add button: the stored view and the debounced listener route taps to
        // reloadBtnClick.
        target.reloadBtnClick();
      }
    });
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);

    // The strings come from the source view's context, so they follow that context's
    // configuration, such as its locale.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.addCar = res.getString(R.string.add_car);
    target.enterCarNumber = res.getString(R.string.enter_car_number);
    target.carNumber = res.getString(R.string.car_number);
    target.addedSuccessful = res.getString(R.string.added_successful);
    target.editedSuccessful = res.getString(R.string.edited_successful);
    target.edit = res.getString(R.string.edit);
    target.editCar = res.getString(R.string.edit_car);
    target.addToFines = res.getString(R.string.addToFines);
  }

  @Override
  public void unbind() {
    AddCarActivity target = this.target;
    // target doubles as the bound flag: clearing it first makes a second unbind throw instead of
    // touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.carNumberEditText = null;
    target.carNumberTextInputLayout = null;
    target.tilFineVehiclePN = null;
    target.etFineVehiclePN = null;
    target.carNameEditText = null;
    target.addCarButton = null;
    target.lnFineAdd = null;
    target.cbIsTransit = null;
    target.lnCheckboxAddFines = null;
    target.cbAddToFines = null;
    target.imgReload = null;
    target.tvError = null;

    // Listeners are removed from the stored views so the anonymous handlers no longer keep a
    // reference to the activity.
    addCarButtonView.setOnClickListener(null);
    addCarButtonView = null;
    imgReloadView.setOnClickListener(null);
    imgReloadView = null;

    // The base binding is released last, after this class's own fields.
    super.unbind();
  }
}
