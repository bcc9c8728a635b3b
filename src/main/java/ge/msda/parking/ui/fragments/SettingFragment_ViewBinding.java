/*
 * Connects SettingFragment to its inflated layout. It finds each of the four required clickable
 * rows in the source view, sends their clicks to the fragment's handlers and fills the fragment's
 * title strings from resources. unbind detaches the listeners and releases the views. It can
 * succeed only once, because a second call throws.
 */
package ge.msda.parking.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ge.msda.parking.R;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null value afterwards marks the binding as cleared.
   */
  private SettingFragment target;

  /**
   * Kept only so unbind can detach the listener. The fragment itself has no field for this view.
   */
  private View lnChangeLangBtn;

  private View lnSmsSubscribe;

  private View lnSmsUnsubscribe;

  private View lnChangePasswordBtn;

  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout and names the handler method in
    // its message. A layout without this row therefore fails at bind time instead of silently
    // ignoring clicks.
    view = Utils.findRequiredView(source, R.id.lnChangeLangBtn, "method 'onLangClick'");
    lnChangeLangBtn = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread has handled the
    // previous one, so a fast double tap does not push the sub-screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLangClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.lnSmsSubscribe, "method 'onSmsSubscribeClick'");
    lnSmsSubscribe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSmsSubscribeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.lnSmsUnsubscribe, "method 'onSmsUnSubscribeClick'");
    lnSmsUnsubscribe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSmsUnSubscribeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.lnChangePasswordBtn, "method 'onChangePasswordClick'");
    lnChangePasswordBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePasswordClick();
      }
    });

    // Strings are read through the source view's context, so they follow whatever locale that
    // context carries when binding runs.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.textChangeLang = res.getString(R.string.changeLang);
    target.settings = res.getString(R.string.settings);
    target.smsSubscribtion = res.getString(R.string.smsSubscribtion);
    target.smsCancel = res.getString(R.string.smsCancel);
    target.password_change = res.getString(R.string.changeYourPassword);
  }

  @Override
  public void unbind() {
    SettingFragment target = this.target;
    // A null target means unbind already ran, so a repeated call fails here before any view is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each listener is removed before its reference is dropped, so the row no longer calls into
    // the fragment after unbinding.
    lnChangeLangBtn.setOnClickListener(null);
    lnChangeLangBtn = null;
    lnSmsSubscribe.setOnClickListener(null);
    lnSmsSubscribe = null;
    lnSmsUnsubscribe.setOnClickListener(null);
    lnSmsUnsubscribe = null;
    lnChangePasswordBtn.setOnClickListener(null);
    lnChangePasswordBtn = null;
  }
}
