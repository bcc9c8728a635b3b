/*
 * Binds the views of a BusinessParkingFragment layout into that fragment's fields, connects the
 * add-organisation button to its addOrganisation method, and undoes both in unbind. The
 * constructor looks up each view in source by id and fails if a view is missing or has the wrong
 * type. unbind clears the fields and the listener so the fragment no longer refers to those views.
 * A binding can be unbound only once.
 */
package ge.msda.parking.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ge.msda.parking.R;

public class BusinessParkingFragment_ViewBinding implements Unbinder {
  private BusinessParkingFragment target;

  /**
   * Kept only so unbind can detach the click listener; the other views are reached through the
   * target's fields.
   */
  private View addOrganisationButtonView;

  public BusinessParkingFragment_ViewBinding(final BusinessParkingFragment target, View source) {
    this.target = target;

    View view;
    target.businessRecyclerView = Utils.findRequiredViewAsType(source, R.id.businessCarRecyclerview, "field 'businessRecyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.emptyOrgTitle = Utils.findRequiredViewAsType(source, R.id.emptyOrgTitle, "field 'emptyOrgTitle'", TextView.class);
    target.businessProgressBar = Utils.findRequiredViewAsType(source, R.id.businessProgressBar, "field 'businessProgressBar'", ProgressBar.class);
    target.orgSpinner = Utils.findRequiredViewAsType(source, R.id.orgSpinner, "field 'orgSpinner'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.addOrganisadionBtn, "method 'addOrganisation'");
    addOrganisationButtonView = view;
    // ButterKnife's debouncing listener filters out rapid repeat clicks, and doClick forwards each
    // accepted click to addOrganisation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addOrganisation();
      }
    });
  }

  @Override
  public void unbind() {
    BusinessParkingFragment target = this.target;
    // A null target means unbind has already run, so a second call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.businessRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyOrgTitle = null;
    target.businessProgressBar = null;
    target.orgSpinner = null;

    // The listener is removed before the reference is dropped, so the button no longer calls into
    // the fragment.
    addOrganisationButtonView.setOnClickListener(null);
    addOrganisationButtonView = null;
  }
}
