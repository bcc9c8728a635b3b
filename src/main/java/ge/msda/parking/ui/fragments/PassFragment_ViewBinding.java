/*
 * Connects a PassFragment to its inflated layout. The constructor looks up each bound view by ID
 * and assigns it to the matching field, attaches click handlers that call checkUserData and
 * reloadPage, and loads the three bound strings from resources. unbind reverses this by nulling
 * the view fields and removing both click handlers, and it may run only once per binding.
 */
package ge.msda.parking.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ge.msda.parking.R;

public class PassFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null marks a binding that has already been
   * released.
   */
  private PassFragment target;

  /**
   * Kept only so unbind can remove the listener set on the search button.
   */
  private View btnSearchView;

  private View btnReloadView;

  public PassFragment_ViewBinding(final PassFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the ID is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.rvParkingPass = Utils.findRequiredViewAsType(source, R.id.rvParkingPass, "field 'rvParkingPass'", RecyclerView.class);
    target.rvZonalPass = Utils.findRequiredViewAsType(source, R.id.rvZonalPass, "field 'rvZonalPass'", RecyclerView.class);
    target.rvPassHistory = Utils.findRequiredViewAsType(source, R.id.rvPassHistory, "field 'rvPassHistory'", RecyclerView.class);
    target.regCarGovNumber = Utils.findRequiredViewAsType(source, R.id.etCarGovNumber, "field 'regCarGovNumber'", TextInputEditText.class);
    target.regUserPersonNumber = Utils.findRequiredViewAsType(source, R.id.etUserPersonNumber, "field 'regUserPersonNumber'", TextInputEditText.class);
    // The search button is looked up once and serves both as the field and as the click target, so
    // its error text names both.
    view = Utils.findRequiredView(source, R.id.btnSearch, "field 'btnSearch' and method 'checkUserData'");
    target.btnSearch = Utils.castView(view, R.id.btnSearch, "field 'btnSearch'", Button.class);
    btnSearchView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap does not start two searches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkUserData();
      }
    });
    target.checkBoxIsTransit = Utils.findRequiredViewAsType(source, R.id.cbIsTransit, "field 'checkBoxIsTransit'", CheckBox.class);
    target.tvCarPassDescription = Utils.findRequiredViewAsType(source, R.id.tvCarPassDescription, "field 'tvCarPassDescription'", TextView.class);
    target.tvCarNumber = Utils.findRequiredViewAsType(source, R.id.tvCarNumber, "field 'tvCarNumber'", TextView.class);
    target.btnGetPass = Utils.findRequiredViewAsType(source, R.id.btnGetPass, "field 'btnGetPass'", Button.class);
    target.lnSearchResults = Utils.findRequiredViewAsType(source, R.id.lnSearchResults, "field 'lnSearchResults'", LinearLayout.class);
    target.lnPassHistory = Utils.findRequiredViewAsType(source, R.id.lnPassHistory, "field 'lnPassHistory'", LinearLayout.class);
    target.tvNoCarFound = Utils.findRequiredViewAsType(source, R.id.tvNoCarFound, "field 'tvNoCarFound'", TextView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.tilUserData = Utils.findRequiredViewAsType(source, R.id.tilUserPersonalData, "field 'tilUserData'", TextInputLayout.class);
    target.pass_progress_bar = Utils.findRequiredViewAsType(source, R.id.pass_progress_bar, "field 'pass_progress_bar'", ProgressBar.class);
    // The reload button has no field, only a click method, so its view is held only here.
    view = Utils.findRequiredView(source, R.id.btnReload, "method 'reloadPage'");
    btnReloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reloadPage();
      }
    });

    // The strings are resolved once, from the resources of the layout's context at bind time.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.vehicle = res.getString(R.string.vehicle);
    target.notTransit = res.getString(R.string.notTransit);
    target.carNotFound = res.getString(R.string.carNotFound);
  }

  @Override
  public void unbind() {
    PassFragment target = this.target;
    // A second unbind fails with an exception instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvParkingPass = null;
    target.rvZonalPass = null;
    target.rvPassHistory = null;
    target.regCarGovNumber = null;
    target.regUserPersonNumber = null;
    target.btnSearch = null;
    target.checkBoxIsTransit = null;
    target.tvCarPassDescription = null;
    target.tvCarNumber = null;
    target.btnGetPass = null;
    target.lnSearchResults = null;
    target.lnPassHistory = null;
    target.tvNoCarFound = null;
    target.nestedScrollView = null;
    target.tilUserData = null;
    target.pass_progress_bar = null;

    // Removing the listeners drops the anonymous classes that still reference the fragment.
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
    btnReloadView.setOnClickListener(null);
    btnReloadView = null;
  }
}
