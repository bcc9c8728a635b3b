package ge.msda.parking.core.utils;

import android.content.Context;

import java.util.Locale;

public final class LocalUtils {

    private LocalUtils() { }

    /**
     * Language code ("ka", "en") the app is shown in. The localization layer
     * (LocalizationApplication / LocalizationActivity) makes the chosen language the default
     * locale each time it applies it to a context, so a language chosen later is seen here too,
     * while the application context keeps the configuration it started with.
     */
    public static String getLocalKeyword(Context context) {
        return Locale.getDefault().getLanguage();
    }
}
