/*
 * Binds the buy-pass screen's views, click handlers and string resources onto a BuyPassActivity,
 * and later releases them. The constructor looks up each required view in the source view, stores
 * it in the activity's fields, wires four clickable views to activity methods and copies localized
 * strings. unbind reverses the view and listener part and then hands over to the base binding. The
 * base class binds its own part first and releases it last, and unbind may run only once per
 * binding.
 */
package ge.msda.parking.ui.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ge.msda.parking.R;

public class BuyPassActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held only between construction and unbind; a null value marks the binding as already released.
   */
  private BuyPassActivity target;

  /**
   * The four clickable views are kept here, apart from the activity fields, so unbind can detach
   * their listeners; lbBuyContainer and imgReload have no activity field at all.
   */
  private View btnBuyPassView;
  private View btnDataSearchView;
  private View lbBuyContainerView;
  private View imgReloadView;

  public BuyPassActivity_ViewBinding(BuyPassActivity target) {
    // Binds against the window's decor view, so every id is searched in the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public BuyPassActivity_ViewBinding(final BuyPassActivity target, View source) {
    // Lets the base binding fill its own fields before this class fills the BuyPassActivity ones.
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view is not of the given type;
    // the quoted text names the field in that error message.
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.bgToChange = Utils.findRequiredViewAsType(source, R.id.flPassCard, "field 'bgToChange'", FrameLayout.class);
    target.buyCarGovNumber = Utils.findRequiredViewAsType(source, R.id.etBuyCarGovNumber, "field 'buyCarGovNumber'", TextInputEditText.class);
    target.buyUserPersonInputEditText = Utils.findRequiredViewAsType(source, R.id.etBuyUserPersonNumber, "field 'buyUserPersonInputEditText'", TextInputEditText.class);
    target.tvBuyCarPassDescription = Utils.findRequiredViewAsType(source, R.id.tvBuyCarPassDescription, "field 'tvBuyCarPassDescription'", TextView.class);
    target.tvBuyCarNumber = Utils.findRequiredViewAsType(source, R.id.tvBuyCarNumber, "field 'tvBuyCarNumber'", TextView.class);
    target.tvBuyNoCarFound = Utils.findRequiredViewAsType(source, R.id.tvBuyNoCarFound, "field 'tvBuyNoCarFound'", TextView.class);
    target.tvFillFields = Utils.findRequiredViewAsType(source, R.id.tvFillFields, "field 'tvFillFields'", TextView.class);
    target.lnBuyResults = Utils.findRequiredViewAsType(source, R.id.lnBuyResults, "field 'lnBuyResults'", LinearLayout.class);
    target.lnSmsAlert = Utils.findRequiredViewAsType(source, R.id.lnSmsAlert, "field 'lnSmsAlert'", LinearLayout.class);
    target.checkBoxIsTransit = Utils.findRequiredViewAsType(source, R.id.cbBuyIsTransit, "field 'checkBoxIsTransit'", CheckBox.class);
    target.tilBuyUserData = Utils.findRequiredViewAsType(source, R.id.tilBuyUserPersonalData, "field 'tilBuyUserData'", TextInputLayout.class);
    // The view is looked up once and used both for the typed field and for the click listener, so
    // both refer to the same view.
    view = Utils.findRequiredView(source, R.id.btnBuyPass, "field 'btnBuyPass' and method 'checkUserData'");
    target.btnBuyPass = Utils.castView(view, R.id.btnBuyPass, "field 'btnBuyPass'", Button.class);
    btnBuyPassView = view;
    // Butter Knife's debouncing listener drops further clicks, on this or any other debounced
    // view, until the main thread has run once more, so a quick double tap leads to one
    // checkUserData call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkUserData();
      }
    });
    target.buyPassProgressBar = Utils.findRequiredViewAsType(source, R.id.buy_pass_progress_bar, "field 'buyPassProgressBar'", ProgressBar.class);
    target.tvSmsAlertDesc = Utils.findRequiredViewAsType(source, R.id.tvSmsAlertDesc, "field 'tvSmsAlertDesc'", TextView.class);
    target.lnSmsSubscribeCheckbox = Utils.findRequiredViewAsType(source, R.id.lnSmsSubscribeCheckbox, "field 'lnSmsSubscribeCheckbox'", LinearLayout.class);
    target.cbSmsSubscribe = Utils.findRequiredViewAsType(source, R.id.cbSmsSubscribe, "field 'cbSmsSubscribe'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btnDataSearch, "field 'btnDataSearch' and method 'onSearchClick'");
    target.btnDataSearch = Utils.castView(view, R.id.btnDataSearch, "field 'btnDataSearch'", Button.class);
    btnDataSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
    // Only the click handler is bound here; the container view is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.lbBuyContainer, "method 'onScreenClick'");
    lbBuyContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScreenClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgReload, "method 'reloadPage'");
    imgReloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reloadPage();
      }
    });

    // Strings come from the resources of the source view's context, so they follow that context's
    // configuration such as locale. unbind does not clear them.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.parkingPass = res.getString(R.string.parkingPass);
    target.zonalHourly = res.getString(R.string.zonalHourly);
    target.buyPass = res.getString(R.string.buyPass);
    target.vehicle = res.getString(R.string.vehicle);
    target.includesParkingToo = res.getString(R.string.includesParkingToo);
    target.carNotFound = res.getString(R.string.carNotFound);
    target.notTransit = res.getString(R.string.notTransit);
    target.error_occurred_try_later = res.getString(R.string.error_occurred_try_later);
  }

  @Override
  public void unbind() {
    BuyPassActivity target = this.target;
    // A second unbind call fails fast instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields read null, so any later use of them by the activity
    // sees null.
    target.tvDuration = null;
    target.tvType = null;
    target.tvPrice = null;
    target.tvDescription = null;
    target.bgToChange = null;
    target.buyCarGovNumber = null;
    target.buyUserPersonInputEditText = null;
    target.tvBuyCarPassDescription = null;
    target.tvBuyCarNumber = null;
    target.tvBuyNoCarFound = null;
    target.tvFillFields = null;
    target.lnBuyResults = null;
    target.lnSmsAlert = null;
    target.checkBoxIsTransit = null;
    target.tilBuyUserData = null;
    target.btnBuyPass = null;
    target.buyPassProgressBar = null;
    target.tvSmsAlertDesc = null;
    target.lnSmsSubscribeCheckbox = null;
    target.cbSmsSubscribe = null;
    target.btnDataSearch = null;

    // Removing the listeners stops the views from holding the anonymous listeners that reference
    // the activity.
    btnBuyPassView.setOnClickListener(null);
    btnBuyPassView = null;
    btnDataSearchView.setOnClickListener(null);
    btnDataSearchView = null;
    lbBuyContainerView.setOnClickListener(null);
    lbBuyContainerView = null;
    imgReloadView.setOnClickListener(null);
    imgReloadView = null;

    super.unbind();
  }
}
