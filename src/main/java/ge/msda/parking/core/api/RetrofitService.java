/*
 * Declares the HTTP endpoints the app calls for accounts, vehicles, parking sessions, payments,
 * cards, device tokens, organisations and translations, as a Retrofit interface that Retrofit
 * implements at runtime. Each method returns an unexecuted Call: nothing is sent until the caller
 * runs execute() or enqueue(), and a Call runs only once, so a retry needs clone(). Request bodies
 * are loose JsonObject values, so their field names are not checked at compile time. Each reply is
 * converted into the wrapper type given as the method's type argument. Paths beginning with a
 * slash resolve from the host root, and the others are appended to the configured base URL.
 */
package ge.msda.parking.core.api;

import com.google.gson.JsonObject;

import ge.msda.parking.core.request.EmailVerificationResponse;
import ge.msda.parking.core.response.ActivatedCardResponse;
import ge.msda.parking.core.response.AuthResponse;
import ge.msda.parking.core.response.BaseResponse;
import ge.msda.parking.core.response.BusinessCar;
import ge.msda.parking.core.response.Car;
import ge.msda.parking.core.response.CarActionResponse;
import ge.msda.parking.core.response.CarFreeParkings;
import ge.msda.parking.core.response.CreditCard;
import ge.msda.parking.core.response.DeviceTokenResponse;
import ge.msda.parking.core.response.EmailVerifyResponse;
import ge.msda.parking.core.response.FreeParkingPolygons;
import ge.msda.parking.core.response.HistoryResponse;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.core.response.NonResident;
import ge.msda.parking.core.response.Organisation;
import ge.msda.parking.core.response.PageUrl;
import ge.msda.parking.core.response.ParkingUser;
import ge.msda.parking.core.response.PayWithCardResponse;
import ge.msda.parking.core.response.PhoneVerificationResponse;
import ge.msda.parking.core.response.PriceInfo;
import ge.msda.parking.core.response.ProfileInfoCheckResponse;
import ge.msda.parking.core.response.RealEstateResponse;
import ge.msda.parking.core.response.RecoveryStartResponse;
import ge.msda.parking.core.response.RegistrationUser;
import ge.msda.parking.core.response.Resident;
import ge.msda.parking.core.response.StartDetails;
import ge.msda.parking.core.response.TranslateRes;
import ge.msda.parking.core.response.TwoFaSendResponse;
import ge.msda.parking.core.response.TwoFaSubmitResponse;
import ge.msda.parking.core.response.User;
import ge.msda.parking.core.response.VerifyOptions;
import ge.msda.parking.core.response.VersionCheckResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * No method declares a token or session parameter, so calls such as logout and checkUser carry
 * only what the underlying client adds to every request.
 */
public interface RetrofitService {
    //User
    @POST("um/user")
    Call<MsdaResponse<RegistrationUser>> register(@Body JsonObject body);

    /**
     * Retrofit URL-encodes the userId into the path; a null Long makes Retrofit throw when it
     * builds the request instead of sending it.
     */
    @GET("um/user/{userId}/token/sms")
    Call<MsdaResponse<RegistrationUser>> resendSms(@Path("userId") Long userId);

    @POST("um/user/activate")
    Call<MsdaResponse<User>> activate(@Body JsonObject body);

    @POST("session")
    Call<MsdaResponse<User>> login(@Body JsonObject body);

    /**
     * Call<Void> tells Retrofit to discard the response body, so the caller sees only the HTTP
     * status and headers.
     */
    @DELETE("session")
    Call<Void> logout();

    @GET("parking/person/check")
    Call<MsdaResponse<ParkingUser>> checkUser();

    @GET("parking/person/countUnPayedFines")
    Call<MsdaResponse<Integer>> countUnPayedFines();

    /**
     * Both the path id and the JsonObject body are sent; the converter serializes the body exactly
     * as the caller built it.
     */
    @PUT("parking/person/add-vehicle-fine-subscribe/{id}")
    Call<MsdaResponse<Car>> addFineToVehicle(@Path("id") Long id, @Body JsonObject body);

    @POST("parking/person/vehicle")
    Call<MsdaResponse<Car>> addCar(@Body JsonObject body);

    @POST("parking/person/vehicleForFine")
    Call<MsdaResponse<Car>> addVehicleForFine(@Body JsonObject body);

    @DELETE("parking/person/vehicleForFine/{id}")
    Call<MsdaResponse<CarActionResponse>> deleteCarFromFine(@Path("id") Long id);

