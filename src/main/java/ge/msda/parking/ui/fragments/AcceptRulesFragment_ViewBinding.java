/*
 * Wires AcceptRulesFragment's three view fields to the inflated layout, routes clicks on the rules
 * text to onRulesClick, and clears all of it again on unbind. Every id is looked up as required,
 * so the source view must contain all three. unbind may run once; a second call throws
 * IllegalStateException because target is already null.
 */
package ge.msda.parking.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ge.msda.parking.R;

public class AcceptRulesFragment_ViewBinding implements Unbinder {
  private AcceptRulesFragment target;

  private View tvUmRulesView;

  @UiThread
  public AcceptRulesFragment_ViewBinding(final AcceptRulesFragment target, View source) {
    this.target = target;

    View view;
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.umCheckBox, "field 'checkBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_um_rules, "field 'rules' and method 'onRulesClick'");
    target.rules = Utils.castView(view, R.id.tv_um_rules, "field 'rules'", TextView.class);
    // Kept apart from the fragment's field so unbind can still detach the click listener after
    // target.rules is cleared.
    tvUmRulesView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap opens the terms page
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRulesClick();
      }
    });
    target.btnRulesNext = Utils.findRequiredViewAsType(source, R.id.btnRulesNext, "field 'btnRulesNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AcceptRulesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.rules = null;
    target.btnRulesNext = null;

    tvUmRulesView.setOnClickListener(null);
    tvUmRulesView = null;
  }
}
