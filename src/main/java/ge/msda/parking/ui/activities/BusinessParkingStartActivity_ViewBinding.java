/*
 * Binds a BusinessParkingStartActivity to its layout. The constructor finds each required view
 * under a root view and assigns it to a field on the activity. It attaches click listeners that
 * forward taps to the activity's handlers, and it loads colors and strings from resources.
 * unbind() undoes this exactly once: it nulls the activity's view fields, removes every listener
 * it set, and then hands off to the superclass.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ge.msda.parking.R;

public class BusinessParkingStartActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held only until unbind; setting it to null there is what marks this binding as already
   * cleared.
   */
  private BusinessParkingStartActivity target;

  /**
   * The views that received click listeners, kept so unbind can detach those listeners again.
   */
  private View lotPriceButtonView;
  private View startParkingButtonView;
  private View endParkingButtonView;
  private View zoneAButtonView;
  private View zoneBButtonView;
  private View zoneCButtonView;

  public BusinessParkingStartActivity_ViewBinding(BusinessParkingStartActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be in place
    // for the required lookups to find their ids.
    this(target, target.getWindow().getDecorView());
  }

  public BusinessParkingStartActivity_ViewBinding(final BusinessParkingStartActivity target,
      View source) {
    // The superclass binds the inherited base-activity views before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    target.carGovNumber = Utils.findRequiredViewAsType(source, R.id.business_current_car_number, "field 'carGovNumber'", TextView.class);
    target.lotNumberEditText = Utils.findRequiredViewAsType(source, R.id.business_lot_number_edit_text, "field 'lotNumberEditText'", EditText.class);
    target.zoneText = Utils.findRequiredViewAsType(source, R.id.business_zone_text, "field 'zoneText'", TextView.class);
    // This view needs both a field and a click handler, so it is looked up once without a type and
    // then cast for the field.
    view = Utils.findRequiredView(source, R.id.business_get_lot_prices_button, "field 'getLotPriceButton' and method 'getLotPrices'");
    target.getLotPriceButton = Utils.castView(view, R.id.business_get_lot_prices_button, "field 'getLotPriceButton'", Button.class);
    lotPriceButtonView = view;
    // The debouncing listener ignores a second click that arrives right after the first, so a
    // double tap does not run getLotPrices twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getLotPrices();
      }
    });
    target.priceLayout = Utils.findRequiredViewAsType(source, R.id.business_price_layout, "field 'priceLayout'", LinearLayout.class);
    target.startAndEndButtons = Utils.findRequiredViewAsType(source, R.id.business_start_end_buttons, "field 'startAndEndButtons'", FrameLayout.class);
    target.priceRecycler = Utils.findRequiredViewAsType(source, R.id.business_price_recycler, "field 'priceRecycler'", RecyclerView.class);
    target.startPreparing = Utils.findRequiredViewAsType(source, R.id.business_start_preparing, "field 'startPreparing'", LinearLayout.class);
    target.parkingStarted = Utils.findRequiredViewAsType(source, R.id.business_parking_started, "field 'parkingStarted'", LinearLayout.class);
    target.startedCarGovNumber = Utils.findRequiredViewAsType(source, R.id.business_started_car_gov_number, "field 'startedCarGovNumber'", TextView.class);
    target.chronometer = Utils.findRequiredViewAsType(source, R.id.business_chronometer, "field 'chronometer'", Chronometer.class);
    view = Utils.findRequiredView(source, R.id.business_start_parking_button, "field 'startParkingBtn' and method 'startBusinessParking'");
    target.startParkingBtn = Utils.castView(view, R.id.business_start_parking_button, "field 'startParkingBtn'", Button.class);
    startParkingButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startBusinessParking();
      }
    });
    view = Utils.findRequiredView(source, R.id.business_end_parking_button, "field 'endParkingBtn' and method 'stopBusinessParking'");
    target.endParkingBtn = Utils.castView(view, R.id.business_end_parking_button, "field 'endParkingBtn'", Button.class);
    endParkingButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stopBusinessParking();
      }
    });
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.business_date_text_view, "field 'dateTextView'", TextView.class);
    target.selectedZoneValue = Utils.findRequiredViewAsType(source, R.id.business_selected_zone_value, "field 'selectedZoneValue'", TextView.class);
    target.businessProgressBar = Utils.findRequiredViewAsType(source, R.id.business_progress_bar, "field 'businessProgressBar'", ProgressBar.class);
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.header_left_image, "field 'closeButton'", ImageView.class);
    // The zone buttons get no single-view field of their own. Each listener casts the clicked view
    // to ToggleButton and passes it to zoneClick, so one handler can tell which zone was pressed.
    view = Utils.findRequiredView(source, R.id.button_zone_a, "method 'zoneClick'");
    zoneAButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam throws if the clicked view is not a ToggleButton, which catches a layout/type
        // mismatch when the button is tapped.
        target.zoneClick(Utils.castParam(p0, "doClick", 0, "zoneClick", 0, ToggleButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.button_zone_b, "method 'zoneClick'");
    zoneBButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zoneClick(Utils.castParam(p0, "doClick", 0, "zoneClick", 0, ToggleButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.button_zone_c, "method 'zoneClick'");
    zoneCButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zoneClick(Utils.castParam(p0, "doClick", 0, "zoneClick", 0, ToggleButton.class));
      }
    });
    // Groups the same three buttons into one list in A, B, C order. Each lookup is required, so no
    // null can reach listFilteringNull and the list always has three entries.
    target.zoneToggles = Utils.listFilteringNull(
      Utils.findRequiredViewAsType(source, R.id.button_zone_a, "field 'zoneToggles'", ToggleButton.class),
      Utils.findRequiredViewAsType(source, R.id.button_zone_b, "field 'zoneToggles'", ToggleButton.class),
      Utils.findRequiredViewAsType(source, R.id.button_zone_c, "field 'zoneToggles'", ToggleButton.class));

    // Colors and strings are resolved through the root view's context, so they follow that
    // context's theme and locale.
    Context context = source.getContext();
    Resources res = context.getResources();
    // Colors are resolved once to packed int values here, so the activity can use them without
    // further resource lookups.
    target.black = ContextCompat.getColor(context, R.color.black);
    target.white = ContextCompat.getColor(context, R.color.white);
    target.black4 = ContextCompat.getColor(context, R.color.black4);
    target.zoneGreen = ContextCompat.getColor(context, R.color.zone_green);
    target.zoneOrange = ContextCompat.getColor(context, R.color.zone_orange);
    target.zonePurple = ContextCompat.getColor(context, R.color.zone_purple);
    // The dialog and message strings are read once at bind time; a later locale change does not
    // update them unless the activity is bound again.
    target.endParkingQuestion = res.getString(R.string.end_parking_question);
    target.yes = res.getString(R.string.yes);
    target.no = res.getString(R.string.no);
    target.incorrectParkingNumber = res.getString(R.string.incorrect_parking_number);
    target.startParking = res.getString(R.string.start_parking);
  }

  @Override
  public void unbind() {
    BusinessParkingStartActivity target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on views that
    // have already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields means the activity keeps no references to the views after unbinding.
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
    target.businessProgressBar = null;
    target.closeButton = null;
    target.zoneToggles = null;

    // Removing each listener breaks the link from the view back to the activity through the
    // anonymous listener. Each field is nulled only after its listener has been cleared.
    lotPriceButtonView.setOnClickListener(null);
    lotPriceButtonView = null;
    startParkingButtonView.setOnClickListener(null);
    startParkingButtonView = null;
    endParkingButtonView.setOnClickListener(null);
    endParkingButtonView = null;
    zoneAButtonView.setOnClickListener(null);
    zoneAButtonView = null;
    zoneBButtonView.setOnClickListener(null);
    zoneBButtonView = null;
    zoneCButtonView.setOnClickListener(null);
    zoneCButtonView = null;

    // Called last, so the base-activity bindings are released after this class's own bindings.
    super.unbind();
  }
}
