/*
 * Display and view helpers: screen-size queries, dp-to-pixel conversion, appending an input length
 * limit, overlaying a full-screen progress spinner, and enabling or disabling a view tree.
 * getDisplayHeight and getDisplayWidth measure the real display, including the navigation bar,
 * once and cache the result in static fields for the life of the process. getDisplayHeightInPx and
 * getDisplayWidthInPx instead query the default display's metrics on every call, and those metrics
 * exclude system decorations.
 */
package ge.msda.parking.ui.utils.uiUtil;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Point;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import ge.msda.parking.MainApplication;

public final class UiUtils {

    private UiUtils() {
    }

    /**
     * -1 means not yet measured; once set, the value is never refreshed, so a rotation after the
     * first call keeps the first orientation's size.
     */
    private static int displayHeight = -1;
    private static int displayWidth = -1;

    public static int getDisplayHeight(Context context) {
        if (displayHeight < 0) {
            displayHeight = getDisplaySize(getDisplay(context)).y;
        }

        return displayHeight;
    }

    public static int getDisplayWidth(Context context) {
        if (displayWidth < 0) {
            displayWidth = getDisplaySize(getDisplay(context)).x;
        }

        return displayWidth;
    }

    public static Display getDisplay(Context context) {
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay();
    }

    public static Point getDisplaySize(Display display) {
        final Point outPoint = new Point();
        // real metrics, including the navigation bar
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getRealMetrics(displayMetrics);

        outPoint.x = displayMetrics.widthPixels;
        outPoint.y = displayMetrics.heightPixels;

        return outPoint;
    }

    /**
     * Uses the MainApplication instance as context, so it works without an activity.
     */
    public static int convertDpToPixels(float dp) {
        Context context = MainApplication.getInstance();
        return convertDpToPixels(dp, context);
    }

    public static int convertDpToPixels(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // applyDimension multiplies by the display density and the cast truncates: 10 dp at
        // density 2.75 is 27.5, returned as 27.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        return (int) px;
    }

    public static int getDisplayHeightInPx(Activity activity) {
        DisplayMetrics metrics = getDisplayMetrics(activity);
        return metrics.heightPixels;
    }

    public static int getDisplayWidthInPx(Activity activity) {
        DisplayMetrics metrics = getDisplayMetrics(activity);
        return metrics.widthPixels;
    }

    private static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    // Appends a length filter after any filters the field already has
    public static void limitEditTextInput(EditText editText, int maxLength) {
        InputFilter[] editFilters = editText.getFilters();
        // A null or empty filter array is replaced by a one-element array. Otherwise the old
        // filters are copied in order and the length filter goes last, so two existing filters
        // become three.
        if (editFilters != null && editText.getFilters().length > 0) {
            InputFilter[] newFilters = new InputFilter[editText.getFilters().length + 1];
            InputFilter[] temp = editText.getFilters();
            for (int i = 0; i < temp.length + 1; i++) {
                if (i < temp.length) {
                    newFilters[i] = temp[i];
                } else {
                    newFilters[i] = new InputFilter.LengthFilter(maxLength);
                }
            }
            editText.setFilters(newFilters);
        } else {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }


    public static ProgressBar getProgressBar(Context context, int backgroundColor, int progressColor) {
        // The context must be an Activity. The overlay is added to the window's root view, above
        // the content view, so it covers the whole screen.
        ViewGroup viewGroup = ((Activity) context).findViewById(android.R.id.content);
        viewGroup = (ViewGroup) viewGroup.getRootView();

        ProgressBar progressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleLarge);

        progressBar.setIndeterminate(true);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(progressColor));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        relativeLayout.setBackgroundColor(backgroundColor);
        relativeLayout.setGravity(Gravity.CENTER);
        // A clickable overlay consumes touches, so views under the spinner cannot be tapped while
        // it shows.
        relativeLayout.setClickable(true);
        relativeLayout.addView(progressBar);

        viewGroup.addView(relativeLayout, params);

        // Only the bar is returned, so removing the overlay means going through the bar's parent.
        return progressBar;
    }

    public static void enableDisableView(View view, boolean enabled) {
        view.setEnabled(enabled);
        // Recursion applies the same state to every descendant, depth first, so a whole form can
        // be toggled from its container.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;

            for (int idx = 0; idx < group.getChildCount(); idx++) {
                enableDisableView(group.getChildAt(idx), enabled);
            }
        }
    }
}
