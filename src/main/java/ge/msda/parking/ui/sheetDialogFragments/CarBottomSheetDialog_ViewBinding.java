/*
 * Wires a CarBottomSheetDialog to its layout with ButterKnife. The constructor finds two text
 * views and a frame layout, attaches debounced click listeners to four buttons that call the
 * dialog's action methods, and copies five resource strings into the dialog's fields. Each clicked
 * view is also kept in a field here so that unbind can detach its listener. unbind clears the
 * dialog's view fields and listeners, and it throws if it is called a second time.
 */
package ge.msda.parking.ui.sheetDialogFragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ge.msda.parking.R;

public class CarBottomSheetDialog_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a repeated unbind is detected.
   */
  private CarBottomSheetDialog target;

  private View view7f080088;

  private View view7f0800cf;

  private View view7f0801fc;

  private View view7f080098;

  public CarBottomSheetDialog_ViewBinding(final CarBottomSheetDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent from source or the
    // view has another type, and the quoted field description appears in the message.
    target.tvCarDefaultName = Utils.findRequiredViewAsType(source, R.id.tvCarDefaultName, "field 'tvCarDefaultName'", TextView.class);
    target.tvCarGovNumber = Utils.findRequiredViewAsType(source, R.id.tvCarGovNumber, "field 'tvCarGovNumber'", TextView.class);
    // btnAddCarToFines is both the flFineAdd field and a click target, so it is looked up once and
    // then cast for the field.
    view = Utils.findRequiredView(source, R.id.btnAddCarToFines, "field 'flFineAdd' and method 'addCarToFines'");
    target.flFineAdd = Utils.castView(view, R.id.btnAddCarToFines, "field 'flFineAdd'", FrameLayout.class);
    view7f080088 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCarToFines();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDeleteCar, "method 'onCarDeleteClick'");
    view7f0800cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCarDeleteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFreeLots, "method 'showFreeLots'");
    view7f0801fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFreeLots();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCarEdit, "method 'editCar'");
    view7f080098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editCar();
      }
    });
    // The strings are read through the root view's context, so they resolve against that context's
    // current configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.yes = res.getString(R.string.yes);
    target.no = res.getString(R.string.no);
    target.delete = res.getString(R.string.delete);
    target.deleteQuestion = res.getString(R.string.delete_car_question);
    target.deletedSuccessfully = res.getString(R.string.deleted_successfully);
  }

  @Override
  public void unbind() {
    CarBottomSheetDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCarDefaultName = null;
    target.tvCarGovNumber = null;
    target.flFineAdd = null;

    view7f080088.setOnClickListener(null);
    view7f080088 = null;
    view7f0800cf.setOnClickListener(null);
    view7f0800cf = null;
    view7f0801fc.setOnClickListener(null);
    view7f0801fc = null;
    view7f080098.setOnClickListener(null);
    view7f080098 = null;
  }
}
