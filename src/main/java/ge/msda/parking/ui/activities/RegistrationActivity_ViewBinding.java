/*
 * Connects a RegistrationActivity to its layout and resources. The constructor looks up views
 * under a root view and stores them in the activity's fields. It attaches debounced click
 * listeners that forward to the activity's handlers, then loads drawables and strings. Views
 * fetched through Utils.findRequiredView must exist, but the back-to-username button, the ten
 * digit buttons and the pin entry and delete buttons go through findViewById and are skipped when
 * absent. Every view given a listener is also kept in a private field, so unbind can detach it.
 * The superclass binding runs first in the constructor and last in unbind.
 */
package ge.msda.parking.ui.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ge.msda.parking.R;

public final class RegistrationActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Activity being bound. It is set in the constructor and set back to null by unbind, which uses
   * that null to reject a second call.
   */
  private RegistrationActivity target;

  /**
   * Each of these fields holds a view that was given a click listener, kept only so unbind can
   * remove the listener. Fields for the optional views stay null when the layout lacks them.
   */
  private View view7f0a02a2;

  private View view7f0a02a1;

  private View view7f0a03dd;

  private View view7f0a00a5;

  private View view7f0a006d;

  private View view7f0a0287;

  private View view7f0a00c7;

  private View view7f0a00c8;

  private View view7f0a00c9;

  private View view7f0a00ca;

  private View view7f0a00cb;

  private View view7f0a00cc;

  private View view7f0a00cd;

  private View view7f0a00ce;

  private View view7f0a00cf;

  private View view7f0a00d0;

  private View view7f0a0286;

  private View view7f0a027f;

  private View view7f0a029a;

  /**
   * Uses the window's decor view as the root, so the required views are found only once the
   * activity's content view has been set.
   */
  public RegistrationActivity_ViewBinding(RegistrationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A required view that is missing or of the wrong type makes the Utils lookup throw, and the
   * quoted text names the field or method in the message.
   */
  public RegistrationActivity_ViewBinding(final RegistrationActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.regUsername = Utils.findRequiredViewAsType(source, R.id.reg_username, "field 'regUsername'", TextInputEditText.class);
    target.regUsernameTextLayout = Utils.findRequiredViewAsType(source, R.id.reg_username_text_layout, "field 'regUsernameTextLayout'", TextInputLayout.class);
    target.regMobileNumber = Utils.findRequiredViewAsType(source, R.id.reg_mobile_number, "field 'regMobileNumber'", TextInputEditText.class);
    target.regPassword = Utils.findRequiredViewAsType(source, R.id.reg_password, "field 'regPassword'", TextInputEditText.class);
    target.regPasswordLayout = Utils.findRequiredViewAsType(source, R.id.reg_password_text_layout, "field 'regPasswordLayout'", TextInputLayout.class);
    target.regRepeatPassword = Utils.findRequiredViewAsType(source, R.id.reg_repeat_password, "field 'regRepeatPassword'", TextInputEditText.class);
    target.keyboardContainer = Utils.findRequiredView(source, R.id.keyboard_container, "field 'keyboardContainer'");
    target.smsHandlerMessage = Utils.findRequiredViewAsType(source, R.id.enter_send_sms, "field 'smsHandlerMessage'", TextView.class);
    target.smsStatusIcon = Utils.findRequiredViewAsType(source, R.id.sms_status_icon, "field 'smsStatusIcon'", ImageView.class);
    // The button is looked up as a plain View so the same reference can be cast into the activity
    // field and also remembered for unbind. Clicks go to the shared click handler, which gets the
    // pressed view to tell the buttons apart.
    view = Utils.findRequiredView(source, R.id.reg_next_to_password, "field 'regNextButton'");
    target.regNextButton = Utils.castView(view, R.id.reg_next_to_password, "field 'regNextButton'", Button.class);
    view7f0a02a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Shares the same click handler as the next button; the handler must distinguish them by the
    // view it receives.
    view = Utils.findRequiredView(source, R.id.reg_next_to_confirm, "field 'regNextToConfirm'");
    target.regNextToConfirm = Utils.castView(view, R.id.reg_next_to_confirm, "field 'regNextToConfirm'", Button.class);
    view7f0a02a1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
    // The rules text is both a stored field and a click target, and its clicks call onRulesClick
    // without passing the view.
    view = Utils.findRequiredView(source, R.id.tv_rules, "field 'rules' and method 'onRulesClick'");
    target.rules = Utils.castView(view, R.id.tv_rules, "field 'rules'", TextView.class);
    view7f0a03dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRulesClick();
      }
    });
    target.checkBoxUserName = Utils.findRequiredViewAsType(source, R.id.checkBoxUsername, "field 'checkBoxUserName'", CheckBox.class);
    // The back button is not stored on the activity; only its listener is bound and remembered.
    view = Utils.findRequiredView(source, R.id.btn_auth_back, "method 'regBackClick'");
    view7f0a00a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.regBackClick();
      }
    });
    // Optional view: findViewById gives null when the layout has no such view. In that case no
    // listener is set and the field stays null, which unbind checks before detaching.
    view = source.findViewById(R.id.back_to_username);
    if (view != null) {
      view7f0a006d = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    }
    // Required, so a layout without the pin code area fails here. Its clicks call pinCodeClick
    // without the view.
    view = Utils.findRequiredView(source, R.id.pin_code_linearLayout, "method 'pinCodeClick'");
    view7f0a0287 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pinCodeClick();
      }
    });
    // The ten digit buttons and the entry and delete buttons all share pinClick, which gets the
    // pressed view. Each one is optional, handled the same way as the back-to-username button.
    view = source.findViewById(R.id.button0);
    if (view != null) {
      view7f0a00c7 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.pinClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.button1);
    if (view != null) {
      view7f0a00c8 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.pinClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.button2);
    if (view != null) {
      view7f0a00c9 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.pinClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.button3);
    if (view != null) {
      view7f0a00ca = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.pinClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.button4);
    if (view != null) {
      view7f0a00cb = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.pinClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.button5);
    if (view != null) {
      view7f0a00cc = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.pinClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.button6);
    if (view != null) {
      view7f0a00cd = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.pinClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.button7);
    if (view != null) {
      view7f0a00ce = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.pinClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.button8);
    if (view != null) {
      view7f0a00cf = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.pinClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.button9);
    if (view != null) {
      view7f0a00d0 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.pinClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.pin_code_entry);
    if (view != null) {
      view7f0a0286 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.pinClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.pin_code_delete);
    if (view != null) {
      view7f0a027f = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.pinClick(p0);
        }
      });
    }
    // Required resend button whose clicks call resendSms.
    view = Utils.findRequiredView(source, R.id.re_send_code, "method 'resendSms'");
    view7f0a029a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resendSms();
      }
    });
    // listFilteringNull keeps the given order and drops nulls. Every element comes from a required
    // lookup that throws instead of returning null, so the lists hold three containers, four pin
    // texts and four dot layouts, in the listed order.
    target.containers = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.registration_name_container, "field 'containers'"),
        Utils.findRequiredView(source, R.id.registration_password_container, "field 'containers'"),
        Utils.findRequiredView(source, R.id.registration_code_container, "field 'containers'"));
    target.viewsList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.pin1, "field 'viewsList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.pin2, "field 'viewsList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.pin3, "field 'viewsList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.pin4, "field 'viewsList'", TextView.class));
    target.dotList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.pin_code_dot1, "field 'dotList'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.pin_code_dot2, "field 'dotList'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.pin_code_dot3, "field 'dotList'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.pin_code_dot4, "field 'dotList'", LinearLayout.class));

    // Drawables and strings are read through the root view's context, so they are resolved for
    // that context's current configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.successSmsIcon = ContextCompat.getDrawable(context, R.drawable.ic_success_sms);
    target.errorSmsIcon = ContextCompat.getDrawable(context, R.drawable.ic_error_sms);
    target.registration = res.getString(R.string.registration);
    target.usernameIsBusy = res.getString(R.string.username_is_busy);
    target.smsSuccessfulSend = res.getString(R.string.sms_successful_send);
    target.userRegEx = res.getString(R.string.user_reg_ex);
    target.passwordRegex = res.getString(R.string.user_password_length);
    target.passwordLength = res.getString(R.string.password_length_reg_ex);
    target.codeIsWrong = res.getString(R.string.codeIsWrong);
  }

  @Override
  public void unbind() {
    // Takes and clears target first, so a second call throws instead of running twice. Then every
    // field the constructor filled on the activity is nulled.
    RegistrationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.regUsername = null;
    target.regUsernameTextLayout = null;
    target.regMobileNumber = null;
    target.regPassword = null;
    target.regPasswordLayout = null;
    target.regRepeatPassword = null;
    target.keyboardContainer = null;
    target.smsHandlerMessage = null;
    target.smsStatusIcon = null;
    target.regNextButton = null;
    target.regNextToConfirm = null;
    target.checkBox = null;
    target.rules = null;
    target.checkBoxUserName = null;
    target.containers = null;
    target.viewsList = null;
    target.dotList = null;

    // Each listener is detached before its reference is dropped. Required views are used without a
    // check, while optional ones are checked because the constructor may have skipped them.
    view7f0a02a2.setOnClickListener(null);
    view7f0a02a2 = null;
    view7f0a02a1.setOnClickListener(null);
    view7f0a02a1 = null;
    view7f0a03dd.setOnClickListener(null);
    view7f0a03dd = null;
    view7f0a00a5.setOnClickListener(null);
    view7f0a00a5 = null;
    if (view7f0a006d != null) {
      view7f0a006d.setOnClickListener(null);
      view7f0a006d = null;
    }
    view7f0a0287.setOnClickListener(null);
    view7f0a0287 = null;
    if (view7f0a00c7 != null) {
      view7f0a00c7.setOnClickListener(null);
      view7f0a00c7 = null;
    }
    if (view7f0a00c8 != null) {
      view7f0a00c8.setOnClickListener(null);
      view7f0a00c8 = null;
    }
    if (view7f0a00c9 != null) {
      view7f0a00c9.setOnClickListener(null);
      view7f0a00c9 = null;
    }
    if (view7f0a00ca != null) {
      view7f0a00ca.setOnClickListener(null);
      view7f0a00ca = null;
    }
    if (view7f0a00cb != null) {
      view7f0a00cb.setOnClickListener(null);
      view7f0a00cb = null;
    }
    if (view7f0a00cc != null) {
      view7f0a00cc.setOnClickListener(null);
      view7f0a00cc = null;
    }
    if (view7f0a00cd != null) {
      view7f0a00cd.setOnClickListener(null);
      view7f0a00cd = null;
    }
    if (view7f0a00ce != null) {
      view7f0a00ce.setOnClickListener(null);
      view7f0a00ce = null;
    }
    if (view7f0a00cf != null) {
      view7f0a00cf.setOnClickListener(null);
      view7f0a00cf = null;
    }
    if (view7f0a00d0 != null) {
      view7f0a00d0.setOnClickListener(null);
      view7f0a00d0 = null;
    }
    if (view7f0a0286 != null) {
      view7f0a0286.setOnClickListener(null);
      view7f0a0286 = null;
    }
    if (view7f0a027f != null) {
      view7f0a027f.setOnClickListener(null);
      view7f0a027f = null;
    }
    view7f0a029a.setOnClickListener(null);
    view7f0a029a = null;

    // The superclass unbind runs last, after this class has released its own views.
    super.unbind();
  }
}
