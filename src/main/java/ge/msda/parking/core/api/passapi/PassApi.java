/*
 * Issues the parking-pass and fine requests through a PassRetrofitService taken from the client
 * given to the constructor. Every method follows the same three steps: it builds the Call,
 * registers it with the RestCallback so the caller can cancel it, then enqueues it asynchronously
 * inside a RetrofitCallback that routes the outcome back. The constructor also publishes the
 * instance through a static field for global access.
 */
package ge.msda.parking.core.api.passapi;

import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.api.model.RetrofitCallback;
import ge.msda.parking.core.api.utils.ApiUtils;
import ge.msda.parking.core.request.ActivePassCardRequest;
import ge.msda.parking.core.request.PassPaymentRequestBody;
import ge.msda.parking.core.request.SmsActivateRequestBody;
import ge.msda.parking.core.request.SmsSubscribeRequestBody;
import ge.msda.parking.core.request.SmsSubscribeStopRequestBody;
import ge.msda.parking.core.response.ActiveCardData;
import ge.msda.parking.core.response.CartHistoryResponseData;
import ge.msda.parking.core.response.Data;
import ge.msda.parking.core.response.Fine;
import ge.msda.parking.core.response.FineDetailsData;
import ge.msda.parking.core.response.ResponseResult;
import ge.msda.parking.core.response.SmsSubscribeCkeckResponse;

import java.util.List;

import retrofit2.Call;

public final class PassApi {

    private PassRetrofitService retrofitService;
    /**
     * Holds the most recently constructed instance; getPassApiInstance returns null until a
     * PassApi has been built.
     */
    private static PassApi apiInstance;

    public PassApi(PassRetrofitClient passRetrofitClient) {
        this.retrofitService = passRetrofitClient.getPassRetrofitService();
        // Each new PassApi replaces the shared instance, so callers of getPassApiInstance get the
        // latest one.
        PassApi.apiInstance = this;
    }

    public static PassApi getPassApiInstance() {
        return apiInstance;
    }

    public void dictionaries(final RestCallback<Data> callback) {
        Call<Data> dictionaries = retrofitService.getDictionaries();
        // setCall comes before enqueue so that a cancel through the callback has this Call to act
        // on as soon as the request starts.
        callback.setCall(dictionaries);
        dictionaries.enqueue(new RetrofitCallback<>(callback));
    }

    public void checkGovNumberAndCards(String govNumber, String ownerCode, int isTransit, String lang, final RestCallback<ActiveCardData> callback) {
        // The value 41 is sent as clientId; ownerCode, isTransit and lang pass through unchanged.
        Call<ActiveCardData> call = retrofitService
                .checkGovNumberAndCards(govNumber, 41, ownerCode, isTransit, lang);
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    public void getCardHistory(ActivePassCardRequest data, final RestCallback<CartHistoryResponseData> callback) {
        // The request object is turned into a JsonObject by ApiUtils.getObjectJson and sent as the
        // POST body, with 41 as clientId.
        Call<CartHistoryResponseData> call = retrofitService.getCards(41, ApiUtils.getObjectJson(data));
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    public void payment(PassPaymentRequestBody data, final RestCallback<String> callback) {
        Call<String> call = retrofitService.buyPass(ApiUtils.getObjectJson(data));
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    public void smsSubscribe(SmsSubscribeRequestBody requestBody, final RestCallback<ResponseResult<Object>> callback) {
        // The SMS requests wrap their body in the request-package Data class before conversion,
        // unlike payment and getCardHistory, which convert their objects directly.
        Call<ResponseResult<Object>> call = retrofitService.smsSubscribe(ApiUtils.getObjectJson(new ge.msda.parking.core.request.Data<>(requestBody)));
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    public void smsActivate(SmsActivateRequestBody requestBody, final RestCallback<ResponseResult<List<Boolean>>> callback) {
        Call<ResponseResult<List<Boolean>>> call = retrofitService.smsActivate(ApiUtils.getObjectJson(new ge.msda.parking.core.request.Data<>(requestBody)));
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    public void smsActivateStop(SmsSubscribeStopRequestBody requestBody, final RestCallback<ResponseResult<List<Boolean>>> callback) {
        Call<ResponseResult<List<Boolean>>> call = retrofitService.smsSubscribeStop(ApiUtils.getObjectJson(new ge.msda.parking.core.request.Data<>(requestBody)));
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Here clientId comes from the caller, not the fixed 41.
     */
    public void smsCheck(String carNo, int clientId, String lang, final RestCallback<ResponseResult<SmsSubscribeCkeckResponse>> callback) {
        Call<ResponseResult<SmsSubscribeCkeckResponse>> call = retrofitService.smsCheck(carNo, clientId, lang);
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    public void getUnPayedFines(String carNo, String ownerCode, Integer isTransit, Integer page, Integer size, final RestCallback<ResponseResult<List<Fine>>> callback) {
        // page and size are boxed here but the service takes int, so null values throw a
        // NullPointerException on unboxing; a null isTransit is allowed, and Retrofit then omits
        // that query.
        Call<ResponseResult<List<Fine>>> call = retrofitService.loadUnPayedFines(carNo, ownerCode, isTransit, page, size);
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    public void getPayedFines(String carNo, String ownerCode, Integer isTransit, Integer page, Integer size, final RestCallback<ResponseResult<List<Fine>>> callback) {
        // Same parameters and null rules as getUnPayedFines, sent to the payed-fines endpoint.
        Call<ResponseResult<List<Fine>>> call = retrofitService.loadPayedFines(carNo, ownerCode, isTransit, page, size);
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    public void getFineDetailsById(Long id, final RestCallback<ResponseResult<FineDetailsData>> callback) {
        Call<ResponseResult<FineDetailsData>> call = retrofitService.getFineDetails(id);
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }
}
