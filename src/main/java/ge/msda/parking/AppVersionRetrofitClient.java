/*
 * Provides one shared AppVersionService for fetching the version config. It is built by Retrofit
 * on the first getInstance call, with a fixed base URL and Gson conversion of responses.
 */
package ge.msda.parking;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppVersionRetrofitClient {

    private static AppVersionRetrofitClient instance;

    private AppVersionService myApi;

    private AppVersionRetrofitClient() {
        // Uses its own hard-coded base URL, not the value stored through App.savePublicApiBaseUrl.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.municipal.gov.ge")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        myApi = retrofit.create(AppVersionService.class);
    }

    /**
     * Synchronized, so concurrent first calls still create only one client.
     */
    public static synchronized AppVersionRetrofitClient getInstance() {
        if (instance == null) {
            instance = new AppVersionRetrofitClient();
        }
        return instance;
    }


    public AppVersionService getMyApi() {
        return myApi;
    }
}
