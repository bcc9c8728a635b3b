/*
 * Starts the app process. In order, it creates the App singleton, builds the two REST clients,
 * sets up logging and Stash, then creates the translation database manager. It also supplies
 * WorkManager's configuration, the default locale for the localization base class, and static
 * hooks for the network and notification receivers.
 */
package ge.msda.parking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Configuration;

import com.akexorcist.localizationactivity.ui.LocalizationApplication;
import com.fxn.stash.Stash;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import ge.msda.parking.core.api.RetrofitClient;
import ge.msda.parking.core.api.passapi.PassRetrofitClient;
import ge.msda.parking.db.translate.TranslateDbManager;
import ge.msda.parking.ui.receivers.NetworkChangeReceiver;
import ge.msda.parking.ui.receivers.NotificationReceiver;
import ge.msda.parking.ui.receivers.callbacks.InternetConnectivityListener;
import ge.msda.parking.ui.utils.notification.Notification;

import java.util.Locale;

public final class MainApplication extends LocalizationApplication implements Configuration.Provider {

    private static MainApplication instance;
    private RetrofitClient retrofitClient;
    private PassRetrofitClient passRetrofitClient;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before instance is set and before Stash.init, so App.create must not use
        // MainApplication.getInstance or Stash; it only opens preferences and WorkManager.
        App.create(getApplicationContext());
        instance = this;
        init();
        TranslateDbManager.create();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.d("--------onLowMemory--------");
    }

    private void init() {
        retrofitClient = new RetrofitClient();
        passRetrofitClient = new PassRetrofitClient();
        // isLoggable returns false for every priority, so Logger calls such as the one in
        // onLowMemory print nothing through this adapter.
        Logger.addLogAdapter(new AndroidLogAdapter(PrettyFormatStrategy.newBuilder().tag("MSDA LOGGER").build()) {
            @Override
            public boolean isLoggable(int priority, @Nullable String tag) {
                return false;
            }
        });
        // Must run before any App getter or setter that uses Stash, such as those for the cached
        // users and lists.
        Stash.init(MainApplication.this);

    }

    public static synchronized MainApplication getInstance() {
        return instance;
    }

    public void setConnectivityListener(InternetConnectivityListener listener) {
        // Stores the listener in a static field, so only the latest one is kept and it stays
        // referenced until replaced.
        NetworkChangeReceiver.internetConnectivityListener = listener;
    }

    public void setNotificationListener(Notification.NotificationCallback listener) {
        // Same static replacement rule as the connectivity listener.
        NotificationReceiver.notificationCallback = listener;
    }

    /**
     * WorkManager starts on demand from this configuration, since App.create asks for it before
     * any content provider could have started it.
     */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // A default configuration with no custom worker factory or executor.
        return new Configuration.Builder().build();
    }

    @Override
    public Locale getDefaultLanguage() {
        // Matches the "ka" default that App.getCurrentLanguage returns.
        return new Locale("ka");
    }
}
