/*
 * Connects SettingsActivity to its views and resources. The spinner is stored in the activity, and
 * the save button forwards debounced clicks to saveLanguageClick. The languages array and the
 * settings title are then loaded from the root view's resources. Unbind clears the spinner field,
 * detaches the save listener and then runs the superclass unbinding.
 */
package ge.msda.parking.ui.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Spinner;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ge.msda.parking.R;

public final class SettingsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SettingsActivity target;

  private View view7f0a02c4;

  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.chooseLanguage = Utils.findRequiredViewAsType(source, R.id.choose_language, "field 'chooseLanguage'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.save_language, "method 'saveLanguageClick'");
    // Kept only so unbind can remove the listener; the save button itself is not stored on the
    // activity.
    view7f0a02c4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveLanguageClick();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    target.languages = res.getStringArray(R.array.languages);
    target.settings = res.getString(R.string.settings);
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // The first call sets target to null, so a second call throws here instead of clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chooseLanguage = null;

    view7f0a02c4.setOnClickListener(null);
    view7f0a02c4 = null;

    super.unbind();
  }
}
