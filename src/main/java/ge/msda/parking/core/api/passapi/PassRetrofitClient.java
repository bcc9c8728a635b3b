package ge.msda.parking.core.api.passapi;

import ge.msda.parking.App;
import ge.msda.parking.core.api.RetrofitClient;
import ge.msda.parking.core.api.utils.ApiUtils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the client of the TTC (pass) API on the saved base URL and the PassApi that wraps it.
 */
public final class PassRetrofitClient {

    private final PassRetrofitService passRetrofitService;

    public PassRetrofitClient() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(RetrofitClient.withTrailingSlash(App.getInstance().getTtcApiBaseUrl()))
                .client(RetrofitClient.createOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(ApiUtils.getGson()))
                .build();

        passRetrofitService = retrofit.create(PassRetrofitService.class);
        new PassApi(this);
    }

    PassRetrofitService getPassRetrofitService() {
        return passRetrofitService;
    }
}
