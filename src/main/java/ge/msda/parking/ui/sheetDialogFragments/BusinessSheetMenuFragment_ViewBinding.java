/*
 * Connects a BusinessSheetMenuFragment to its view. The constructor wires debounced click
 * listeners for logout, switching to parking and history, each forwarding to the fragment method,
 * and copies five resource strings into the fragment. unbind detaches the three listeners and may
 * be called only once.
 */
package ge.msda.parking.ui.sheetDialogFragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ge.msda.parking.R;

public final class BusinessSheetMenuFragment_ViewBinding implements Unbinder {
  private BusinessSheetMenuFragment target;

  private View businessLogoutView;

  private View parkingView;

  private View paymentHistoryView;

  @UiThread
  public BusinessSheetMenuFragment_ViewBinding(final BusinessSheetMenuFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the method in its message, if the id is absent from the
    // layout; e.g. a layout without R.id.parking fails here rather than on tap.
    view = Utils.findRequiredView(source, R.id.business_logout_app, "method 'logout'");
    businessLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    view = Utils.findRequiredView(source, R.id.parking, "method 'switchToParking'");
    parkingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchToParking();
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_history, "method 'showHistory'");
    paymentHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHistory();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    target.en = res.getString(R.string.language_en);
    target.ka = res.getString(R.string.language_ka);
    target.yes = res.getString(R.string.yes);
    target.no = res.getString(R.string.no);
    target.languageChangeQuestion = res.getString(R.string.language_change_question);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before the views means a repeated unbind throws at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // No fragment fields are nulled, since this fragment binds no view fields; only the listeners
    // are removed.
    businessLogoutView.setOnClickListener(null);
    businessLogoutView = null;
    parkingView.setOnClickListener(null);
    parkingView = null;
    paymentHistoryView.setOnClickListener(null);
    paymentHistoryView = null;
  }
}