    @PUT("parking/person/vehicle/{id}")
    Call<MsdaResponse<CarActionResponse>> editCar(@Path("id") Long id, @Body JsonObject data);

    @DELETE("parking/person/vehicle/{id}")
    Call<MsdaResponse<CarActionResponse>> deleteCar(@Path("id") Long id);

    @GET("parking/person/vehicles")
    Call<MsdaResponse<List<Car>>> getCarsByUser();

    @GET("parking/person/fineSubscribedVehicles")
    Call<MsdaResponse<List<Car>>> fineSubscribedVehicles();

    @GET("parking/person/vehicle/{carId}/places")
    Call<MsdaResponse<List<CarFreeParkings>>> getFreeParkingUsingCar(@Path("carId") Long carId);

    /**
     * page and size are primitive ints, so they are always sent, while a null govNumber is left
     * out because Retrofit skips null query values; govNumber "AB123CD", page 0, size 20 gives
     * parking/history?govNumber=AB123CD&page=0&size=20.
     */
    @GET("parking/history")
    Call<MsdaResponse<List<StartDetails>>> history(
            @Query("govNumber") String govNumber,
            @Query("page") int page,
            @Query("size") int size);

    /**
     * Unlike history, this takes no paging arguments and filters by organizationId, which is also
     * dropped from the query when null.
     */
    @GET("business-parking/parking/history/get")
    Call<MsdaResponse<List<HistoryResponse>>> getBusinessHistory(
            @Query("govNumber") String govNumber,
            @Query("organizationId") Long organizationId);

    @GET("parking/places")
    Call<MsdaResponse<List<FreeParkingPolygons>>> getPlaces();

    @GET("parking")
    Call<MsdaResponse<StartDetails>> getActiveParking();

    @GET("business-parking/parking/active/info")
    Call<MsdaResponse<StartDetails>> businessActiveParkings();

    /**
     * With a base URL whose path is api/, this request goes to /parking/history/5 on the same
     * host, not /api/parking/history/5, while the history call above does include the api segment.
     */
    @GET("/parking/history/{id}")
    Call<MsdaResponse<StartDetails>> getParkingById(@Path("id") Long id);

    /**
     * clientId is a primitive int, so it is always in the query string, even when it is zero.
     */
    @GET("parking/payment/{id}")
    Call<MsdaResponse<PayWithCardResponse>> getPaymentById(@Path("id") Long id, @Query("clientId") int clientId);

    @Headers("Platform: Mobile")
    @POST("parking/payment")
    Call<MsdaResponse<PageUrl>> payment(@Query("clientId") int clientId, @Body JsonObject body);

    @POST("parking/payment/credit-card/{cardId}")
    Call<MsdaResponse<PayWithCardResponse>> payWithRegisteredCard(@Path("cardId") Long cardId, @Query("clientId") int clientId, @Body JsonObject body);

    @POST("parking")
    Call<MsdaResponse<StartDetails>> start(@Body JsonObject body);

    /**
     * All three ids go in the query string and the POST has no body; any id passed as null is left
     * out of the URL.
     */
    @POST("business-parking/parking/start")
    Call<MsdaResponse<StartDetails>> startBusinessParking(@Query("carId") Long carId, @Query("organizationId") Long organizationId, @Query("placeId") Long placeId);

    /**
     * A personal session is stopped with a DELETE on its id, while stopBusinessParking uses a POST
     * to a stop sub-path; both return StartDetails.
     */
    @DELETE("parking/{parkingId}")
    Call<MsdaResponse<StartDetails>> stop(@Path("parkingId") Long parkingId);

    @POST("business-parking/parking/{id}/stop")
    Call<MsdaResponse<StartDetails>> stopBusinessParking(@Path("id") Long id);

    @GET("parking/place/zone/{zone}/place/{placeNo}")
    Call<MsdaResponse<PriceInfo>> getPriceList(@Path("zone") String zone, @Path("placeNo") String placeNo);

    @GET("/parking/place/{id}")
    Call<MsdaResponse<PriceInfo>> lotPriceList(@Path("id") Long id);

    @GET("/business-parking/parking/place/{uniqueNumber}")
    Call<MsdaResponse<PriceInfo>> lotPriceListByLotNumber(@Path("uniqueNumber") String uniqueNumber);

    @GET("business-parking/parking/place/{lot}")
    Call<MsdaResponse<PriceInfo>> getBusinessPriceList(@Path("lot") String lot);

