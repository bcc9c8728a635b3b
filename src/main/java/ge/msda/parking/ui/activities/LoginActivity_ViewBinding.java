/*
 * Wires a LoginActivity to its layout. It looks up the two language labels and three buttons,
 * stores the labels on the activity, attaches click listeners that forward to the activity's
 * handlers, and loads five strings from resources. Each clickable view is also kept in a field so
 * unbind can detach its listener and release both the views and the activity.
 */
package ge.msda.parking.ui.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ge.msda.parking.R;

public final class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginActivity target;

  private View view7f0a0194;

  private View view7f0a0148;

  private View view7f0a02a9;

  private View view7f0a0065;

  private View view7f0a0264;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // With no view given, the activity's window decor view is the root that every lookup searches.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws, using this description to name the field and method, if the layout
    // lacks the id. castView likewise fails if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.ge_language, "field 'geLan' and method 'geForLanguage'");
    target.geLan = Utils.castView(view, R.id.ge_language, "field 'geLan'", TextView.class);
    view7f0a0194 = view;
    // DebouncingOnClickListener drops a click that comes right after one just handled, so a quick
    // double tap does not run a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.geForLanguage();
      }
    });
    view = Utils.findRequiredView(source, R.id.en_language, "field 'enLan' and method 'engForLanguage'");
    target.enLan = Utils.castView(view, R.id.en_language, "field 'enLan'", TextView.class);
    view7f0a0148 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.engForLanguage();
      }
    });
    view = Utils.findRequiredView(source, R.id.registration_button, "method 'moveToRegistrationPage'");
    view7f0a02a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveToRegistrationPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.authorisation_button, "method 'moveToAuthorisationPage'");
    view7f0a0065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveToAuthorisationPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.parking_map, "method 'moveToParkingMap'");
    view7f0a0264 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveToParkingMap();
      }
    });

    // Strings are read from the source view's context, so they follow that context's locale at the
    // moment of binding.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.logoutQuestion = res.getString(R.string.logout_question);
    target.yes = res.getString(R.string.yes);
    target.no = res.getString(R.string.no);
    target.updateApp = res.getString(R.string.updateApp);
    target.update = res.getString(R.string.update);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind fails here rather than touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.geLan = null;
    target.enLan = null;

    // Each listener is removed before its view reference is dropped, so the views stop holding
    // listeners that point back at the activity.
    view7f0a0194.setOnClickListener(null);
    view7f0a0194 = null;
    view7f0a0148.setOnClickListener(null);
    view7f0a0148 = null;
    view7f0a02a9.setOnClickListener(null);
    view7f0a02a9 = null;
    view7f0a0065.setOnClickListener(null);
    view7f0a0065 = null;
    view7f0a0264.setOnClickListener(null);
    view7f0a0264 = null;

    super.unbind();
  }
}
