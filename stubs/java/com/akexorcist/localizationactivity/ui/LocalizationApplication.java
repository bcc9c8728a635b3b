// Stand-in for akexorcist's Localization library (LocalizationApplication): registers the app's default
// language and gives the application's resources the saved language.
package com.akexorcist.localizationactivity.ui;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public abstract class LocalizationApplication extends Application {

    private Resources localizedResources;

    public abstract Locale getDefaultLanguage();

    @Override
    protected void attachBaseContext(Context base) {
        LanguageSetting.setDefaultLanguage(getDefaultLanguage());
        Locale.setDefault(LanguageSetting.getLanguage(base));
        super.attachBaseContext(base);
    }

    /**
     * Resources in the saved language, made again when the language or the configuration changes.
     * They have their own ResourcesImpl, so a later update of the application's configuration
     * cannot change the resources that activities share for the same locale.
     */
    @Override
    @SuppressWarnings("deprecation")
    public Resources getResources() {
        Resources base = super.getResources();
        Locale locale = LanguageSetting.getLanguage(this);
        Configuration config = new Configuration(base.getConfiguration());
        config.setLocale(locale);
        if (localizedResources == null || !localizedResources.getConfiguration().equals(config)) {
            localizedResources = new Resources(base.getAssets(), base.getDisplayMetrics(), config);
        }
        return localizedResources;
    }
}
