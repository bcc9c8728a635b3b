/*
 * Singleton that shows a custom toast across the top of the screen, green for success and red for
 * error. CreateToast must run first: it stores the activity, inflates the toast layout and keeps
 * references to its image, text and tinted container. The show methods then restyle those same
 * views and show the single stored Toast again. Because one Toast and one layout are reused, a
 * message shown while another is visible overwrites its text and color.
 */
package ge.msda.parking.ui.utils.uiUtil;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ge.msda.parking.R;
import ge.msda.parking.ui.activities.BaseActivity;

public class Alerter {
    public static final Alerter ourInstance = new Alerter();
    private ImageView toastImageView;
    private TextView toastTextView;
    private LinearLayout linearLayoutCompat;
    private Toast toast;
    private BaseActivity activity;

    static Alerter getInstance() {
        return ourInstance;
    }

    private Alerter() {
    }

    public void CreateToast(BaseActivity activity) {
        this.activity = activity;
        View layout = activity.getLayoutInflater()
                .inflate(R.layout.toast_layout, this.activity.findViewById(R.id.root_layout));
        toastImageView = layout.findViewById(R.id.toast_image);
        toastTextView = layout.findViewById(R.id.toast_text);
        linearLayoutCompat = layout.findViewById(R.id.color_layout);

        toast = new Toast(activity.getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        // FILL_HORIZONTAL with TOP stretches the toast across the full width at the top edge.
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, 0);
        toast.setView(layout);
    }

    public void showSuccessMessage(final String message) {
        // Posting to the UI thread lets callers report results from background callbacks.
        activity.runOnUiThread(() -> {
            linearLayoutCompat.setBackgroundTintList(activity.getResources().getColorStateList(R.color.toastGreen));
            toastTextView.setText(message);
            toastImageView.setImageResource(R.drawable.ic_toast_success);
            toast.show();
        });
    }

    public void showErrorMessage(final String message) {
        activity.runOnUiThread(() -> {
            linearLayoutCompat.setBackgroundTintList(activity.getResources().getColorStateList(R.color.toastRed));
            toastTextView.setText(message);
            toastImageView.setImageResource(R.drawable.ic_toast_error);
            toast.show();
        });
    }

}
