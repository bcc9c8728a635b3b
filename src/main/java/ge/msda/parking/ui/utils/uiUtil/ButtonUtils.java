/*
 * Switches buttons between enabled and disabled looks in two styles, green and blue, and toggles
 * their interactivity through ViewUtils. Green buttons change only text color and background tint.
 * Blue buttons also swap the background drawable, and when disabled they drop the tint so the
 * drawable's own colors show.
 */
package ge.msda.parking.ui.utils.uiUtil;

import android.widget.Button;

import ge.msda.parking.App;
import ge.msda.parking.R;

public final class ButtonUtils {

    private ButtonUtils() {
    }

    public static void enableGreenButton(Button button) {
        button.setTextColor(App.getInstance().getApplicationContext().getResources().getColor(R.color.white));
        button.setBackgroundTintList(App.getInstance().getApplicationContext().getResources().getColorStateList(R.color.appGreen));
        ViewUtils.enableViews(button);
    }

    public static void disableGreenButton(Button button) {
        button.setTextColor(App.getInstance().getApplicationContext().getResources().getColor(R.color.appDarkGrey));
        button.setBackgroundTintList(App.getInstance().getApplicationContext().getResources().getColorStateList(R.color.appLightGrey));
        ViewUtils.disableViews(button);
    }

    public static void enableBlueButton(Button button) {
        ViewUtils.enableViews(button);
        button.setBackgroundTintList(App.getInstance().getApplicationContext().getResources().getColorStateList(R.color.appBlue));
        button.setTextColor(App.getInstance().getApplicationContext().getResources().getColor(R.color.white));
        // The tint set above stays on the view and is applied to this new background drawable.
        button.setBackground(App.getInstance().getApplicationContext().getDrawable(R.drawable.bg_rounded_shape));
    }

    public static void disableBlueButton(Button button) {
        ViewUtils.disableViews(button);
        // Without clearing it, the blue tint from the enabled state would paint over the disabled
        // drawable.
        button.setBackgroundTintList(null);
        button.setTextColor(App.getInstance().getApplicationContext().getResources().getColor(R.color.appBlue));
        button.setBackground(App.getInstance().getApplicationContext().getDrawable(R.drawable.bg_rounded_shape_blue));
    }
}
