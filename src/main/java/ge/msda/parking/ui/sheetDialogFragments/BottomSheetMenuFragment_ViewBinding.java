/*
 * Connects a BottomSheetMenuFragment to its inflated view. The constructor looks up the two text
 * views, attaches a click listener to each of the eight menu items that forwards to the matching
 * fragment method, and reads five strings from resources. unbind reverses the view part by
 * detaching every listener and clearing the stored views, and may run only once per binding.
 */
package ge.msda.parking.ui.sheetDialogFragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ge.msda.parking.R;

public final class BottomSheetMenuFragment_ViewBinding implements Unbinder {
  private BottomSheetMenuFragment target;

  private View addCarView;

  private View logoutView;

  private View paymentHistoryView;

  private View addBalanceView;

  private View myProfileView;

  private View languageView;

  private View businessParkingView;

  private View showRealEstateView;

  @UiThread
  public BottomSheetMenuFragment_ViewBinding(final BottomSheetMenuFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // missing from the layout or the view has another type, so a layout change surfaces at bind
    // time.
    target.username = Utils.findRequiredViewAsType(source, R.id.usernameText, "field 'username'", TextView.class);
    target.userTpNumber = Utils.findRequiredViewAsType(source, R.id.userTpNumber, "field 'userTpNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_car_item, "method 'addCarClicked'");
    // Each clickable view is kept in a field so that unbind can remove its listener later.
    addCarView = view;
    // The debouncing listener drops a click that arrives before the main thread re-enables clicks,
    // so a quick double tap runs addCarClicked once instead of starting two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCarClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_app, "method 'logout'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_history, "method 'showPaymentHistory'");
    paymentHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPaymentHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_balance_layout, "method 'addBalance'");
    addBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addBalance();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_profile_layout, "method 'showMyProfile'");
    myProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMyProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.language, "method 'languageClick'");
    languageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.languageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.business_parking, "method 'switchToBusinessParking'");
    businessParkingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchToBusinessParking();
      }
    });
    view = Utils.findRequiredView(source, R.id.show_real_estate, "method 'showRealEstate'");
    showRealEstateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRealEstate();
      }
    });
    // Strings are resolved from the source view's context, so they follow that context's current
    // configuration.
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
    // The target is copied to a local and its field is nulled first, so a second unbind call hits
    // the null check and throws instead of clearing twice.
    BottomSheetMenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only views are cleared; the five strings stay on the fragment.
    target.username = null;
    target.userTpNumber = null;

    // Removing each listener means a later click on a still-existing view no longer reaches the
    // fragment.
    addCarView.setOnClickListener(null);
    addCarView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    paymentHistoryView.setOnClickListener(null);
    paymentHistoryView = null;
    addBalanceView.setOnClickListener(null);
    addBalanceView = null;
    myProfileView.setOnClickListener(null);
    myProfileView = null;
    languageView.setOnClickListener(null);
    languageView = null;
    businessParkingView.setOnClickListener(null);
    businessParkingView = null;
    showRealEstateView.setOnClickListener(null);
    showRealEstateView = null;
  }
}
