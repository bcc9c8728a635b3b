/*
 * Landing screen shown without a session. It signs out on creation, highlights the active
 * language, and offers buttons to registration, authorisation and the zone map. Each time it
 * resumes it asks the server about the app version. For a status that calls for an update, it
 * blocks the screen with a dialog that opens the store listing. Language taps switch the locale
 * through the base activity and recolour the two labels so the chosen one is blue and the other
 * grey.
 */
package ge.msda.parking.ui.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.core.api.RetrofitApi;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.core.response.VersionCheckResponse;
import ge.msda.parking.core.utils.AppVersionStatus;

import java.util.Locale;

public final class LoginActivity extends BaseActivity {

    @BindView(R.id.ge_language)
    TextView geLan;

    @BindView(R.id.en_language)
    TextView enLan;

    @BindString(R.string.logout_question)
    String logoutQuestion;

    @BindString(R.string.yes)
    String yes;

    @BindString(R.string.no)
    String no;

    @BindString(R.string.updateApp)
    String updateApp;

    @BindString(R.string.update)
    String update;
    @Override
    protected HeaderResource getHeaderParams() {
        return null;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideProgress();
        // Signs out on every creation, so arriving here drops whatever session App held.
        App.getInstance().logOut();
        // The active locale's display name is compared with this fixed text; any other locale, of
        // any language, highlights the English label instead.
        if(getCurrentLanguage().getDisplayName().equals("ქართული")){
            geLan.setTextColor(getResources().getColor(R.color.appBlue));
        }else{
            enLan.setTextColor(getResources().getColor(R.color.appBlue));
        }

        // A missing extra reads as 1. When the AddCarActivity code is passed, authorisation opens
        // at once, with this screen left beneath it.
        if (getIntent().getIntExtra("MOVE_TO_AUTHORIZATION", 1) == AddCarActivity.MOVE_TO_AUTHORIZATION_CODE) {
            startActivity(new Intent(LoginActivity.this, AuthorisationActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the store, so the dialog comes back
        // while the server still reports an update.
        checkAppVersion();
    }

    private void forceUpdateDialog(){
        // The dialog is non-cancelable, so back and outside taps cannot close it. The button
        // colour is set on the result of show() because the dialog's buttons exist only once it is
        // shown.
        new AlertDialog.Builder(this).setMessage(updateApp).setPositiveButton(update, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                moveToPlayStore();
            }
        }).setCancelable(false).show().getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.newGreen));
    }

    private void moveToPlayStore(){
        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
        try {
            // Tries the store app's market scheme first. If no activity handles it,
            // ActivityNotFoundException is thrown and the same package opens as a web page
            // instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    private void checkAppVersion(){
        Log.e("versionCode", "3 ..");
        // Sends the fixed value 3 as the version to check.
        RetrofitApi.getInstance().checkAppVersion(3, new RestCallback<MsdaResponse<VersionCheckResponse>>() {
            @Override
            public void onResponse(MsdaResponse<VersionCheckResponse> response) {
                super.onResponse(response);
                // The dialog appears only when data is present, the status is not null, and it
                // equals the name of MUST_BE_UPDATED or UPDATE_AVAILABLE. The null check has to
                // come before equals.
                if(response.isData() && response.getResult().getData().getStatus() != null && (response.getResult().getData().getStatus().equals(AppVersionStatus.MUST_BE_UPDATED.name()) || response.getResult().getData().getStatus().equals(AppVersionStatus.UPDATE_AVAILABLE.name()))){
                    forceUpdateDialog();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
            }

            @Override
            public void onHandledFailure(String errorMessage) {
                super.onHandledFailure(errorMessage);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @OnClick(R.id.registration_button)
    public void moveToRegistrationPage() {
        startActivity(new Intent(LoginActivity.this, UmRegistrationActivity.class));
    }

    @OnClick(R.id.authorisation_button)
    public void moveToAuthorisationPage() {
        startActivity(new Intent(LoginActivity.this, AuthorisationActivity.class));
    }

    @OnClick(R.id.parking_map)
    public void moveToParkingMap() {
        startActivity(new Intent(LoginActivity.this, ZoneMapActivity.class));
    }

    @OnClick({R.id.ge_language})
    void geForLanguage(){
        // Labels are recoloured by hand here because onCreate's highlighting runs only at
        // creation.
        setLanguage(new Locale("ka"));
        geLan.setTextColor(getResources().getColor(R.color.appBlue));
        enLan.setTextColor(getResources().getColor(R.color.appDarkGrey));

    }

    @OnClick({R.id.en_language})
    void engForLanguage(){
        setLanguage(new Locale("en"));
        enLan.setTextColor(getResources().getColor(R.color.appBlue));
        geLan.setTextColor(getResources().getColor(R.color.appDarkGrey));

    }
}
