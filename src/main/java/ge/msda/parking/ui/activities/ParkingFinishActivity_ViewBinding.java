/*
 * Connects ParkingFinishActivity's annotated fields, click handlers and strings to the inflated
 * layout, and releases them in unbind. The constructor looks up each view by id, stores it in the
 * matching field, and wires the two button containers to showPrevious and showNext. It also reads
 * the two strings from resources once. unbind reverses all of this and may run only once.
 */
package ge.msda.parking.ui.activities;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ge.msda.parking.R;

/**
 * View binding for {@link ParkingFinishActivity}
 */

public class ParkingFinishActivity_ViewBinding extends BaseActivity_ViewBinding {

    /**
     * The activity whose fields are filled. unbind sets it to null, and that is how a second
     * unbind is detected.
     */
    private ParkingFinishActivity target;

    /**
     * Kept so unbind can detach the click listeners; the next container has no field in the
     * activity, so this is its only reference.
     */
    private View btnContainerView;
    private View nextButtonContainerView;

    /**
     * Uses the window's decor view as the root, so each id is searched for across the whole
     * activity window.
     */
    public ParkingFinishActivity_ViewBinding(ParkingFinishActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ParkingFinishActivity_ViewBinding(final ParkingFinishActivity target, View source) {
        super(target, source);

        this.target = target;
        // findRequiredViewAsType throws an exception that names the field when the id is missing
        // or the view has another type, so a layout mismatch shows up at bind time.
        target.carNumber = Utils.findRequiredViewAsType(source, R.id.details_car_number, "field 'carNumber'", TextView.class);
        target.startTime = Utils.findRequiredViewAsType(source, R.id.parking_start_time_text_view, "field 'startTime'", TextView.class);
        target.endTime = Utils.findRequiredViewAsType(source, R.id.parking_end_time_text_view, "field 'endTime'", TextView.class);
        target.parkingNumber = Utils.findRequiredViewAsType(source, R.id.parking_zone_text_view, "field 'parkingNumber'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.parking_address_text_view, "field 'address'", TextView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.history_back, "field 'back'", ImageView.class);
        target.next = Utils.findRequiredViewAsType(source, R.id.history_forward, "field 'next'", ImageView.class);
        target.includeFreeParking = Utils.findRequiredViewAsType(source, R.id.include_free_parking, "field 'includeFreeParking'", TextView.class);
        target.freeTitle = Utils.findRequiredViewAsType(source, R.id.free_parking_title, "field 'freeTitle'", TextView.class);
        target.parkingDuration = Utils.findRequiredViewAsType(source, R.id.parking_duration, "field 'parkingDuration'", TextView.class);

        // The back container is both a field and a click target, so it is found once and then
        // cast; the description names both uses for the error message.
        View view = Utils.findRequiredView(source, R.id.back_button_container, "field 'btnContainer' and method 'showPrevious'");
        target.btnContainer = Utils.castView(view, R.id.back_button_container, "field 'btnContainer'", LinearLayout.class);
        btnContainerView = view;
        // The debouncing listener drops taps that arrive in quick succession, so a quick double
        // tap moves the history position only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showPrevious();
            }
        });

        view = Utils.findRequiredView(source, R.id.next_button_container, "method 'showNext'");
        nextButtonContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showNext();
            }
        });

        // The strings are read with the view's context at bind time and are not updated
        // afterwards.
        Resources resources = source.getContext().getResources();
        target.parking = resources.getString(R.string.payments_history);
        target.freeMins = resources.getString(R.string.free_fifteen_min);
    }

    @Override
    public void unbind() {

        ParkingFinishActivity target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.carNumber = null;
        target.startTime = null;
        target.endTime = null;
        target.parkingNumber = null;
        target.price = null;
        target.address = null;
        target.back = null;
        target.next = null;
        target.includeFreeParking = null;
        target.freeTitle = null;
        target.parkingDuration = null;
        target.btnContainer = null;

        // Removing the listeners stops the views from calling into the released activity.
        btnContainerView.setOnClickListener(null);
        btnContainerView = null;
        nextButtonContainerView.setOnClickListener(null);
        nextButtonContainerView = null;

        super.unbind();
    }

}
