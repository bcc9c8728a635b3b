/*
 * Connects UnPayedFinesActivity's annotated fields to its views and string resources, and later
 * releases the view references. The single-argument constructor uses the window's decor view as
 * the search root. The two-argument one looks up each view by id, requires it to exist with the
 * declared type, and then reads both strings from the source view's resources. unbind may run only
 * once: a second call throws because target is already null.
 */
package ge.msda.parking.ui.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import ge.msda.parking.R;

public class UnPayedFinesActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UnPayedFinesActivity target;

  public UnPayedFinesActivity_ViewBinding(UnPayedFinesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UnPayedFinesActivity_ViewBinding(UnPayedFinesActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvFineCarTitle = Utils.findRequiredViewAsType(source, R.id.tvFineCarTitle, "field 'tvFineCarTitle'", TextView.class);
    target.rvUnPayedFines = Utils.findRequiredViewAsType(source, R.id.rvUnPayedFines, "field 'rvUnPayedFines'", RecyclerView.class);
    target.tvEmptyFines = Utils.findRequiredViewAsType(source, R.id.tvEmptyFines, "field 'tvEmptyFines'", TextView.class);
    target.fineProgressBar = Utils.findRequiredViewAsType(source, R.id.fine_progress_bar, "field 'fineProgressBar'", ProgressBar.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.paidFines = res.getString(R.string.paidFines);
    target.fines = res.getString(R.string.fines);
  }

  @Override
  public void unbind() {
    UnPayedFinesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Only the four view fields are cleared; the two strings stay on the activity, and the base
    // class unbinds last.
    this.target = null;

    target.tvFineCarTitle = null;
    target.rvUnPayedFines = null;
    target.tvEmptyFines = null;
    target.fineProgressBar = null;

    super.unbind();
  }
}
