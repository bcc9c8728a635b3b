/*
 * Connects BankActivity to its layout and resources. The constructor looks up each required view
 * by id, casts it and stores it in the activity's fields, loads the string array and strings, and
 * attaches a click listener that forwards to payClick. unbind undoes the view part of this once
 * and throws if called again.
 */
package ge.msda.parking.ui.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ge.msda.parking.R;

/**
 * Extends the base binding, which binds and unbinds the fields BaseActivity declares.
 */
public final class BankActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BankActivity target;

  private View payByCardView;

  /**
   * Uses the window's decor view as the root, so views anywhere in the activity's layout can be
   * found.
   */
  public BankActivity_ViewBinding(BankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BankActivity_ViewBinding(final BankActivity target, View source) {
    // The base class binds its own fields first, then this class binds BankActivity's fields.
    super(target, source);

    this.target = target;

    View view;
    target.amountTextView = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amountTextView'", EditText.class);
    target.bankInput = Utils.findRequiredViewAsType(source, R.id.bank_input, "field 'bankInput'", ConstraintLayout.class);
    // The pay button is looked up once for both the field and the click handler. It is kept in
    // payByCardView so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.payByCard, "field 'payByCard' and method 'payClick'");
    target.payByCard = Utils.castView(view, R.id.payByCard, "field 'payByCard'", LinearLayout.class);
    payByCardView = view;
    // The debouncing listener ignores rapid repeated clicks, so one tap triggers payClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payClick();
      }
    });
    target.cardListContainer = Utils.findRequiredViewAsType(source, R.id.cardListContainer, "field 'cardListContainer'", FrameLayout.class);
    target.cardRecyclerView = Utils.findRequiredViewAsType(source, R.id.cardRecyclerView, "field 'cardRecyclerView'", RecyclerView.class);
    target.bankProgressBar = Utils.findRequiredViewAsType(source, R.id.bank_progress_bar, "field 'bankProgressBar'", ProgressBar.class);
    target.disableView = Utils.findRequiredView(source, R.id.disableView, "field 'disableView'");
    target.bankBalance = Utils.findRequiredViewAsType(source, R.id.bank_balance, "field 'bankBalance'", TextView.class);
    // Resources come from the root view's context, so they are resolved for that context's
    // configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.banks = res.getStringArray(R.array.banks);
    target.enterAmount = res.getString(R.string.enter_amount);
    target.addBalance = res.getString(R.string.add_balance);
    target.yes = res.getString(R.string.yes);
    target.no = res.getString(R.string.no);
    target.payQuestion = res.getString(R.string.payWithCardQuestion);
    target.errorDuringPay = res.getString(R.string.errorDuringPay);
    target.successfulPayment = res.getString(R.string.successfulPayment);
    target.saveCardQuestion = res.getString(R.string.saveCardQuestion);
    target.errorAddingCard = res.getString(R.string.errorAddingCard);
    target.cardAdded = res.getString(R.string.cardAdded);
    target.deleteCard = res.getString(R.string.deleteCard);
  }

  /**
   * Clears the view fields and the click listener but leaves the loaded strings in place. A second
   * call throws IllegalStateException because target is already null.
   */
  @Override
  public void unbind() {
    BankActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.amountTextView = null;
    target.bankInput = null;
    target.payByCard = null;
    target.cardListContainer = null;
    target.cardRecyclerView = null;
    target.bankProgressBar = null;
    target.disableView = null;
    target.bankBalance = null;

    // Removing the listener means the button no longer holds a handler that points back at the
    // activity.
    payByCardView.setOnClickListener(null);
    payByCardView = null;

    // Base fields are cleared last, after this class's fields.
    super.unbind();
  }
}
