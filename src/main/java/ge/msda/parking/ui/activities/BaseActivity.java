/*
 * Shared base for the app's screens. onCreate caps the font scale, inflates the subclass layout,
 * binds views, builds the toast, installs crash handlers and sets the header from the subclass's
 * HeaderResource. The network receiver is registered in onStart and removed in onStop. onResume
 * makes the activity the app's connectivity and notification listener, so the screen resumed last
 * gets connected, disconnected and onAction. Subclasses then use the helpers for messages, the
 * progress bar, the keyboard, fragment swaps into their own containers and starting an activity on
 * a cleared task.
 */
package ge.msda.parking.ui.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.orhanobut.logger.Logger;

import ge.msda.parking.App;
import ge.msda.parking.MainApplication;
import ge.msda.parking.R;
import ge.msda.parking.core.api.RetrofitApi;
import ge.msda.parking.db.translate.TranslateStatus;
import ge.msda.parking.ui.receivers.NetworkChangeReceiver;
import ge.msda.parking.ui.receivers.callbacks.InternetConnectivityListener;
import ge.msda.parking.ui.utils.notification.Notification;
import ge.msda.parking.ui.utils.uiUtil.Alerter;
import ge.msda.parking.ui.utils.uiUtil.UiUtils;

/**
 * Subclasses must supply a layout that holds the header views bound below, because the binding
 * requires them, and they must return a HeaderResource or null.
 */
public abstract class BaseActivity extends LocalizationActivity implements InternetConnectivityListener, Notification.NotificationCallback {

    @BindView(R.id.header_title)
    public TextView headerTitle;
    @BindView(R.id.header_left_image)
    ImageView headerLeftImage;
    @BindView(R.id.authorisation_title_layout)
    View toolbar;

    @BindString(R.string.default_error_message)
    String errorMessage;
    @BindColor(R.color.colorPrimary)
    int progressBarColor;
    @BindColor(R.color.transparent)
    int progressBarBackgroundColor;

    /**
     * Set once in onCreate from getHeaderParams; null hides the toolbar and makes the left header
     * icon do nothing.
     */
    private HeaderResource header;

    private ImageView toastImageView;
    private TextView toastTextView;
    private LinearLayout linearLayoutCompat;
    private Toast toast;

    /**
     * Each activity has its own progress bar, made in its own view tree by its first showProgress.
     */
    private ProgressBar progressBar;

    private NetworkChangeReceiver networkChangeReceiver;
    /**
     * Handler on the main looper; the two-argument runOnUiThread posts through it.
     */
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * The main thread, compared with the caller's thread to choose between running a task at once
     * and posting it, and given its own crash handler in initViews.
     */
    private final Thread mUiThread = mUIHandler.getLooper().getThread();
    protected RetrofitApi retrofitApi = RetrofitApi.getInstance();

    /**
     * Static, so every activity in the process shares it; in the code here only connected changes
     * it, from NOT_LOADED to PENDING, so translations are requested once.
     */
    public static TranslateStatus translateStatus = TranslateStatus.NOT_LOADED;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView so the layout is inflated with the capped font scale.
        adjustFontScale(getResources().getConfiguration());
        setContentView(getLayoutResourceId());
        // Binding must follow setContentView, since it looks views up in the inflated tree, and
        // must precede the header setup, which uses the bound toolbar and title.
        initViews();

        header = getHeaderParams();

        if (header != null) {
            // A header type not listed here leaves the toolbar as the layout declares it.
            switch (header.getHeaderType()) {
                case WITHOUT_HEADER:
                    toolbar.setVisibility(View.GONE);
                    break;
                case CLOSE_BACK:
                case CLOSE_FINISH:
                    toolbar.setVisibility(View.VISIBLE);
                    headerTitle.setText(header.getTitle());
                    // Both close types show the same back icon; they differ only in what
                    // headerLeftIconClick does.
                    headerLeftImage.setImageResource(R.drawable.ic_back_black);
                    break;
            }
        } else {
            toolbar.setVisibility(View.GONE);
        }

