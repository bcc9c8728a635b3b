/*
 * Fills the real estate row's views, wires the free parking area button to showParkingArea, and
 * gathers the two car number TextViews into the holder's list. Unbind clears every bound field and
 * removes the button's listener, so the button no longer keeps a reference to the holder.
 */
package ge.msda.parking.ui.adapters.holders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ge.msda.parking.R;
import ge.msda.parking.ui.views.ExpandableTextView;

public final class RealEstateViewHolder_ViewBinding implements Unbinder {
    private RealEstateViewHolder target;

    /**
     * Kept so unbind can remove the click listener set on it.
     */
    private View freeParkingAreaButton;

    public RealEstateViewHolder_ViewBinding(final RealEstateViewHolder target, View source) {
        this.target = target;

        target.cadastralCodeText= Utils.findRequiredViewAsType(source, R.id.cadastral_code_text_view, "field 'cadastralCodeText'", TextView.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.address_text_view, "field 'address'", TextView.class);
        target.addedCarLayout = Utils.findRequiredViewAsType(source, R.id.added_cars_linearLayout, "field 'addedCarLayout'", LinearLayout.class);
        target.parkingNumberTextview = Utils.findRequiredViewAsType(source, R.id.parking_numbers, "field 'parkingNumberTextview'", ExpandableTextView.class);
        target.parkingNumberContainer = Utils.findRequiredViewAsType(source, R.id.free_parkings_container, "field 'parkingNumberContainer'", LinearLayout.class);

        View view = Utils.findRequiredView(source, R.id.free_parking_area_button, "method 'showParkingArea'");
        freeParkingAreaButton = view;

        // ButterKnife's DebouncingOnClickListener ignores further clicks until a re-enable post
        // runs on the main thread, so a fast double tap opens the map once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showParkingArea();
            }
        });

        // listFilteringNull keeps the non-null views in the order firstCarText, secondCarText.
        // Both lookups are required, so the list holds both, matching indexes 0 and 1 in bind.
        target.addedCarsText = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.firstCarText, "field 'addedCarsText'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.secondCarText, "field 'addedCarsText'", TextView.class));
    }

    @Override
    public void unbind() {
        RealEstateViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cadastralCodeText = null;
        target.address = null;
        target.addedCarLayout = null;
        target.parkingNumberTextview = null;
        target.parkingNumberContainer = null;
        target.addedCarsText = null;

        freeParkingAreaButton.setOnClickListener(null);
        freeParkingAreaButton = null;
    }
}
