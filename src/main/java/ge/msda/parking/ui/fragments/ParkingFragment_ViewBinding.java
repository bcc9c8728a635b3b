/*
 * Fills ParkingFragment's @BindView, @BindViews and resource fields from its inflated layout and
 * wires four clickable views to the fragment's handlers. Each clickable view is kept in this class
 * so unbind can detach its listener. unbind clears the view fields and listeners but leaves the
 * strings, color and drawable set, and a second unbind throws.
 */
package ge.msda.parking.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ge.msda.parking.R;

public final class ParkingFragment_ViewBinding implements Unbinder {
  private ParkingFragment target;

  private View addCarConstraintLayoutView;

  private View addCarLinearLayoutView;

  private View zoneMapContainerView;

  private View fabAddCarView;

  public ParkingFragment_ViewBinding(final ParkingFragment target, View source) {
    this.target = target;

    // noCarLayout is a plain View, so no cast is needed.
    target.noCarLayout = Utils.findRequiredView(source, R.id.no_car_layout, "field 'noCarLayout'");
    target.carRecycler = Utils.findRequiredViewAsType(source, R.id.car_recycler, "field 'carRecycler'", RecyclerView.class);
    target.userCarView = Utils.findRequiredViewAsType(source, R.id.user_cars_view, "field 'userCarView'", ConstraintLayout.class);
    target.balance = Utils.findRequiredViewAsType(source, R.id.current_balance, "field 'balance'", TextView.class);
    // add_car_constraint_layout and add_car_linear_layout both call addCarClicked. The latter is
    // kept only for unbinding.
    View view = Utils.findRequiredView(source, R.id.add_car_constraint_layout, "field 'addCarConstraintLayout' and method 'addCarClicked'");
    // The fragment gets the ConstraintLayout; the raw view is kept for unbind.
    target.addCarConstraintLayout = Utils.castView(view, R.id.add_car_constraint_layout, "field 'addCarConstraintLayout'", ConstraintLayout.class);
    addCarConstraintLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCarClicked();
      }
    });
    target.balanceAnother = Utils.findRequiredViewAsType(source, R.id.balance_text_view, "field 'balanceAnother'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_car_linear_layout, "method 'addCarClicked'");
    addCarLinearLayoutView = view;
    // Same handler as the constraint layout above, so either view starts AddCarActivity through
    // addCarClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCarClicked();
      }
    });
    // The zone map and fab bind only a method, so only their View is kept.
    view = Utils.findRequiredView(source, R.id.zone_map_container, "method 'openMap'");
    zoneMapContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMap();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_add_car, "method 'addCar'");
    fabAddCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCar();
      }
    });
    // Each lookup throws if its id is missing, so listFilteringNull here always yields four icons,
    // in the order one to four that updateBalanceView's index loop relies on.
    target.freeParkingIcons = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.free_parking_one, "field 'freeParkingIcons'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.free_parking_two, "field 'freeParkingIcons'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.free_parking_three, "field 'freeParkingIcons'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.free_parking_four, "field 'freeParkingIcons'", ImageView.class));
    Context context = source.getContext();
    Resources res = context.getResources();
    // ContextCompat reads the color and drawable in a way that works across API levels.
    target.greyE9 = ContextCompat.getColor(context, R.color.greyE9);
    target.freeParkingLogo = ContextCompat.getDrawable(context, R.mipmap.ic_free_parking_logo);
    target.yes = res.getString(R.string.yes);
    target.no = res.getString(R.string.no);
    target.delete = res.getString(R.string.delete);
    target.deleteQuestion = res.getString(R.string.delete_question);
    target.deletedSuccessfully = res.getString(R.string.deleted_successfully);
    // balanceTitle is put before the amount in updateBalanceView.
    target.balanceTitle = res.getString(R.string.balance);
  }

  @Override
  public void unbind() {
    ParkingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated call fails at the check above.
    this.target = null;

    target.noCarLayout = null;
    target.carRecycler = null;
    target.userCarView = null;
    target.balance = null;
    target.addCarConstraintLayout = null;
    target.balanceAnother = null;
    // The list is dropped as a whole; its ImageViews are not touched.
    target.freeParkingIcons = null;

    // Removing the listeners drops the anonymous classes that hold the fragment, so clicks no
    // longer reach its handlers after unbind.
    addCarConstraintLayoutView.setOnClickListener(null);
    addCarConstraintLayoutView = null;
    addCarLinearLayoutView.setOnClickListener(null);
    addCarLinearLayoutView = null;
    zoneMapContainerView.setOnClickListener(null);
    zoneMapContainerView = null;
    fabAddCarView.setOnClickListener(null);
    fabAddCarView = null;
  }
}
