// Stand-in for akexorcist's Localization library (core.LanguageSetting / LocalizationUtility): the chosen
// language is kept in SharedPreferences and applied to a context's configuration.
package com.akexorcist.localizationactivity.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

final class LanguageSetting {

    private static final String PREFS_NAME = "localization_activity";
    private static final String KEY_LANGUAGE = "key_language";

    private static Locale defaultLanguage = Locale.getDefault();

    private LanguageSetting() {
    }

    static void setDefaultLanguage(Locale locale) {
        defaultLanguage = locale;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The saved language, or the application's default language when none was chosen yet.
     */
    static Locale getLanguage(Context context) {
        String tag = prefs(context).getString(KEY_LANGUAGE, null);
        return tag == null ? defaultLanguage : Locale.forLanguageTag(tag);
    }

    static void setLanguage(Context context, Locale locale) {
        prefs(context).edit().putString(KEY_LANGUAGE, locale.toLanguageTag()).apply();
    }

    /**
     * A context whose resources use the saved language. It also becomes the JVM default locale.
     */
    static Context applyLocalizationContext(Context base) {
        Locale locale = getLanguage(base);
        Locale.setDefault(locale);
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        return base.createConfigurationContext(config);
    }
}
