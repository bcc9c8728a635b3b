/*
 * Binds LanguageChangeFragment's two check images and routes taps on the two language rows to
 * onGEClick and onENClick. The row views are kept in fields only so that unbind can detach their
 * listeners. unbind then clears the image fields on the fragment.
 */
package ge.msda.parking.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ge.msda.parking.R;

public class LanguageChangeFragment_ViewBinding implements Unbinder {
  private LanguageChangeFragment target;

  private View lnLangGEView;

  private View lnLangENView;

  public LanguageChangeFragment_ViewBinding(final LanguageChangeFragment target, View source) {
    this.target = target;

    View view;
    target.imgGE = Utils.findRequiredViewAsType(source, R.id.imgCheckBoxGE, "field 'imgGE'", ImageView.class);
    target.imgEN = Utils.findRequiredViewAsType(source, R.id.imgCheckBoxEN, "field 'imgEN'", ImageView.class);
    // The local view variable is reused for both rows. The field copy is what unbind later uses.
    view = Utils.findRequiredView(source, R.id.lnLangGE, "method 'onGEClick'");
    lnLangGEView = view;
    // Debounced so a quick double tap on the row triggers the language change only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGEClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.lnLangEN, "method 'onENClick'");
    lnLangENView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onENClick();
      }
    });
  }

  @Override
  public void unbind() {
    LanguageChangeFragment target = this.target;
    // Guards against unbinding twice, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgGE = null;
    target.imgEN = null;

    // Listeners are removed before the references are dropped, so the rows no longer call into the
    // fragment.
    lnLangGEView.setOnClickListener(null);
    lnLangGEView = null;
    lnLangENView.setOnClickListener(null);
    lnLangENView = null;
  }
}