    @GET("parking/person/real-estate/{cadCode}/places")
    Call<MsdaResponse<List<FreeParkingPolygons>>> getFreeParkings(@Path("cadCode") String cadCode);

    /**
     * The four Doubles describe a box by its left, right, top and bottom edges; an edge passed as
     * null is omitted from the query, so the server receives fewer bounds.
     */
    @GET("/business-parking/parking/place/for-screen")
    Call<MsdaResponse<List<FreeParkingPolygons>>> getParkingForScreen(
            @Query("left") Double left,
            @Query("right") Double right,
            @Query("top") Double top,
            @Query("bottom") Double bottom
    );

    @GET("parking/person/real-estates")
    Call<MsdaResponse<List<RealEstateResponse>>> getRealEstate();

    @GET("parking/credit-card")
    Call<MsdaResponse<List<CreditCard>>> getCreditCards(@Query("clientId") int clientId);

    @HTTP(method = "DELETE", path = "parking/credit-card/{cardId}", hasBody = false)
    Call<MsdaResponse<Void>> deleteCard(@Path("cardId") Long cardId, @Query("clientId") int clientId);

    @POST("parking/credit-card/{cardId}/activate")
    Call<MsdaResponse<ActivatedCardResponse>> activateCard(@Path("cardId") Long cardId, @Query("clientId") int clientId);


    /**
     * Posts to a v3 session path and returns an AuthResponse, whereas login returns a User from
     * the plain session path.
     */
    @POST("v3/session/mobile")
    Call<MsdaResponse<AuthResponse>> newUmLogin(@Body JsonObject data);

    @POST("pns/zoneParking/register/android/device")
    Call<MsdaResponse<DeviceTokenResponse>> registerDeviceToken(@Body JsonObject data);

    /**
     * No token or id is passed, so the request does not name which device registration to remove;
     * the trailing slash stays in the path.
     */
    @DELETE("pns/")
    Call<MsdaResponse<Void>> deleteDeviceToken();

    /**
     * The app and platform segments are fixed in the path and only the Integer version varies; a
     * null version makes Retrofit fail the call before sending.
     */
    @GET("/version/manager/PARKING_TBILISI_ANDROID/ANDROID/{currentVersion}")
    Call<MsdaResponse<VersionCheckResponse>> checkAppVersion(@Path("currentVersion") Integer currentVersion);

    /**
     * Returns BaseResponse rather than MsdaResponse, so its reply is parsed with a different
     * wrapper from the calls around it.
     */
    @POST("/um/user/{username}/forgot-password/by-phone")
    Call<BaseResponse<Void>> resetPassword(@Path("username") String username);

    /**
     * The token travels URL-encoded in the path, and the new password data goes in the JSON body.
     */
    @PUT("/um/user/token/{token}/password")
    Call<MsdaResponse<Void>> resetPasswordEdit(@Path("token") String token, @Body JsonObject body);

    @GET("/um/user/{username}/exists")
    Call<MsdaResponse<Boolean>> checkUsername(@Path("username") String username);

    //SDA
    @GET("/sda/v2/person/validate/{pid}/{lastName}")
    Call<MsdaResponse<Resident>> residentValidate(@Path("pid") String pid, @Path("lastName") String lastName);

    //OTO
    @POST("/oto/cross/search")
    Call<MsdaResponse<NonResident>> nonResidentValidate(@Body JsonObject data);

    //Business
    @GET("business-parking/car")
    Call<MsdaResponse<List<BusinessCar>>> getBusinessCars(@Query("organizationId") Long organizationId);

    /**
     * Takes no organisation argument, so the list depends only on what the client sends with every
     * request.
     */
    @GET("business-parking/person/organization")
    Call<MsdaResponse<List<Organisation>>> getOrganisations();

    /**
     * The code is sent as a query parameter on a bodiless POST; the Boolean payload holds the
     * server's answer.
     */
    @POST("business-parking/person/organization")
    Call<MsdaResponse<Boolean>> addOrganisation(@Query("code") String code);

    @GET("translations")
    Call<MsdaResponse<List<TranslateRes>>> getTranslates();

    //UM
    @POST("/um/v3/user/validate/pid")
    Call<MsdaResponse<Object>> checkPersonPid(@Body JsonObject body);

    /**
     * sendRecovery returns a TwoFaSendResponse, while submitRecovery returns an untyped Object, so
     * callers must inspect that payload without a fixed shape.
     */
    @POST("/um/v3/user/recovery-verification/send")
    Call<MsdaResponse<TwoFaSendResponse>> sendRecovery(@Body JsonObject body);

