// Stand-in for Tapadoo's Alerter library: a banner with the text, laid over the top of the activity's
// content and removed again after the duration.
package com.tapadoo.alerter;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class Alerter {

    private static final long DEFAULT_DURATION_MS = 3000;

    private final Activity activity;
    private final TextView alert;

    private Alerter(Activity activity) {
        this.activity = activity;
        alert = new TextView(activity);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                activity.getResources().getDisplayMetrics());
        alert.setPadding(padding, padding, padding, padding);
        alert.setTextColor(Color.WHITE);
        alert.setBackgroundColor(Color.DKGRAY);
        alert.setElevation(padding);
        alert.setClickable(true);
        alert.setOnClickListener(v -> dismiss());
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    public Alerter setText(CharSequence text) {
        alert.setText(text);
        return this;
    }

    public Alerter setBackgroundColorInt(int colorInt) {
        alert.setBackgroundColor(colorInt);
        return this;
    }

    /**
     * Adds the banner to the activity's content frame (android.R.id.content) and returns it.
     */
    public TextView show() {
        // The library's show() returns its own Alert view and animates the banner in and out. This
        // stub returns a plain TextView and adds and removes it at once, with no animation.
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return null;
        }
        content.addView(alert, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        alert.postDelayed(this::dismiss, DEFAULT_DURATION_MS);
        return alert;
    }

    private void dismiss() {
        if (alert.getParent() instanceof ViewGroup) {
            ((ViewGroup) alert.getParent()).removeView(alert);
        }
    }
}
