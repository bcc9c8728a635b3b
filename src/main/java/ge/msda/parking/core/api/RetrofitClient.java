package ge.msda.parking.core.api;

import android.text.TextUtils;

import ge.msda.parking.App;
import ge.msda.parking.core.api.interceptors.ReceivedAuthenticationInterceptor;
import ge.msda.parking.core.api.utils.ApiUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the client of the public API on the saved base URL and the RetrofitApi that wraps it.
 * Requests carry the saved session token; replies that bring a new one overwrite it.
 */
public final class RetrofitClient {

    /**
     * Public API base URL with a trailing slash, as read by the last construction. The sockets
     * connect to it too.
     */
    public static String BASE_URL;

    private final RetrofitService retrofitService;

    public RetrofitClient() {
        BASE_URL = withTrailingSlash(App.getInstance().getPublicApiBaseUrl());

        OkHttpClient okHttpClient = createOkHttpClient();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(ApiUtils.getGson()))
                .build();

        retrofitService = retrofit.create(RetrofitService.class);
        new RetrofitApi(this);
    }

    /**
     * OkHttp client shared in shape by both API clients: sends the saved token, stores a received
     * one.
     */
    public static OkHttpClient createOkHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new SessionTokenInterceptor())
                .addInterceptor(new ReceivedAuthenticationInterceptor())
                .build();
    }

    /**
     * Retrofit refuses a base URL whose path does not end in "/".
     */
    public static String withTrailingSlash(String url) {
        if (url == null || url.endsWith("/")) {
            return url;
        }
        return url + "/";
    }

    public RetrofitService getRetrofitService() {
        return retrofitService;
    }

    /**
     * Adds the saved session token to every request, read anew each time, when one is saved.
     */
    private static final class SessionTokenInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws java.io.IOException {
            Request request = chain.request();
            String token = App.getInstance().getToken();
            if (!TextUtils.isEmpty(token)) {
                request = request.newBuilder()
                        .header(ReceivedAuthenticationInterceptor.SESSION_TOKEN, token)
                        .build();
            }
            return chain.proceed(request);
        }
    }
}
