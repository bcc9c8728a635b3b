/*
 * Connects the fine-detail screen's layout to a FineDetailActivity. The constructor looks up each
 * required view by id and stores it in the matching activity field. It attaches debounced click
 * handlers to the two pay buttons and copies ten string resources into activity fields. unbind
 * undoes this in reverse: it clears the fields, detaches both listeners, then lets the base
 * binding clear its own fields. A second unbind call throws.
 */
package ge.msda.parking.ui.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ge.msda.parking.R;

public class FineDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
	/**
	 * Holds the bound activity until unbind. Null marks the binding as already cleared.
	 */
	private FineDetailActivity target;

	/**
	 * Kept only so unbind can remove the click listener from this button.
	 */
	private View payBaseAmountView;
	/**
	 * The evacuation pay button has no activity field, so this reference is the only way unbind
	 * can reach it to detach its listener.
	 */
	private View payEvacuationView;

	/**
	 * Binds against the window's decor view, so the layout must already be set; otherwise the
	 * required-view lookups below throw.
	 */
	public FineDetailActivity_ViewBinding(FineDetailActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public FineDetailActivity_ViewBinding(final FineDetailActivity target, View source) {
		// The base binding fills its own fields first, before this class adds the subclass fields.
		super(target, source);

		this.target = target;

		View view;
		// Each lookup throws if the id is missing or the view is not the given type. The quoted
		// text only names the field in that error message.
		target.tvDetailsReportNumber = Utils.findRequiredViewAsType(source, R.id.tvDetailsReportNumber, "field 'tvDetailsReportNumber'", TextView.class);
		target.tvFineDetailsDate = Utils.findRequiredViewAsType(source, R.id.tvFineDetailsDate, "field 'tvFineDetailsDate'", TextView.class);
		target.tvFineDetailsCarModel = Utils.findRequiredViewAsType(source, R.id.tvFineDetailsCarModel, "field 'tvFineDetailsCarModel'", TextView.class);
		target.tvFineDetailsAddress = Utils.findRequiredViewAsType(source, R.id.tvFineDetailsAddress, "field 'tvFineDetailsAddress'", TextView.class);
		target.tvFineDetailsDescription = Utils.findRequiredViewAsType(source, R.id.tvFineDetailsDescription, "field 'tvFineDetailsDescription'", TextView.class);
		target.tvFineDetailsSask = Utils.findRequiredViewAsType(source, R.id.tvFineDetailsSask, "field 'tvFineDetailsSask'", TextView.class);
		target.tvFineDetailsAmount = Utils.findRequiredViewAsType(source, R.id.tvFineDetailsAmount, "field 'tvFineDetailsAmount'", TextView.class);
		target.tvFineDetailsStatus = Utils.findRequiredViewAsType(source, R.id.tvFineDetailsStatus, "field 'tvFineDetailsStatus'", TextView.class);
		target.tvFineDetailsAmountToPay = Utils.findRequiredViewAsType(source, R.id.tvFineDetailsAmountToPay, "field 'tvFineDetailsAmountToPay'", TextView.class);
		target.tvDelayFee = Utils.findRequiredViewAsType(source, R.id.tvDelayFee, "field 'tvDelayFee'", TextView.class);
		target.tvFineDetailsEvacuationPrice = Utils.findRequiredViewAsType(source, R.id.tvFineDetailsEvacuationPrice, "field 'tvFineDetailsEvacuationPrice'", TextView.class);
		target.tvFineDetailsEvacuationAddress = Utils.findRequiredViewAsType(source, R.id.tvFineDetailsEvacuationAddress, "field 'tvFineDetailsEvacuationAddress'", TextView.class);
		target.lnPayBaseFine = Utils.findRequiredViewAsType(source, R.id.lnPayBaseFine, "field 'lnPayBaseFine'", LinearLayout.class);
		target.lnPayEvacuationFine = Utils.findRequiredViewAsType(source, R.id.lnPayEvacuationFine, "field 'lnPayEvacuationFine'", LinearLayout.class);
		target.tvFineEvacuationAmountToPay = Utils.findRequiredViewAsType(source, R.id.tvFineEvacuationAmountToPay, "field 'tvFineEvacuationAmountToPay'", TextView.class);
		target.lnEvacuationFine = Utils.findRequiredViewAsType(source, R.id.lnEvacuationFine, "field 'lnEvacuationFine'", LinearLayout.class);
		target.tvEvacuationStatus = Utils.findRequiredViewAsType(source, R.id.tvEvacuationStatus, "field 'tvEvacuationStatus'", TextView.class);
		target.tvSurcharge = Utils.findRequiredViewAsType(source, R.id.tvSurcharge, "field 'tvSurcharge'", TextView.class);
		target.lnSurcharge = Utils.findRequiredViewAsType(source, R.id.lnSurcharge, "field 'lnSurcharge'", LinearLayout.class);
		target.lnDelayFee = Utils.findRequiredViewAsType(source, R.id.lnDelayFee, "field 'lnDelayFee'", LinearLayout.class);
		target.tvFineDetailsTimeLimit = Utils.findRequiredViewAsType(source, R.id.tvFineDetailsTimeLimit, "field 'tvFineDetailsTimeLimit'", TextView.class);
		target.lnDiscountPercentage = Utils.findRequiredViewAsType(source, R.id.lnDiscountPercentage, "field 'lnDiscountPercentage'", LinearLayout.class);
		target.tvDiscountEndDate = Utils.findRequiredViewAsType(source, R.id.tvDiscountEndDate, "field 'tvDiscountEndDate'", TextView.class);
		target.tvDiscountPercentage = Utils.findRequiredViewAsType(source, R.id.tvDiscountPercentage, "field 'tvDiscountPercentage'", TextView.class);
		// The view is fetched once and used both as the button field and as the click target. The
		// description mentions both uses, so a failure message names each of them.
		view = Utils.findRequiredView(source, R.id.btnPayBaseAmont, "field 'btnPayBaseAmont' and method 'payBaseAmount'");
		target.btnPayBaseAmont = Utils.castView(view, R.id.btnPayBaseAmont, "field 'btnPayBaseAmont'", Button.class);
		payBaseAmountView = view;
		// A debouncing listener drops taps that come in before the previous one has been handled,
		// so a fast double tap does not call payBaseAmount twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.payBaseAmount();
			}
		});
		// This button is bound only for its click method, with no field on the activity.
		view = Utils.findRequiredView(source, R.id.btnPayEvacuationAmount, "method 'payEvacuation'");
		payEvacuationView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.payEvacuation();
			}
		});

		// Strings come from the source view's context and are copied once, at bind time.
		Context context = source.getContext();
		Resources res = context.getResources();
		target.unPaid = res.getString(R.string.unPaid);
		target.paid = res.getString(R.string.paid);
		target.cancelled = res.getString(R.string.cancelled);
		target.finePaused = res.getString(R.string.finePaused);
		target.fineResumed = res.getString(R.string.fineResumed);
		target.symbol_lari = res.getString(R.string.symbol_lari);
		target.payFine = res.getString(R.string.payFine);
		target.discount = res.getString(R.string.discount);
		target.until = res.getString(R.string.until);
		target.error_occurred_try_later = res.getString(R.string.error_occurred_try_later);
	}

	@Override
	public void unbind() {
		// Takes a local copy and clears the field first, so any later unbind call hits the null
		// check and throws.
		FineDetailActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvDetailsReportNumber = null;
		target.tvFineDetailsDate = null;
		target.tvFineDetailsCarModel = null;
		target.tvFineDetailsAddress = null;
		target.tvFineDetailsDescription = null;
		target.tvFineDetailsSask = null;
		target.tvFineDetailsAmount = null;
		target.tvFineDetailsStatus = null;
		target.tvFineDetailsAmountToPay = null;
		target.tvDelayFee = null;
		target.tvFineDetailsEvacuationPrice = null;
		target.tvFineDetailsEvacuationAddress = null;
		target.lnPayBaseFine = null;
		target.lnPayEvacuationFine = null;
		target.tvFineEvacuationAmountToPay = null;
		target.lnEvacuationFine = null;
		target.tvEvacuationStatus = null;
		target.tvSurcharge = null;
		target.lnSurcharge = null;
		target.lnDelayFee = null;
		target.tvFineDetailsTimeLimit = null;
		target.lnDiscountPercentage = null;
		target.tvDiscountEndDate = null;
		target.tvDiscountPercentage = null;
		target.btnPayBaseAmont = null;

		// Removing the listeners drops the anonymous handlers, which still refer to target.
		payBaseAmountView.setOnClickListener(null);
		payBaseAmountView = null;
		payEvacuationView.setOnClickListener(null);
		payEvacuationView = null;

		// The base binding is cleared last, after the subclass has released everything it added.
		super.unbind();
	}
}
