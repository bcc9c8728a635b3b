/*
 * Declares the Retrofit endpoints behind PassApi; Retrofit generates the implementation and
 * resolves each relative path against the client's base URL. GET methods carry their inputs as
 * path or query parameters, while POST methods send a Gson JsonObject body built by the caller.
 */
package ge.msda.parking.core.api.passapi;

import com.google.gson.JsonObject;

import ge.msda.parking.core.response.ActiveCardData;
import ge.msda.parking.core.response.CartHistoryResponseData;
import ge.msda.parking.core.response.Data;
import ge.msda.parking.core.response.Fine;
import ge.msda.parking.core.response.FineDetailsData;
import ge.msda.parking.core.response.ResponseResult;
import ge.msda.parking.core.response.SmsSubscribeCkeckResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

interface PassRetrofitService {
    /**
     * The 41 is part of the path itself, so this request takes no parameters.
     */
    @GET("api/dictionaries/41")
    Call<Data> getDictionaries();

    /**
     * The plate number is inserted into the path and URL-encoded by Retrofit; the other arguments
     * go into the query string.
     */
    @GET("api/cards/current/{cardGovNumber}")
    Call<ActiveCardData> checkGovNumberAndCards(@Path("cardGovNumber") String cardGovNumber,
                                                @Query("clientId") int clientId,
                                                @Query("ownerCode") String ownerCode,
                                                @Query("transitOrForeignCar") int transitOrForeignCar,
                                                @Query("lang") String language);

    /**
     * A POST that also sends clientId in the query alongside the JSON body.
     */
    @POST("api/cards")
    Call<CartHistoryResponseData> getCards(@Query("clientId") int clientId, @Body JsonObject body);

    /**
     * Only the response type sets this POST apart: the result is delivered as a String.
     */
    @POST("api/payments")
    Call<String> buyPass(@Body JsonObject body);

    @POST("api/smsSubscribe/request")
    Call<ResponseResult<Object>> smsSubscribe(@Body JsonObject body);

    @POST("api/smsSubscribe/activate")
    Call<ResponseResult<List<Boolean>>> smsActivate(@Body JsonObject body);

    @POST("api/smsSubscribe/stop")
    Call<ResponseResult<List<Boolean>>> smsSubscribeStop(@Body JsonObject body);

    @GET("api/smsSubscribe/checkByCarNo")
    Call<ResponseResult<SmsSubscribeCkeckResponse>> smsCheck(@Query("carNo") String carNo,
                                                             @Query("clientId") int clientId,
                                                             @Query("lang") String lang);

    /**
     * isTransit is an Integer, so a null from the caller leaves the isTransit query out, since
     * Retrofit skips null query values; page and size are int and are always sent.
     */
    @GET("api/fines/load/unPayed")
    Call<ResponseResult<List<Fine>>> loadUnPayedFines(@Query("carNo") String carNo,
                                                      @Query("ownerCode") String ownerCode,
                                                      @Query("isTransit") Integer isTransit,
                                                      @Query("page") int page,
                                                      @Query("size") int size);

    @GET("api/fines/load/payed")
    Call<ResponseResult<List<Fine>>> loadPayedFines(@Query("carNo") String carNo,
                                                    @Query("ownerCode") String ownerCode,
                                                    @Query("isTransit") Integer isTransit,
                                                    @Query("page") int page,
                                                    @Query("size") int size);

    /**
     * fineId fills the path segment, so each fine's details come from its own URL.
     */
    @GET("api/fines/{fineId}/details")
    Call<ResponseResult<FineDetailsData>> getFineDetails(@Path("fineId") Long fineId);
}
