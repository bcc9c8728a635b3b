/*
 * Binds a FineCarBottomSheet to its layout. It fills the two text views and the history button
 * field, attaches debounced click listeners that call goToFineHistory and onCarDeleteClick, and
 * copies five resource strings into the sheet. The two clicked views are kept here so that unbind
 * can remove their listeners; unbind clears everything and throws if it is called a second time.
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

public class FineCarBottomSheet_ViewBinding implements Unbinder {
  private FineCarBottomSheet target;

  private View view7f080072;

  private View view7f0800d9;

  public FineCarBottomSheet_ViewBinding(final FineCarBottomSheet target, View source) {
    this.target = target;

    View view;
    target.tvFineCarDefaultName = Utils.findRequiredViewAsType(source, R.id.tvFineCarDefaultName, "field 'tvFineCarDefaultName'", TextView.class);
    target.tvFineCarGovNumber = Utils.findRequiredViewAsType(source, R.id.tvFineCarGovNumber, "field 'tvFineCarGovNumber'", TextView.class);
    // The history button is both a bound field and a click target, so the view found here is cast
    // for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.btnFinecarHistory, "field 'btnFinecarHistory' and method 'goToFineHistory'");
    target.btnFinecarHistory = Utils.castView(view, R.id.btnFinecarHistory, "field 'btnFinecarHistory'", FrameLayout.class);
    view7f080072 = view;
    // The debouncing listener ignores clicks that arrive before the main thread has finished with
    // the previous one, so a double tap does not open two activities or two delete dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToFineHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDeleteFineCar, "method 'onCarDeleteClick'");
    view7f0800d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCarDeleteClick();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    target.yes = res.getString(R.string.yes);
    target.no = res.getString(R.string.no);
    target.delete = res.getString(R.string.delete);
    target.deleteQuestion = res.getString(R.string.delete_question);
    target.deletedSuccessfully = res.getString(R.string.deleted_successfully);
  }

  @Override
  public void unbind() {
    FineCarBottomSheet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFineCarDefaultName = null;
    target.tvFineCarGovNumber = null;
    target.btnFinecarHistory = null;

    view7f080072.setOnClickListener(null);
    view7f080072 = null;
    view7f0800d9.setOnClickListener(null);
    view7f0800d9 = null;
  }
}
