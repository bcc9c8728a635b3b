/*
 * Reads the SESSION-TOKEN header from each response passing through the OkHttp chain and, when it
 * is present, saves its value in the default shared preferences under PREF_TOKEN; the response is
 * returned unchanged.
 */
package ge.msda.parking.core.api.interceptors;

import android.preference.PreferenceManager;

import ge.msda.parking.MainApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * We need in this Interceptor retrieve field from headers and save it in the DefaultSharedPreferences
 */
public final class ReceivedAuthenticationInterceptor implements Interceptor {

    public static final String SESSION_TOKEN = "SESSION-TOKEN";

    @Override public Response intercept(Chain chain) throws IOException {
        final Response response = chain.proceed(chain.request());

        // An empty list means no token came back, so any token already saved is kept.
        if (!response.headers(SESSION_TOKEN).isEmpty()) {
            final String token = response.header(SESSION_TOKEN);

            PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance()).edit()
                    .putString("PREF_TOKEN", token)
                    .apply();
        }

        return response;
    }
}