        // Only created here; onStart registers it and onStop unregisters it.
        networkChangeReceiver = new NetworkChangeReceiver();
    }

    @Override
    public void onBackPressed() {
        // Back first pops one fragment back-stack entry per press; the activity handles back
        // itself only once that stack is empty.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    protected abstract int getLayoutResourceId();

    protected abstract HeaderResource getHeaderParams();

    @Override
    protected void onStart() {
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        super.onStart();
    }

    @Override
    protected void onStop() {
        unregisterReceiver(networkChangeReceiver);
        super.onStop();
    }

    @Override
    protected void onResume() {
        // Each resume replaces the app-wide listeners, so callbacks go to the activity resumed
        // last.
        MainApplication.getInstance().setConnectivityListener(this);
        MainApplication.getInstance().setNotificationListener(this);
        super.onResume();
    }

    private void initViews() {
        ButterKnife.bind(this);
        initToast();

        // Both the UI thread and any other thread without its own handler end up logging the
        // exception, showing the default error, finishing and restarting at LoginActivity with a
        // cleared stack. The UI thread's looper has stopped by then, so its handler also ends the
        // process and LoginActivity starts in a new one.
        mUiThread.setUncaughtExceptionHandler((t, e) -> {
            Log.e("UncaughtException", String.valueOf(e.getMessage()), e);
            showDefaultErrorMessage();
            finish();
            startNewActivityWithoutStack(LoginActivity.class);
            Process.killProcess(Process.myPid());
        });

        // Like the main thread's handler, this one is replaced by every activity's initViews, so a
        // crash finishes the activity that was created last and restarts from it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            Log.e("UncaughtException", String.valueOf(e.getMessage()), e);
            showDefaultErrorMessage();
            finish();
            startNewActivityWithoutStack(LoginActivity.class);
        });
        Alerter.ourInstance.CreateToast(this);
    }

    /**
     * Builds one long Toast pinned to the top and stretched across the width, with a custom view
     * whose image, text and color views are kept in fields for restyling.
     */
    private void initToast() {
        View layout = getLayoutInflater().inflate(R.layout.toast_layout,
                findViewById(R.id.root_layout));

        toastImageView = layout.findViewById(R.id.toast_image);
        toastTextView = layout.findViewById(R.id.toast_text);
        linearLayoutCompat = layout.findViewById(R.id.color_layout);

        toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.setView(layout);
    }

    /**
     * Hands the message to Alerter on the main thread, so network callbacks on other threads may
     * call it.
     */
    public void showSuccessMessage(final String message) {
        runOnUiThread(() -> Alerter.ourInstance.showSuccessMessage(message));
    }

    /**
     * Same path as showSuccessMessage, but through Alerter's error style.
     */
    public void showErrorMessage(final String message) {
        runOnUiThread(() -> Alerter.ourInstance.showErrorMessage(message));
    }

    /**
     * Uses the default_error_message string set by the binding; both crash handlers call it too.
     */
    public void showDefaultErrorMessage() {
        showErrorMessage(this.errorMessage);
    }

    /**
     * Hides the soft keyboard once for each given view's window; with no views nothing happens.
     */
    public void hideKeyboard(View... views) {
        for (View view : views) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * A null view is ignored; SHOW_IMPLICIT marks the request as not made directly by the user.
     */
    public void showKeyBoard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Runs the task on the main thread. If called there with no delay it runs at once; otherwise
     * it is posted after delay milliseconds. Any pending post of the same Runnable instance is
     * dropped first, so repeated calls with one task keep only the latest. Example: from the main
     * thread with delay 0 the task runs inside this call; with delay 300, or from another thread
     * even with delay 0, it runs later from the handler queue. A null task is ignored.
     */
    public final void runOnUiThread(final Runnable task, final long delay) {
        if (task == null) {
            return;
        }
        mUIHandler.removeCallbacks(task);
        if (delay <= 0 && Thread.currentThread() == mUiThread) {
            try {
                task.run();
            } catch (Exception e) {
                Logger.d(e);
            }
        } else {
            mUIHandler.postDelayed(task, delay);
        }
    }

    /**
     * Creates the bar through UiUtils on first use and shows it again on later calls. Its parent
     * must be a RelativeLayout, and that parent is made visible too because hideProgress hides it.
     */
    public void showProgress() {
        runOnUiThread(() -> {
            if (progressBar == null) {
                progressBar = UiUtils.getProgressBar(this, progressBarBackgroundColor, progressBarColor);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
            ((RelativeLayout) progressBar.getParent()).setVisibility(View.VISIBLE);
        });
    }

    public void hideProgress() {
        runOnUiThread(() -> {
            // Before any showProgress there is no bar, so hiding does nothing.
            if (progressBar != null) {
                ((RelativeLayout) progressBar.getParent()).setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }


    /**
     * The extra is added only when an id is given. CLEAR_TASK with NEW_TASK drops every activity
     * of the task, so the target is the only one left.
     */
    private Intent getNoStackIntent(Class<? extends AppCompatActivity> activity, String key, Integer valueSettingId) {
        Intent noStackIntent = new Intent(this, activity);
        if (valueSettingId != null) {
            noStackIntent.putExtra(key, valueSettingId);
        }
        noStackIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return noStackIntent;
    }

    /**
     * Starts the target as the only activity of its task, then finishes this one with a fade
     * transition.
     */
    public void startNewActivityWithoutStack(Class<? extends AppCompatActivity> activity) {
        startActivity(getNoStackIntent(activity, null, null));
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * The int is boxed, so the extra is always added under key.
     */
    public void startNewActivityWithoutStack(Class<? extends AppCompatActivity> activity, String key, int valueSettingId) {
        startActivity(getNoStackIntent(activity, key, valueSettingId));
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Replaces whatever is in fragment_frame with the fragment, fading it in. The tag is the
     * back-stack size before this commit, e.g. "2" with two entries, and every entry shares the
     * name "stack". commitAllowingStateLoss lets the swap happen after state is saved, at the cost
     * of it being lost on restore.
     */
    @SuppressLint("CommitTransaction")
    public void addFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.replace(R.id.fragment_frame, fragment, "" + getSupportFragmentManager().getBackStackEntryCount());
        if (addToBackStack) {
            ft.addToBackStack("stack");
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Same steps as addFragment, but into fragment_business_frame.
     */
    @SuppressLint("CommitTransaction")
    public void addBusinessFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.replace(R.id.fragment_business_frame, fragment, "" + getSupportFragmentManager().getBackStackEntryCount());
        if (addToBackStack) {
            ft.addToBackStack("stack");
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Like addFragment but into flSettingContainer, with no animation or transition.
     */
    @SuppressLint("CommitTransaction")
    public void addSettingFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.flSettingContainer, fragment, "" + getSupportFragmentManager().getBackStackEntryCount());
        if (addToBackStack) {
            ft.addToBackStack("stack");
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Like addFragment but into flAuthContainer, with the open transition and no fade.
     */
    @SuppressLint("CommitTransaction")
    public void addAuthFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.replace(R.id.flAuthContainer, fragment, "" + getSupportFragmentManager().getBackStackEntryCount());
        if (addToBackStack) {
            ft.addToBackStack("stack");
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Like addFragment but into flUmRegContainer, with the open transition and no fade.
     */
    @SuppressLint("CommitTransaction")
    public void addUmRegFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.replace(R.id.flUmRegContainer, fragment, "" + getSupportFragmentManager().getBackStackEntryCount());
        if (addToBackStack) {
            ft.addToBackStack("stack");
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Like addFragment but into flProfileContainer, with the open transition and no fade.
     */
    @SuppressLint("CommitTransaction")
    public void addProfileFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.replace(R.id.flProfileContainer, fragment, "" + getSupportFragmentManager().getBackStackEntryCount());
        if (addToBackStack) {
            ft.addToBackStack("stack");
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * popBackStack is asynchronous, so the count stays fixed during the loop and one pop is queued
     * per entry; e.g. three entries queue three pops that run later.
     */
    public void clearStack() {
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }
    }

    /**
     * CLOSE_BACK goes through onBackPressed, so a fragment is popped first if there is one.
     * CLOSE_FINISH closes the activity regardless of its fragments. Without a header nothing
     * happens.
     */
    @OnClick({R.id.header_left_image})
    protected void headerLeftIconClick() {
        if (header != null && header.getHeaderType() != null) {
            switch (header.getHeaderType()) {
                case CLOSE_BACK:
                    onBackPressed();
                    break;
                case CLOSE_FINISH:
                    finish();
                    break;
            }
        }

    }

    /**
     * Asks Chrome to open the url in a new task. If Chrome is missing, the package is cleared and
     * any app that handles the link is used; with no such app the second start throws.
     */
    void openInChrome(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.android.chrome");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            intent.setPackage(null);
            startActivity(intent);
        }
    }

    @Override
    public void connected() {
        // Only the first connection while translations are NOT_LOADED starts loading; PENDING
        // blocks repeats from later callbacks and from other activities.
        if (translateStatus == TranslateStatus.NOT_LOADED) {
            translateStatus = TranslateStatus.PENDING;
            App.getInstance().loadTranslates();
        }
        Logger.d("Connected");
    }

    @Override
    public void disconnected() {
        Logger.d("Disconnected");
    }

    /**
     * Notification callback: shows a fixed toast through the application context and ignores both
     * arguments.
     */
    @Override
    public void onAction(Context context, Intent intent) {
        Toast.makeText(getApplicationContext(), "თქვენ დასტარტული გაქვთ უკვე 15 წთ - ია", Toast.LENGTH_LONG).show();
    }

    /**
     * Caps the font scale at 1 and leaves smaller scales alone. For a user scale of 1.3 the
     * configuration gets 1, so scaledDensity equals density and sp units size like dp. The change
     * is written into the base context's resources.
     */
    public void adjustFontScale(Configuration configuration) {
        if (configuration.fontScale > 1) {
            configuration.fontScale = 1;
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            getBaseContext().getResources().updateConfiguration(configuration, metrics);
        }
    }
}
