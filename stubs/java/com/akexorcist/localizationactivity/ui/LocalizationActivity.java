// Stand-in for akexorcist's Localization library (LocalizationActivity): an AppCompatActivity whose base
// context uses the saved language. setLanguage saves a new language and recreates the activity, which
// then reports onAfterLocaleChanged (the flag travels in the saved instance state); an activity resumed
// after another one changed the language is recreated too.
package com.akexorcist.localizationactivity.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public abstract class LocalizationActivity extends AppCompatActivity {

    private static final String KEY_ACTIVITY_LOCALE_CHANGED = "activity_locale_changed";

    private Locale currentLanguage;
    private boolean localeChanged;
    private boolean recreatingForNewLanguage;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageSetting.applyLocalizationContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        currentLanguage = LanguageSetting.getLanguage(this);
        localeChanged = savedInstanceState != null
                && savedInstanceState.getBoolean(KEY_ACTIVITY_LOCALE_CHANGED, false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_ACTIVITY_LOCALE_CHANGED, recreatingForNewLanguage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!currentLanguage.equals(LanguageSetting.getLanguage(this))) {
            onBeforeLocaleChanged();
            recreateForNewLanguage();
        } else if (localeChanged) {
            localeChanged = false;
            onAfterLocaleChanged();
        }
    }

    public final void setLanguage(String language) {
        setLanguage(new Locale(language));
    }

    /**
     * Does nothing when the language is already the current one.
     */
    public final void setLanguage(Locale locale) {
        if (locale.equals(getCurrentLanguage())) {
            return;
        }
        LanguageSetting.setLanguage(this, locale);
        onBeforeLocaleChanged();
        recreateForNewLanguage();
    }

    private void recreateForNewLanguage() {
        recreatingForNewLanguage = true;
        recreate();
    }

    public final Locale getCurrentLanguage() {
        return LanguageSetting.getLanguage(this);
    }

    public void onBeforeLocaleChanged() {
    }

    public void onAfterLocaleChanged() {
    }
}
