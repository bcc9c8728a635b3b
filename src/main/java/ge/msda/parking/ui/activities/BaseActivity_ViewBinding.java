/*
 * ButterKnife binding for BaseActivity. The constructor looks up the required header views in the
 * source view, which defaults to the window's decor view, and assigns them to the activity's
 * fields. It routes clicks on the left header image to headerLeftIconClick and fills the color and
 * string fields from resources. unbind clears the view fields and the click listener. Subclass
 * bindings call this constructor first and this unbind last.
 */
package ge.msda.parking.ui.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ge.msda.parking.R;

public class BaseActivity_ViewBinding implements Unbinder {
    private BaseActivity target;

    /**
     * Kept so unbind can remove the click listener.
     */
    private View headerLeftImageView;

    public BaseActivity_ViewBinding(BaseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BaseActivity_ViewBinding(final BaseActivity target, View source) {
        this.target = target;

        View view;
        target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
        // Throws if the view is missing; the text names the field and method for that error.
        view = Utils.findRequiredView(source, R.id.header_left_image, "field 'headerLeftImage' and method 'headerLeftIconClick'");
        target.headerLeftImage = Utils.castView(view, R.id.header_left_image, "field 'headerLeftImage'", ImageView.class);
        headerLeftImageView = view;
        // The debouncing listener drops further clicks until the main thread has handled the first
        // one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.headerLeftIconClick();
            }
        });
        target.toolbar = Utils.findRequiredView(source, R.id.authorisation_title_layout, "field 'toolbar'");

        Context context = source.getContext();
        Resources res = context.getResources();
        // Resource values are read once at bind time, and unbind leaves them set.
        target.progressBarColor = ContextCompat.getColor(context, R.color.colorPrimary);
        target.progressBarBackgroundColor = ContextCompat.getColor(context, R.color.transparent);
        target.errorMessage = res.getString(R.string.default_error_message);
    }

    @Override
    public void unbind() {
        BaseActivity target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerTitle = null;
        target.headerLeftImage = null;
        target.toolbar = null;

        headerLeftImageView.setOnClickListener(null);
        headerLeftImageView = null;
    }
}
