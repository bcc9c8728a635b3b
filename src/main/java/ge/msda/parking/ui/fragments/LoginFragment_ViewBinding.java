/*
 * Wires LoginFragment to its inflated layout. The constructor looks up the text fields, button and
 * checkbox by id, attaches click handlers that call back into the fragment, and copies six string
 * resources into it. Each clickable view is also kept in a field of this class, because unbind
 * needs it to detach the listener after the fragment's own references are cleared. unbind works
 * once; a second call throws.
 */
package ge.msda.parking.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import ge.msda.parking.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View entryButtonView;

  private View passwordResetButtonView;

  private View toAuthInstructionsView;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    target.username = Utils.findRequiredViewAsType(source, R.id.username_edit_text, "field 'username'", TextInputEditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password_edit_text, "field 'password'", TextInputEditText.class);
    // The entry button is both a field and a click target, so it is looked up once untyped and
    // then cast to Button for the field.
    View view = Utils.findRequiredView(source, R.id.entry_button, "field 'entryButton' and method 'logInClick'");
    target.entryButton = Utils.castView(view, R.id.entry_button, "field 'entryButton'", Button.class);
    entryButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to the Button that logInClick takes.
        target.logInClick(Utils.castParam(p0, "doClick", 0, "logInClick", 0, Button.class));
      }
    });
    target.rememberUsername = Utils.findRequiredViewAsType(source, R.id.checkBoxUsernameLogin, "field 'rememberUsername'", CheckBox.class);
    // The reset button and the instructions view bind only a method, so no fragment field is set
    // here; the View is kept just for unbind.
    view = Utils.findRequiredView(source, R.id.password_reset_button, "method 'passwordReset'");
    passwordResetButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.passwordReset();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAuthInstructions, "method 'toAuthInstructions'");
    toAuthInstructionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAuthInstructions();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    target.fillIn = res.getString(R.string.fillIn);
    target.dataIsIncomplete = res.getString(R.string.dataIsIncomplete);
    target.fillInInfo = res.getString(R.string.fillInInfo);
    target.verify = res.getString(R.string.verify);
    target.phoneIsAlreadyUsed = res.getString(R.string.phoneIsAlreadyUsed);
    target.authorisation = res.getString(R.string.authorisation);
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later call fail at the check above.
    this.target = null;

    target.username = null;
    target.password = null;
    target.entryButton = null;
    target.rememberUsername = null;

    // Removing the listeners drops the anonymous classes that reference the fragment.
    entryButtonView.setOnClickListener(null);
    entryButtonView = null;
    passwordResetButtonView.setOnClickListener(null);
    passwordResetButtonView = null;
    toAuthInstructionsView.setOnClickListener(null);
    toAuthInstructionsView = null;
  }
}
