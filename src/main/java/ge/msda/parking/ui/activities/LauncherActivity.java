/*
 * Works as the startup screen, deciding where the app goes first. onCreate starts two independent
 * network calls. One stores API base URLs and a session TTL in App. The other checks the app
 * version. It also checks Play services and records a flag when the launch extras carry a "title".
 * Only the version check's onFinish moves on, calling moveTo. moveTo reads mustUpdateApp as it
 * stands at that moment and starts Login, Main or BusinessParking, or just closes. The base URL
 * call is never waited for.
 */
package ge.msda.parking.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindString;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import ge.msda.parking.App;
import ge.msda.parking.AppVersionRetrofitClient;
import ge.msda.parking.R;
import ge.msda.parking.core.api.RetrofitApi;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.response.AppVersionConfigResponse;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.core.response.ResponseResult;
import ge.msda.parking.core.response.VersionCheckResponse;
import ge.msda.parking.core.utils.AppVersionStatus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LauncherActivity extends AppCompatActivity {
	@BindString(R.string.updateApp)
	String updateApp;

	@BindString(R.string.update)
	String update;

	@BindString(R.string.txt_google_play_services_unavailable)
	String txt_google_play_services_unavailable;

	/**
	 * Set to true only inside the version-check response and read only by moveTo.
	 */
	private Boolean mustUpdateApp = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate so the window uses the splash theme.
		setTheme(R.style.SplashTheme);
		super.onCreate(savedInstanceState);
		// Runs without blocking, so navigation can happen before these URLs are saved.
		getBaseUrls();

		// Navigation waits for this request, because moveTo is called from its onFinish.
		checkAppVersion(savedInstanceState);
		checkGooglePlayServicesAvailable();

		final Bundle bundleExtra = getIntent().getExtras();

		if (bundleExtra != null) {
			Log.e("Bundle", bundleExtra.getString("title") + " ");
			// A non-null "title" extra sets the balance-run-out flag in App, whatever its value.
			if (bundleExtra.getString("title") != null) {
				App.getInstance().saveBalanceRunOut(true);
			}
		}
	}

	private void checkGooglePlayServicesAvailable() {
		final GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
		final int status = googleApiAvailability.isGooglePlayServicesAvailable(this);
		// A user-resolvable error makes Play services try to fix itself. The fixed-text toast is
		// shown only while App's flag is true, and the flag is cleared first, so it appears at
		// most once.
		if (status != ConnectionResult.SUCCESS) {
			if (googleApiAvailability.isUserResolvableError(status)) {
				googleApiAvailability.makeGooglePlayServicesAvailable(this);
			}
			if (App.getInstance().getShowGoogleServiceUnable()) {
				App.getInstance().saveShowGoogleServiceUnable(false);
				Toast.makeText(
					this,
					"Google Play \u10e1\u10d4\u10e0\u10d5\u10d8\u10e1\u10d4\u10d1\u10d8 \u10db\u10d8\u10e3\u10ec\u10d5\u10d3\u10dd\u10db\u10d4\u10da\u10d8\u10d0 \u10d7\u10e5\u10d5\u10d4\u10dc\u10e1 \u10db\u10dd\u10ec\u10e7\u10dd\u10d1\u10d8\u10da\u10dd\u10d1\u10d0\u10d6\u10d4. \u10d6\u10dd\u10d2\u10d8\u10d4\u10e0\u10d7\u10db\u10d0 \u10e4\u10e3\u10dc\u10e5\u10ea\u10d8\u10d0\u10db \u10e8\u10d4\u10d8\u10eb\u10da\u10d4\u10d1\u10d0 \u10d0\u10e0 \u10d8\u10db\u10e3\u10e8\u10d0\u10dd\u10e1 \u10e1\u10ec\u10dd\u10e0\u10d0\u10d3.",
					Toast.LENGTH_SHORT
				).show();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void moveTo(final Bundle savedInstanceState) {
		Intent intent;
		// EXIT stays 0 unless this is a fresh start whose extras carry it. On a restore from saved
		// state, the extra is ignored.
		int EXIT = 0;
		if (savedInstanceState == null) {
			final Bundle extras = getIntent().getExtras();
			if (extras != null) {
				EXIT = extras.getInt("EXIT", 0);
			}
		}

		// An update status wins over everything else: the user is logged out and sent to login,
		// even when EXIT is -1.
		if (mustUpdateApp) {
			App.getInstance().logOut();
			intent = new Intent(this, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finishAffinity();
		} else if (EXIT == -1) {
			if (App.getInstance() != null) {
				App.getInstance().logOut();
			}
			finishAffinity();
		} else {
			if (App.getInstance() != null) {
				// A logged-in user goes to the business screen when the switch flag is set,
				// otherwise to the main screen. Anyone else is logged out and sent to login.
				if (App.getInstance().isLoggedIn()) {
					if (App.getInstance().getSwitchToBusiness()) {
						intent = new Intent(this, BusinessParkingActivity.class);
					} else {
						intent = new Intent(this, MainActivity.class);
					}
				} else {
					App.getInstance().logOut();
					intent = new Intent(this, LoginActivity.class);
				}
			} else {
				intent = new Intent(this, LoginActivity.class);
			}
			// Starting the next screen with these flags and then finishAffinity keeps the launcher
			// out of the back stack.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finishAffinity();
		}
	}

	private void getBaseUrls() {
		// On success, both base URLs are saved as returned. The TTL is saved only when the session
		// and its TTL are non-null. A failure is only logged, and earlier saved values stay as
		// they are.
		AppVersionRetrofitClient.getInstance().getMyApi().getVersionUrl().enqueue(new Callback<ResponseResult<AppVersionConfigResponse>>() {
			@Override
			public void onResponse(Call<ResponseResult<AppVersionConfigResponse>> call, Response<ResponseResult<AppVersionConfigResponse>> response) {
				if (response.isSuccessful()) {
					final AppVersionConfigResponse responseResult = response.body().getData();
					App.getInstance().savePublicApiBaseUrl(responseResult.publicApi );
					App.getInstance().saveTtcApiBaseUrl(responseResult.ttcApi);
					if (responseResult.session != null && responseResult.session.getTtl() != null) {
						App.getInstance().saveTtl(responseResult.session.getTtl());
					}
				}
			}

			@Override
			public void onFailure(Call<ResponseResult<AppVersionConfigResponse>> call, Throwable t) {
				Log.e("getBaseUrls", t.getMessage() + "error !");
			}
		});
	}

	private void checkAppVersion(Bundle savedInstanceState) {
		// The literal 3 is sent as the version code and written to the log.
		int versionCode = 3;
		Log.e("versionCode", versionCode + " ..");
		RetrofitApi.getInstance().checkAppVersion(versionCode, new RestCallback<MsdaResponse<VersionCheckResponse>>() {
			@Override
			public void onResponse(MsdaResponse<VersionCheckResponse> response) {
				super.onResponse(response);
				if (response.isData()) {
					// The status is compared with the enum constant names as strings. Either
					// MUST_BE_UPDATED or UPDATE_AVAILABLE sets the flag, and any other value
					// leaves it false.
					if (response.getResult().getData().getStatus() != null) {
						if (response.getResult().getData().getStatus().equals(AppVersionStatus.MUST_BE_UPDATED.name()) ||
							response.getResult().getData().getStatus().equals(AppVersionStatus.UPDATE_AVAILABLE.name())) {
							mustUpdateApp = true;
						}
					}
				}
			}

			@Override
			public void onFailure(Throwable t) {
				super.onFailure(t);
			}

			@Override
			public void onHandledFailure(String failureMsg) {
				super.onHandledFailure(failureMsg);
			}

			// Navigation runs from here rather than from onResponse, so it also happens after a
			// failure, with mustUpdateApp still false.
			@Override
			public void onFinish() {
				super.onFinish();
				LauncherActivity.this.moveTo(savedInstanceState);
			}
		});
	}
}
