/*
 * Toggles views between interactive and inert by setting clickable, enabled, focusable and
 * activated together, for any number of views passed as varargs.
 */
package ge.msda.parking.ui.utils.uiUtil;

import android.view.View;

public class ViewUtils {

    private ViewUtils() {
    }

    public static void enableViews(View... v) {
        for (View view : v) {
            view.setClickable(true);
            view.setEnabled(true);
            view.setFocusable(true);
            view.setActivated(true);
        }
    }

    public static void disableViews(View... v) {
        for (View view : v) {
            view.setClickable(false);
            view.setEnabled(false);
            view.setFocusable(false);
            view.setActivated(false);
        }
    }


}