    @POST("/um/v3/user/recovery-verification/submit")
    Call<MsdaResponse<Object>> submitRecovery(@Body JsonObject body);

    /**
     * The one v3 user call with neither a body nor parameters; it returns VerifyOptions, and the
     * trailing slash is kept literally in the URL.
     */
    @POST("/um/v3/user/password/reset/")
    Call<MsdaResponse<VerifyOptions>> startPasswordChange();

    @POST("/um/v3/user/send-verification/sms")
    Call<MsdaResponse<TwoFaSendResponse>> smsVerification(@Body JsonObject body);

    /**
     * Send and resend return the same TwoFaSendResponse type and differ only in path, so a caller
     * can handle both replies with one code path.
     */
    @POST("/um/v3/user/two-Fa/send")
    Call<MsdaResponse<TwoFaSendResponse>> twoFaSend(@Body JsonObject body);

    @POST("/um/v3/user/two-Fa/resend")
    Call<MsdaResponse<TwoFaSendResponse>> twoFaResend(@Body JsonObject body);

    /**
     * TwoFaSubmitResponse is also the payload of fillInsuficient, umRegistration and umSession, so
     * one parser serves all four replies.
     */
    @POST("/um/v3/user/two-Fa/submit")
    Call<MsdaResponse<TwoFaSubmitResponse>> twoFaSubmit(@Body JsonObject body);

    @POST("/um/v3/user/fill-insuficient")
    Call<MsdaResponse<TwoFaSubmitResponse>> fillInsuficient(@Body JsonObject body);

    @POST("/um/v3/user/send-verification/email")
    Call<MsdaResponse<EmailVerifyResponse>> emailVerification(@Body JsonObject body);

    @POST("/um/v3/user/merge/input")
    Call<MsdaResponse<Object>> mergeUsers(@Body JsonObject body);

    /**
     * Returns a plain String payload, as profileContactSubmit does, instead of a structured
     * response type.
     */
    @POST("/um/v3/user/verification")
    Call<MsdaResponse<String>> verificationSubmit(@Body JsonObject body);

    @POST("/um/v3/profile/info/check")
    Call<MsdaResponse<ProfileInfoCheckResponse>> profileInfoCheck(@Body JsonObject body);

    @POST("/um/v3/profile/send-verification/sms")
    Call<MsdaResponse<PhoneVerificationResponse>> profilePhoneVerification(@Body JsonObject body);

    @POST("/um/v3/profile/send-verification/email")
    Call<MsdaResponse<EmailVerificationResponse>> profileEmailVerification(@Body JsonObject body);

    @POST("/um/v3/profile/contact/change")
    Call<MsdaResponse<Void>> profileContactChange(@Body JsonObject body);

    @POST("/um/v3/profile/contact/submit")
    Call<MsdaResponse<String>> profileContactSubmit(@Body JsonObject body);

    @POST("/um/v3/profile/info/change")
    Call<MsdaResponse<Void>> profileUserInfoChange(@Body JsonObject body);

    @POST("/um/v3/user/external/register/mobile")
    Call<MsdaResponse<TwoFaSubmitResponse>> umRegistration(@Body JsonObject body);

    /**
     * A GET on the v3 session with no arguments, returning the same TwoFaSubmitResponse type as
     * two-factor submission.
     */
    @GET("/v3/session")
    Call<MsdaResponse<TwoFaSubmitResponse>> umSession();

    @POST("/um/v3/user/password/change")
    Call<MsdaResponse<Object>> changePassword(@Body JsonObject body);

    @POST("/um/v3/user/password/reset/verification/send")
    Call<MsdaResponse<TwoFaSendResponse>> startChangePassword(@Body JsonObject body);

    @POST("/um/v3/user/password/reset/verification/submit")
    Call<MsdaResponse<Object>> submitChangePassword(@Body JsonObject body);

    @POST("/um/v3/user/recovery/change")
    Call<MsdaResponse<Object>> finishRecovery(@Body JsonObject body);

    @POST("/um/v3/user/temp-pass/change")
    Call<MsdaResponse<Object>> tempPasswordChange(@Body JsonObject body);

    /**
     * startRecovery returns a RecoveryStartResponse, while finishRecovery posts to recovery/change
     * and returns an untyped Object.
     */
    @POST("/um/v3/user/password/recovery")
    Call<MsdaResponse<RecoveryStartResponse>> startRecovery(@Body JsonObject body);

}
