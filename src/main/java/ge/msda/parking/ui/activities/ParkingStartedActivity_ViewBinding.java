/*
 * Connects a ParkingStartedActivity to the views in its layout using ButterKnife helpers. The
 * constructor looks up each required view by resource id and stores it in the activity's fields.
 * It also attaches click listeners that forward to activity methods, and copies colors, a drawable
 * and strings from resources into further activity fields. unbind reverses this: it clears the
 * activity's view fields, removes every listener it attached, then hands over to the base binding.
 * The activity and the clickable views are kept in this object so unbind can reach them, and
 * unbind may run only once per binding.
 */
package ge.msda.parking.ui.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ge.msda.parking.R;

public final class ParkingStartedActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held from construction until unbind; a null value marks the binding as already cleared.
   */
  private ParkingStartedActivity target;

  /**
   * Views that received click listeners, kept only so unbind can detach those listeners.
   */
  private View lotPricesButtonView;
  private View startParkingButtonView;
  private View endParkingButtonView;
  private View tvFillView;
  private View zoneAView;
  private View zoneBView;
  private View zoneCView;

  /**
   * Binds against the activity's window decor view, so any view in the activity's content can be
   * found.
   */
  public ParkingStartedActivity_ViewBinding(ParkingStartedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ParkingStartedActivity_ViewBinding(final ParkingStartedActivity target, View source) {
    // The base binding fills its own fields first, before this class adds the activity-specific
    // ones.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field if the id is missing from
    // the layout or the view has another type. A layout edit that drops one of these ids therefore
    // fails at bind time rather than later with a null.
    target.balance = Utils.findRequiredViewAsType(source, R.id.current_balance, "field 'balance'", TextView.class);
    target.carGovNumber = Utils.findRequiredViewAsType(source, R.id.current_car_number, "field 'carGovNumber'", TextView.class);
    target.lotNumberEditText = Utils.findRequiredViewAsType(source, R.id.lot_number_edit_text, "field 'lotNumberEditText'", EditText.class);
    target.zoneText = Utils.findRequiredViewAsType(source, R.id.zone_text, "field 'zoneText'", TextView.class);
    // The lot-prices button needs both a typed field and a listener. The untyped view is fetched
    // once, then cast for the field and kept for unbinding.
    View view = Utils.findRequiredView(source, R.id.get_lot_prices_button, "field 'getLotPriceButton' and method 'getLotPrices'");
    target.getLotPriceButton = Utils.castView(view, R.id.get_lot_prices_button, "field 'getLotPriceButton'", Button.class);
    lotPricesButtonView = view;
    // DebouncingOnClickListener drops clicks on this or any other debounced view until the main
    // thread runs its next posted task, so a quick double tap calls getLotPrices once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getLotPrices();
      }
    });
    target.priceLayout = Utils.findRequiredViewAsType(source, R.id.price_layout, "field 'priceLayout'", LinearLayout.class);
    target.startAndEndButtons = Utils.findRequiredViewAsType(source, R.id.start_end_buttons, "field 'startAndEndButtons'", FrameLayout.class);
    target.priceRecycler = Utils.findRequiredViewAsType(source, R.id.price_recycler, "field 'priceRecycler'", RecyclerView.class);
    target.startPreparing = Utils.findRequiredViewAsType(source, R.id.start_preparing, "field 'startPreparing'", LinearLayout.class);
    target.parkingStarted = Utils.findRequiredViewAsType(source, R.id.parking_started, "field 'parkingStarted'", LinearLayout.class);
    target.startedCarGovNumber = Utils.findRequiredViewAsType(source, R.id.started_car_gov_number, "field 'startedCarGovNumber'", TextView.class);
    target.chronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'chronometer'", Chronometer.class);
    // The local view variable is reused for each clickable view; each one is saved into its own
    // field before the variable is reassigned.
    view = Utils.findRequiredView(source, R.id.start_parking_button, "field 'startParkingBtn' and method 'choosePriceForStart'");
    target.startParkingBtn = Utils.castView(view, R.id.start_parking_button, "field 'startParkingBtn'", Button.class);
    startParkingButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choosePriceForStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.end_parking_button, "field 'endParkingBtn' and method 'endParking'");
    target.endParkingBtn = Utils.castView(view, R.id.end_parking_button, "field 'endParkingBtn'", Button.class);
    endParkingButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.endParking();
      }
    });
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.date_text_view, "field 'dateTextView'", TextView.class);
    target.selectedZoneValue = Utils.findRequiredViewAsType(source, R.id.selected_zone_value, "field 'selectedZoneValue'", TextView.class);
    target.choosenLotNumber = Utils.findRequiredViewAsType(source, R.id.choosen_lot_number, "field 'choosenLotNumber'", TextView.class);
    target.fromMapView = Utils.findRequiredViewAsType(source, R.id.start_from_map_view, "field 'fromMapView'", LinearLayout.class);
    target.carRecycler = Utils.findRequiredViewAsType(source, R.id.car_recycler_view, "field 'carRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvFillBalance, "field 'tvFill' and method 'moveToBankActivity'");
    target.tvFill = Utils.castView(view, R.id.tvFillBalance, "field 'tvFill'", TextView.class);
    tvFillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveToBankActivity();
      }
    });
    // The zone buttons have no typed field of their own here. They are bound as clickable views
    // now and looked up again below as ToggleButtons for the zoneToggles list.
    view = Utils.findRequiredView(source, R.id.button_zone_a, "method 'zoneClick'");
    zoneAView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam hands the clicked view to zoneClick as a ToggleButton and throws if it is
        // another type, so all three zone buttons must stay ToggleButtons in the layout.
        target.zoneClick(Utils.castParam(p0, "doClick", 0, "zoneClick", 0, ToggleButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.button_zone_b, "method 'zoneClick'");
    zoneBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zoneClick(Utils.castParam(p0, "doClick", 0, "zoneClick", 0, ToggleButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.button_zone_c, "method 'zoneClick'");
    zoneCView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zoneClick(Utils.castParam(p0, "doClick", 0, "zoneClick", 0, ToggleButton.class));
      }
    });
    // Every lookup is required and so never yields null. The list therefore holds all four icons
    // in the order one, two, three, four.
    target.freeParkingIcons = Utils.listFilteringNull(
      Utils.findRequiredViewAsType(source, R.id.free_parking_one, "field 'freeParkingIcons'", ImageView.class),
      Utils.findRequiredViewAsType(source, R.id.free_parking_two, "field 'freeParkingIcons'", ImageView.class),
      Utils.findRequiredViewAsType(source, R.id.free_parking_three, "field 'freeParkingIcons'", ImageView.class),
      Utils.findRequiredViewAsType(source, R.id.free_parking_four, "field 'freeParkingIcons'", ImageView.class)
    );
    // These are the same ids as the three clickable zone views above, so the list holds those same
    // ToggleButtons in A, B, C order.
    target.zoneToggles = Utils.listFilteringNull(
      Utils.findRequiredViewAsType(source, R.id.button_zone_a, "field 'zoneToggles'", ToggleButton.class),
      Utils.findRequiredViewAsType(source, R.id.button_zone_b, "field 'zoneToggles'", ToggleButton.class),
      Utils.findRequiredViewAsType(source, R.id.button_zone_c, "field 'zoneToggles'", ToggleButton.class)
    );
    // Colors, the drawable and the strings are resolved once, from the source view's context,
    // while binding; the activity then uses the stored values.
    Context context = source.getContext();
    Resources res = context.getResources();
    // ContextCompat resolves colors and drawables the same way across Android versions, including
    // ones that lack the theme-aware Context methods.
    target.black = ContextCompat.getColor(context, R.color.black);
    target.white = ContextCompat.getColor(context, R.color.white);
    target.black4 = ContextCompat.getColor(context, R.color.black4);
    target.zoneGreen = ContextCompat.getColor(context, R.color.zone_green);
    target.zoneOrange = ContextCompat.getColor(context, R.color.zone_orange);
    target.zonePurple = ContextCompat.getColor(context, R.color.zone_purple);
    target.freeParkingLogo = ContextCompat.getDrawable(context, R.mipmap.ic_free_parking_logo);
    target.endParkingQuestion = res.getString(R.string.end_parking_question);
    target.yes = res.getString(R.string.yes);
    target.no = res.getString(R.string.no);
    target.incorrectParkingNumber = res.getString(R.string.incorrect_parking_number);
    target.startParking = res.getString(R.string.start_parking);
    target.okay = res.getString(R.string.okay);
    target.notEnoughtBalance = res.getString(R.string.notEnoughtBalance);
  }

  @Override
  public void unbind() {
    ParkingStartedActivity target = this.target;
    // A second unbind throws instead of doing nothing, because the first call sets target to null
    // just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the views be released even if the activity object
    // outlives its layout.
    target.balance = null;
    target.carGovNumber = null;
    target.lotNumberEditText = null;
    target.zoneText = null;
    target.getLotPriceButton = null;
    target.priceLayout = null;
    target.startAndEndButtons = null;
    target.priceRecycler = null;
    target.startPreparing = null;
    target.parkingStarted = null;
    target.startedCarGovNumber = null;
    target.chronometer = null;
    target.startParkingBtn = null;
    target.endParkingBtn = null;
    target.dateTextView = null;
    target.selectedZoneValue = null;
    target.choosenLotNumber = null;
    target.fromMapView = null;
    target.carRecycler = null;
    target.tvFill = null;
    target.freeParkingIcons = null;
    target.zoneToggles = null;

    // Each listener holds the activity as its target, so leaving them attached would keep the
    // activity reachable from the views.
    lotPricesButtonView.setOnClickListener(null);
    lotPricesButtonView = null;
    startParkingButtonView.setOnClickListener(null);
    startParkingButtonView = null;
    endParkingButtonView.setOnClickListener(null);
    endParkingButtonView = null;
    tvFillView.setOnClickListener(null);
    tvFillView = null;
    zoneAView.setOnClickListener(null);
    zoneAView = null;
    zoneBView.setOnClickListener(null);
    zoneBView = null;
    zoneCView.setOnClickListener(null);
    zoneCView = null;

    // The base class unbinds last, after this class has cleared its own fields.
    super.unbind();
  }
}
