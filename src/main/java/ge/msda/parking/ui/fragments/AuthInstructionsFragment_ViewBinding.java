/*
 * Binds AuthInstructionsFragment's RecyclerView and resolves its eleven string fields from the
 * resources of the source view's context. The strings are read once, at bind time, in that
 * context's configuration. unbind clears only the RecyclerView field and the target reference, so
 * the strings stay on the fragment. A second unbind throws IllegalStateException.
 */
package ge.msda.parking.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ge.msda.parking.R;

public class AuthInstructionsFragment_ViewBinding implements Unbinder {
  private AuthInstructionsFragment target;

  @UiThread
  public AuthInstructionsFragment_ViewBinding(AuthInstructionsFragment target, View source) {
    this.target = target;

    target.rvAuthInstructions = Utils.findRequiredViewAsType(source, R.id.rvAuthInstructions, "field 'rvAuthInstructions'", RecyclerView.class);
    // Strings come from the layout's own context, so they follow whatever locale that context
    // carries rather than being looked up later.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.instructionOneTitle = res.getString(R.string.instructionOneTitle);
    target.instructionOneDescr = res.getString(R.string.instructionOneDescr);
    target.instructionTwoTitle = res.getString(R.string.instructionTwoTitle);
    target.instructionTwoDesc = res.getString(R.string.instructionTwoDesc);
    target.instructionThreeTitle = res.getString(R.string.instructionThreeTitle);
    target.instructionThreeDesc = res.getString(R.string.instructionThreeDesc);
    target.instructionFourTitle = res.getString(R.string.instructionFourTitle);
    target.instructionFourDesc = res.getString(R.string.instructionFourDesc);
    target.instructionFiveTitle = res.getString(R.string.instructionFiveTitle);
    target.instructionFiveDesc = res.getString(R.string.instructionFiveDesc);
    target.authInstruction = res.getString(R.string.authInstruction);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthInstructionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAuthInstructions = null;
  }
}
