/*
 * Binds a ProfileFragment to its inflated view tree and string resources. The constructor looks up
 * five required text views and three edit icons by id, and wires each icon's click to a navigation
 * method on the fragment. It then copies four strings into fragment fields. unbind undoes the view
 * part and may run once per binding.
 */
package ge.msda.parking.ui.fragments.profile;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ge.msda.parking.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set for the life of the binding; null afterwards marks it as already cleared.
   */
  private ProfileFragment target;

  /**
   * Held only so unbind can detach the click listener later.
   */
  private View imEditPersonalNumberView;
  private View imEditPhoneNumberView;
  private View imEditEmailView;

  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    target.tvPersonalNumber = Utils.findRequiredViewAsType(source, R.id.tvPersonalNumber, "field 'tvPersonalNumber'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvBirthDate = Utils.findRequiredViewAsType(source, R.id.tvBirthDate, "field 'tvBirthDate'", TextView.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tvPhoneNumber, "field 'tvPhoneNumber'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.imEditPersonalNumber, "method 'moveToEditPersonalInfo'");
    imEditPersonalNumberView = view;
    // The debouncing listener drops extra taps that arrive in quick succession, so a double tap
    // does not open the edit screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveToEditPersonalInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.imEditPhoneNumber, "method 'moveToEditPhone'");
    imEditPhoneNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveToEditPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.imEditEmail, "method 'moveToEditEmail'");
    imEditEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveToEditEmail();
      }
    });
    // Strings are read once, at bind time, from the source view's context, so they follow that
    // context's configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.updatePersonalInformation = res.getString(R.string.updatePersonalInformation);
    target.myProfile = res.getString(R.string.myProfile);
    target.updatePhone = res.getString(R.string.updatePhone);
    target.updateEmail = res.getString(R.string.updateEmail);
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // A second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPersonalNumber = null;
    target.tvName = null;
    target.tvBirthDate = null;
    target.tvPhoneNumber = null;
    target.tvEmail = null;

    // Each anonymous listener captures the fragment, so clearing it lets the icons stop
    // referencing the fragment.
    imEditPersonalNumberView.setOnClickListener(null);
    imEditPersonalNumberView = null;
    imEditPhoneNumberView.setOnClickListener(null);
    imEditPhoneNumberView = null;
    imEditEmailView.setOnClickListener(null);
    imEditEmailView = null;
  }
}
