/*
 * Adds the bottom menu to the base binding. The base header views are bound first, and unbind
 * clears bottomMenu before running the base unbind; calling unbind twice throws.
 */
package ge.msda.parking.ui.activities;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import ge.msda.parking.R;

public class BusinessParkingActivity_ViewBinding extends BaseActivity_ViewBinding {

    private BusinessParkingActivity target;

    public BusinessParkingActivity_ViewBinding(BusinessParkingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BusinessParkingActivity_ViewBinding(BusinessParkingActivity target, View source) {
        super(target, source);
        this.target = target;

        // Throws if business_bottom_menu is missing or is not a LinearLayout.
        target.bottomMenu = Utils.findRequiredViewAsType(source, R.id.business_bottom_menu, "field 'bottomMenu'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BusinessParkingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bottomMenu = null;

        super.unbind();
    }
}
