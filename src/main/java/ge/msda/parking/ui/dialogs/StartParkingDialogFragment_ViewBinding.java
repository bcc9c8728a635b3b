/*
 * Connects StartParkingDialogFragment to its layout. It finds the radio buttons, title, icon
 * container and the four free-parking icons. It wires the yes and no buttons to the fragment's
 * startParking and notStartParking. It resolves the logo drawable and the start-parking title
 * string. Both clicked views are kept so unbind can detach their listeners. Every lookup is
 * required, so any missing id fails at construction. unbind clears the view fields and listeners,
 * and a second unbind throws.
 */
package ge.msda.parking.ui.dialogs;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ge.msda.parking.R;

public final class StartParkingDialogFragment_ViewBinding implements Unbinder {
    private StartParkingDialogFragment target;

    /**
     * Kept only so unbind can remove the click listeners.
     */
    private View startParkingNoView;
    private View startParkingYesView;

    public StartParkingDialogFragment_ViewBinding(final StartParkingDialogFragment target, View source) {
        this.target = target;

        target.free15 = Utils.findRequiredViewAsType(source, R.id.free_15, "field 'free15'", RadioButton.class);
        target.free15PlusMoney = Utils.findRequiredViewAsType(source, R.id.free_plus_money, "field 'free15PlusMoney'", RadioButton.class);
        target.onlyMoney = Utils.findRequiredViewAsType(source, R.id.only_money, "field 'onlyMoney'", RadioButton.class);
        target.freeContainer = Utils.findRequiredViewAsType(source, R.id.free_parking_icons, "field 'freeContainer'", LinearLayout.class);
        target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.start_parking_dialog_text_view, "field 'dialogTitle'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.start_parking_no, "method 'notStartParking'");
        startParkingNoView = view;
        // A debouncing listener drops rapid repeat clicks, so a quick double tap does not run the
        // handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.notStartParking();
            }
        });
        view = Utils.findRequiredView(source, R.id.start_parking_yes, "method 'startParking'");
        startParkingYesView = view;
        // Yes goes through the same debouncing, so one quick double tap does not send two start
        // requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startParking();
            }
        });
        // The list keeps layout order, first to fourth, which the fragment's free-parking loop
        // relies on by index.
        target.freeParkingIcons = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.first_parking, "field 'freeParkingIcons'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.second_parking, "field 'freeParkingIcons'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.third_parking, "field 'freeParkingIcons'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.fourth_parking, "field 'freeParkingIcons'", ImageView.class));

        Context context = source.getContext();
        Resources res = context.getResources();
        // ContextCompat loads the drawable with the source view's context.
        target.freeParkingLogo = ContextCompat.getDrawable(context, R.mipmap.ic_free_parking_logo);
        target.startParking = res.getString(R.string.start_parking);
    }

    @Override
    public void unbind() {
        StartParkingDialogFragment target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.free15 = null;
        target.free15PlusMoney = null;
        target.onlyMoney = null;
        target.freeContainer = null;
        target.dialogTitle = null;
        // The drawable and string fields are left as they are; only views are released.
        target.freeParkingIcons = null;

        // Detaching the listeners stops the button views from holding the fragment after unbind.
        startParkingNoView.setOnClickListener(null);
        startParkingNoView = null;
        startParkingYesView.setOnClickListener(null);
        startParkingYesView = null;
    }
}
