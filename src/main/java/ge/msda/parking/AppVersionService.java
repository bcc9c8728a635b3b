/*
 * Declares the single Retrofit GET call that fetches the version configuration wrapped in
 * ResponseResult.
 */
package ge.msda.parking;

import ge.msda.parking.core.response.AppVersionConfigResponse;
import ge.msda.parking.core.response.ResponseResult;

import retrofit2.Call;
import retrofit2.http.GET;

public interface AppVersionService {
    /**
     * The leading slash makes Retrofit resolve the path from the host root, dropping any path in
     * the base URL.
     */
    @GET("/version/config")
    Call<ResponseResult<AppVersionConfigResponse>> getVersionUrl();
}
