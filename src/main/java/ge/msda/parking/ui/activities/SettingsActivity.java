/*
 * Shows the settings screen with a setting fragment and a language spinner. Saving switches both
 * the activity locale and the app-wide language. Once the locale change is done, it opens the main
 * screen or the login screen, depending on the "data" extra read from the launching intent in
 * onStart.
 */
package ge.msda.parking.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Spinner;

import butterknife.BindArray;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.ui.fragments.SettingFragment;

import java.util.Locale;

public final class SettingsActivity extends BaseActivity {

    @BindArray(R.array.languages)
    String[] languages;

    @BindView(R.id.choose_language)
    Spinner chooseLanguage;

    @BindString(R.string.settings)
    String settings;

    /**
     * Copied in onStart from the launching intent's "data" extra, with 0 when absent.
     * onAfterLocaleChanged treats 200 as the sign to open MainActivity.
     */
    private int value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addSettingFragment(new SettingFragment(), false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        value = getIntent().getIntExtra("data", 0);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_settings;
    }

    @Override
    protected HeaderResource getHeaderParams() {
        return new HeaderResource(settings, Header.CLOSE_BACK);
    }


    @OnClick(R.id.save_language)
    void saveLanguageClick() {
        // The spinner position picks the language: position 0 gives "ka", position 1 gives "en",
        // and any other position changes nothing.
        int i = chooseLanguage.getSelectedItemPosition();
        switch (i) {
            case 0:
                chooseLanguage.setSelection(0);
                setLanguage(new Locale("ka"));
                App.getInstance().setCurrentLanguage("ka");
                break;
            case 1:
                chooseLanguage.setSelection(1);
                App.getInstance().setCurrentLanguage("en");
                setLanguage(new Locale("en"));
        }
    }

    @Override
    public void onAfterLocaleChanged() {
        super.onAfterLocaleChanged();
        // For example, a launch with data 200 starts MainActivity, while a launch without the
        // extra leaves value at 0 and starts LoginActivity.
        if (value == 200) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }
}
