/*
 * Wires an AddOrganisationActivity to its layout and routes keypad clicks back to it. The keypad
 * container and the code row are required, and a click on the row calls pinCodeClick. The ten
 * digit keys, the entry key and the delete key are optional: each is found with a plain lookup
 * and, if present, gets a listener that passes the clicked view to pinClick, which tells the keys
 * apart by id. The six digit slots and six dots are gathered into ordered lists that the activity
 * indexes by its counter. unbind clears the fields and listeners once.
 */
package ge.msda.parking.ui.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ge.msda.parking.R;

public class AddOrganisationActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddOrganisationActivity target;

  /**
   * Each stored view keeps a reference so unbind can remove its listener; for an optional key the
   * field stays null when the key is absent.
   */
  private View businessPinCodeLinearLayoutView;

  private View button0View;

  private View button1View;

  private View button2View;

  private View button3View;

  private View button4View;

  private View button5View;

  private View button6View;

  private View button7View;

  private View button8View;

  private View button9View;

  private View pinCodeEntryView;

  private View pinCodeDeleteView;

  /**
   * Uses the window's decor view as the root, so every lookup searches the whole window.
   */
  public AddOrganisationActivity_ViewBinding(AddOrganisationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddOrganisationActivity_ViewBinding(final AddOrganisationActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.keyboardContainer = Utils.findRequiredView(source, R.id.business_keyboard_container, "field 'keyboardContainer'");
    // Only a listener is bound here, with no activity field, yet the lookup still throws if the id
    // is missing.
    view = Utils.findRequiredView(source, R.id.business_pin_code_linearLayout, "method 'pinCodeClick'");
    businessPinCodeLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pinCodeClick();
      }
    });
    // findViewById returns null for an absent key, so the layout may omit any keypad button
    // without failing; that key then simply has no handler.
    view = source.findViewById(R.id.button0);
    if (view != null) {
      button0View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The clicked view is passed on so pinClick can switch on its id; all twelve key
          // handlers share this one method.
          target.pinClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.button1);
    if (view != null) {
      button1View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.pinClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.button2);
    if (view != null) {
      button2View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.pinClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.button3);
    if (view != null) {
      button3View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.pinClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.button4);
    if (view != null) {
      button4View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.pinClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.button5);
    if (view != null) {
      button5View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.pinClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.button6);
    if (view != null) {
      button6View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.pinClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.button7);
    if (view != null) {
      button7View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.pinClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.button8);
    if (view != null) {
      button8View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.pinClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.button9);
    if (view != null) {
      button9View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.pinClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.pin_code_entry);
    if (view != null) {
      pinCodeEntryView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.pinClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.pin_code_delete);
    if (view != null) {
      pinCodeDeleteView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.pinClick(p0);
        }
      });
    }
    // List order follows the id order, pin1 to pin6, so index 0 is the first slot. Every element
    // is a required lookup, so the null filter keeps all six.
    target.viewsList = Utils.listFilteringNull(Utils.<TextView>findRequiredViewAsType(source, R.id.pin1, "field 'viewsList'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.pin2, "field 'viewsList'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.pin3, "field 'viewsList'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.pin4, "field 'viewsList'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.pin5, "field 'viewsList'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.pin6, "field 'viewsList'", TextView.class));
    target.dotList = Utils.listFilteringNull(Utils.<LinearLayout>findRequiredViewAsType(source, R.id.pin_code_dot1, "field 'dotList'", LinearLayout.class), Utils.<LinearLayout>findRequiredViewAsType(source, R.id.pin_code_dot2, "field 'dotList'", LinearLayout.class), Utils.<LinearLayout>findRequiredViewAsType(source, R.id.pin_code_dot3, "field 'dotList'", LinearLayout.class), Utils.<LinearLayout>findRequiredViewAsType(source, R.id.pin_code_dot4, "field 'dotList'", LinearLayout.class), Utils.<LinearLayout>findRequiredViewAsType(source, R.id.pin_code_dot5, "field 'dotList'", LinearLayout.class), Utils.<LinearLayout>findRequiredViewAsType(source, R.id.pin_code_dot6, "field 'dotList'", LinearLayout.class));
  }

  /**
   * Must be called at most once; afterwards the activity's view fields are null and its keys no
   * longer respond.
   */
  @Override
  public void unbind() {
    AddOrganisationActivity target = this.target;
    // A second call finds target already null and throws before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.keyboardContainer = null;
    target.viewsList = null;
    target.dotList = null;

    // The code row is required, so its view is never null here, while each optional key is checked
    // before its listener is removed.
    businessPinCodeLinearLayoutView.setOnClickListener(null);
    businessPinCodeLinearLayoutView = null;
    if (button0View != null) {
      button0View.setOnClickListener(null);
      button0View = null;
    }
    if (button1View != null) {
      button1View.setOnClickListener(null);
      button1View = null;
    }
    if (button2View != null) {
      button2View.setOnClickListener(null);
      button2View = null;
    }
    if (button3View != null) {
      button3View.setOnClickListener(null);
      button3View = null;
    }
    if (button4View != null) {
      button4View.setOnClickListener(null);
      button4View = null;
    }
    if (button5View != null) {
      button5View.setOnClickListener(null);
      button5View = null;
    }
    if (button6View != null) {
      button6View.setOnClickListener(null);
      button6View = null;
    }
    if (button7View != null) {
      button7View.setOnClickListener(null);
      button7View = null;
    }
    if (button8View != null) {
      button8View.setOnClickListener(null);
      button8View = null;
    }
    if (button9View != null) {
      button9View.setOnClickListener(null);
      button9View = null;
    }
    if (pinCodeEntryView != null) {
      pinCodeEntryView.setOnClickListener(null);
      pinCodeEntryView = null;
    }
    if (pinCodeDeleteView != null) {
      pinCodeDeleteView.setOnClickListener(null);
      pinCodeDeleteView = null;
    }

    // The base binding is released after this class's own views.
    super.unbind();
  }
}
