/*
 * Wraps each remote operation of the parking service in one method that turns plain arguments into
 * a request and starts the matching RetrofitService call. Most methods follow the same path: build
 * a request object, wrap it in Data, convert that to a JsonObject through ApiUtils.getObjectJson,
 * get a Call from the service, hand the Call to the caller's RestCallback through setCall, then
 * enqueue it with a RetrofitCallback that wraps the RestCallback. Two methods, getCarsByUserSync
 * and getHistorySync, instead run the Call on the current thread and return the raw Retrofit
 * Response. The constructor reads the RetrofitService once from the RetrofitClient, and all
 * methods share it. The constructor also stores the object in a static field read by getInstance,
 * so getInstance yields nothing until a constructor has run.
 */
package ge.msda.parking.core.api;

import com.google.gson.JsonObject;

import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.api.model.RetrofitCallback;
import ge.msda.parking.core.api.utils.ApiUtils;
import ge.msda.parking.core.request.Activate;
import ge.msda.parking.core.request.AddFineToExistingCar;
import ge.msda.parking.core.request.AuthRequestBody;
import ge.msda.parking.core.request.Authentication;
import ge.msda.parking.core.request.ChangePasswordRequest;
import ge.msda.parking.core.request.ContactChangeRequest;
import ge.msda.parking.core.request.Data;
import ge.msda.parking.core.request.DeviceTokenRequestBody;
import ge.msda.parking.core.request.EmailVerificationRequest;
import ge.msda.parking.core.request.EmailVerificationResponse;
import ge.msda.parking.core.request.EmailVerifyRequest;
import ge.msda.parking.core.request.FillDataFields;
import ge.msda.parking.core.request.FinishRecoveryRequest;
import ge.msda.parking.core.request.ParkingType;
import ge.msda.parking.core.request.PaymentReq;
import ge.msda.parking.core.request.PhoneVerifircationRequest;
import ge.msda.parking.core.request.PidNumber;
import ge.msda.parking.core.request.ProfileUserInfoChangeRequest;
import ge.msda.parking.core.request.RecoveryStartRequest;
import ge.msda.parking.core.request.Registration;
import ge.msda.parking.core.request.ResetPassword;
import ge.msda.parking.core.request.SmsVerifyRequest;
import ge.msda.parking.core.request.StartParking;
import ge.msda.parking.core.request.SubmitRecoverRequest;
import ge.msda.parking.core.request.TwoFaSendRequest;
import ge.msda.parking.core.request.TwoFaSubmitRequest;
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
import ge.msda.parking.core.response.PublicRegistry;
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

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public final class RetrofitApi {

    /**
     * Service proxy read from the RetrofitClient. Every method asks it for a new Call because a
     * Retrofit Call can be executed or enqueued only once.
     */
    private RetrofitService retrofitService;

    /**
     * Holds the last RetrofitApi built. It stays null until the first construction, and each later
     * construction replaces it.
     */
    private static RetrofitApi instance;

    /**
     * Reads the service from the client only once, so this instance keeps that service even if the
     * client later hands out another.
     */
    public RetrofitApi(RetrofitClient retrofitClient) {
        this.retrofitService = retrofitClient.getRetrofitService();
        // Storing the instance here makes getInstance return the most recently built RetrofitApi,
        // whichever RetrofitClient it was built with.
        instance = this;
    }

    /**
     * Returns null if no RetrofitApi has been constructed yet, so one must be created before
     * static access.
     */
    public static RetrofitApi getInstance() {
        return instance;
    }

    /**
     * Sends the username, password and privateLogin flag together as one AuthRequestBody. The
     * Boolean is passed on as given, so a null flag reaches the request object unchanged.
     */
    public void newLogin(final String username,
                         final String password,
                         final Boolean privateLogin,
                         final RestCallback<MsdaResponse<AuthResponse>> callback) {

        AuthRequestBody request =
                new AuthRequestBody(username, password, privateLogin);
        // The Data wrapper, not the bare request, is what ApiUtils.getObjectJson turns into the
        // JsonObject body. Every body-sending method in this class wraps its request the same way.
        JsonObject requestObject =
                ApiUtils.getObjectJson(new Data<>(request));
        Call<MsdaResponse<AuthResponse>> call
                = retrofitService.newUmLogin(requestObject);
        // setCall comes before enqueue so the callback already holds this Call by the time
        // Retrofit delivers any result.
        callback.setCall(call);
        // enqueue returns at once. The outcome reaches the caller only through the
        // RetrofitCallback wrapping the RestCallback, and the same two steps end every
        // asynchronous method below.
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Builds no body and takes no argument. The reply type is the same TwoFaSubmitResponse that
     * twoFaSubmit, fillInsuficient and umRegistration yield.
     */
    public void umSession(final RestCallback<MsdaResponse<TwoFaSubmitResponse>> callback) {
        Call<MsdaResponse<TwoFaSubmitResponse>> call
                = retrofitService.umSession();
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * uuid and type go into one TwoFaSendRequest. twoFaResend builds an identical body and differs
     * only in the service method it calls, so a change to the request shape affects both.
     */
    public void twoFaSend(final String uuid, final String type,
                          final RestCallback<MsdaResponse<TwoFaSendResponse>> callback) {

        TwoFaSendRequest request =
                new TwoFaSendRequest(uuid, type);
        JsonObject requestObject =
                ApiUtils.getObjectJson(new Data<>(request));
        Call<MsdaResponse<TwoFaSendResponse>> call
                = retrofitService.twoFaSend(requestObject);
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Same body as twoFaSend, sent to the service's twoFaResend. The reply is also a
     * TwoFaSendResponse.
     */
    public void twoFaResend(final String uuid, final String type,
                            final RestCallback<MsdaResponse<TwoFaSendResponse>> callback) {

        TwoFaSendRequest request =
                new TwoFaSendRequest(uuid, type);
        JsonObject requestObject =
                ApiUtils.getObjectJson(new Data<>(request));
        Call<MsdaResponse<TwoFaSendResponse>> call
                = retrofitService.twoFaResend(requestObject);
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Packs uuid, code and type into a TwoFaSubmitRequest in that order. codeSubmit builds the
     * same class from (uuid, code, target) and profileContactSubmit from (uuid, token, target), so
     * the third constructor argument holds a type here and a target there.
     */
    public void twoFaSubmit(final String uuid, final String code, final String type,
                            final RestCallback<MsdaResponse<TwoFaSubmitResponse>> callback) {

        TwoFaSubmitRequest request =
                new TwoFaSubmitRequest(uuid, code, type);
        JsonObject requestObject =
                ApiUtils.getObjectJson(new Data<>(request));
        Call<MsdaResponse<TwoFaSubmitResponse>> call
                = retrofitService.twoFaSubmit(requestObject);
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Unlike the methods above, the caller builds the request object itself. This method only
     * wraps and converts it, and the reply reuses TwoFaSendResponse.
     */
    public void smsVerification(final SmsVerifyRequest data,
                                final RestCallback<MsdaResponse<TwoFaSendResponse>> callback) {
        Call<MsdaResponse<TwoFaSendResponse>> call
                = retrofitService.smsVerification(ApiUtils.getObjectJson(new Data<>(data)));
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Follows the same pattern as smsVerification with a caller-built EmailVerifyRequest. The
     * reply type is EmailVerifyResponse, a different class from the EmailVerificationResponse
     * returned by profileEmailVerification.
     */
    public void emailVerification(final EmailVerifyRequest request,
                                final RestCallback<MsdaResponse<EmailVerifyResponse>> callback) {
        Call<MsdaResponse<EmailVerifyResponse>> call
                = retrofitService.emailVerification(ApiUtils.getObjectJson(new Data<>(request)));
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Builds the TwoFaSubmitRequest inline from uuid, code and target and sends it to
     * verificationSubmit. The reply payload is a plain String.
     */
    public void codeSubmit(final String uuid, final String code, final String target,
                           final RestCallback<MsdaResponse<String>> callback) {
        Call<MsdaResponse<String>> call
                = retrofitService.verificationSubmit
                (ApiUtils.getObjectJson(new Data<>(new TwoFaSubmitRequest(uuid, code, target))));
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Passes pid and lastName to the service method as two separate arguments rather than as a
     * JSON body, so the RetrofitService declaration decides how they are encoded.
     */
    public void residentValidate(final String pid, final String lastName,
                                 final RestCallback<MsdaResponse<Resident>> callback) {
        Call<MsdaResponse<Resident>> call
                = retrofitService.residentValidate(pid, lastName);
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * NonResident serves as both the request and the reply type. The four arguments fill a
     * NonResident that is wrapped and sent, and the reply payload is read back as a NonResident.
     */
    public void nonResidentValidate(final String docNumber, final String firstname, final String lastName, final String birthDate,
                                       final RestCallback<MsdaResponse<NonResident>> callback) {
        final NonResident parameters = new NonResident(docNumber, firstname, lastName, birthDate);
        final JsonObject requestObject = ApiUtils.getObjectJson(new Data<>(parameters));
        Call<MsdaResponse<NonResident>> call
                = retrofitService.nonResidentValidate(requestObject);
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }


    /**
     * Sends a caller-filled FillDataFields. mergeUsers and umRegistration take the same class, so
     * one object shape feeds three different service operations with different reply types.
     */
    public void fillInsuficient(final FillDataFields data,
                                            final RestCallback<MsdaResponse<TwoFaSubmitResponse>> callback) {
        Call<MsdaResponse<TwoFaSubmitResponse>> call
                = retrofitService.fillInsuficient(ApiUtils.getObjectJson(new Data<>(data)));
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * The reply payload is typed as Object, so no dedicated response class shapes what the caller
     * gets back.
     */
    public void mergeUsers(final FillDataFields data,
                                            final RestCallback<MsdaResponse<Object>> callback) {
        Call<MsdaResponse<Object>> call
                = retrofitService.mergeUsers(ApiUtils.getObjectJson(new Data<>(data)));
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Sends the same FillDataFields body as fillInsuficient. Both yield a TwoFaSubmitResponse.
     */
    public void umRegistration(final FillDataFields data,
                                            final RestCallback<MsdaResponse<TwoFaSubmitResponse>> callback) {
        Call<MsdaResponse<TwoFaSubmitResponse>> call
                = retrofitService.umRegistration(ApiUtils.getObjectJson(new Data<>(data)));
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Wraps a caller-built PidNumber. As with mergeUsers, the reply payload is an untyped Object.
     */
    public void checkPersonPid(final PidNumber data,
                                            final RestCallback<MsdaResponse<Object>> callback) {
        Call<MsdaResponse<Object>> call
                = retrofitService.checkPersonPid(ApiUtils.getObjectJson(new Data<>(data)));
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Sends username and password as an Authentication body to the service's login and expects a
     * User payload. newLogin, by contrast, sends an AuthRequestBody with a privateLogin flag to
     * newUmLogin and expects an AuthResponse.
     */
    public void login(final String username,
                      final String password,
                      final RestCallback<MsdaResponse<User>> callback) {

        Authentication request =
                new Authentication(username, password);
        JsonObject requestObject =
                ApiUtils.getObjectJson(new Data<>(request));
        Call<MsdaResponse<User>> call
                = retrofitService.login(requestObject);
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * The caller builds the Registration and this method sends it whole. The reply payload is a
     * RegistrationUser, the same type that resendSms returns.
     */
    public void registration(final Registration registration,
                             final RestCallback<MsdaResponse<RegistrationUser>> callback) {

        Call<MsdaResponse<RegistrationUser>> call
                = retrofitService.register(ApiUtils.getObjectJson(new Data<>(registration)));
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Combines id and code into an Activate object inside the Data wrapper. The id is a Long and
     * is never unboxed here, so a null id passes through to the Activate constructor.
     */
    public void activate(final Long id, final String code,
                         final RestCallback<MsdaResponse<User>> callback) {

        Call<MsdaResponse<User>> call
                = retrofitService.activate(ApiUtils.getObjectJson(new Data<>(new Activate(id, code))));
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Sends only the id, as a direct service argument, with no JSON body.
     */
    public void resendSms(final Long id, final RestCallback<MsdaResponse<RegistrationUser>> callback) {

        Call<MsdaResponse<RegistrationUser>> call
                = retrofitService.resendSms(id);
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * One of four recovery methods: startRecovery, sendRecovery, submitRecovery and
     * finishRecovery. Each takes a request object built by the caller, and this one replies with a
     * RecoveryStartResponse.
     */
    public void startRecovery(final RecoveryStartRequest requestBody,
                              final RestCallback<MsdaResponse<RecoveryStartResponse>> callback) {

        Call<MsdaResponse<RecoveryStartResponse>> call
                = retrofitService.startRecovery(ApiUtils.getObjectJson(new Data<>(requestBody)));
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Sends no body and returns VerifyOptions. startChangePassword further down is a different
     * method that takes a ChangePasswordRequest body.
     */
    public void startPasswordChange(final RestCallback<MsdaResponse<VerifyOptions>> callback) {

        Call<MsdaResponse<VerifyOptions>> call
                = retrofitService.startPasswordChange();
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Reuses TwoFaSendRequest, the class that twoFaSend builds from uuid and type. Here the caller
     * constructs it.
     */
    public void sendRecovery(final TwoFaSendRequest requestBody,
                             final RestCallback<MsdaResponse<TwoFaSendResponse>> callback) {

        Call<MsdaResponse<TwoFaSendResponse>> call
                = retrofitService.sendRecovery(ApiUtils.getObjectJson(new Data<>(requestBody)));
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Takes a SubmitRecoverRequest, the same class that submitChangePassword sends. The reply
     * payload is an untyped Object.
     */
    public void submitRecovery(final SubmitRecoverRequest requestBody,
                               final RestCallback<MsdaResponse<Object>> callback) {

        Call<MsdaResponse<Object>> call
                = retrofitService.submitRecovery(ApiUtils.getObjectJson(new Data<>(requestBody)));
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * FinishRecoveryRequest is shared by finishRecovery, changePassword and tempPasswordChange.
     * Only the service method differs among the three.
     */
    public void finishRecovery(final FinishRecoveryRequest requestBody,
                               final RestCallback<MsdaResponse<Object>> callback) {

        Call<MsdaResponse<Object>> call
                = retrofitService.finishRecovery(ApiUtils.getObjectJson(new Data<>(requestBody)));
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Sends a ChangePasswordRequest and gets back a TwoFaSendResponse, the same reply type as the
     * two-factor send calls.
     */
    public void startChangePassword(final ChangePasswordRequest requestBody,
                              final RestCallback<MsdaResponse<TwoFaSendResponse>> callback) {

        Call<MsdaResponse<TwoFaSendResponse>> call
                = retrofitService.startChangePassword(ApiUtils.getObjectJson(new Data<>(requestBody)));
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Same body class as submitRecovery, routed to the service's submitChangePassword.
     */
    public void submitChangePassword(final SubmitRecoverRequest requestBody,
                               final RestCallback<MsdaResponse<Object>> callback) {

        Call<MsdaResponse<Object>> call
                = retrofitService.submitChangePassword(ApiUtils.getObjectJson(new Data<>(requestBody)));
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Same FinishRecoveryRequest body as finishRecovery, routed to the service's changePassword.
     */
    public void changePassword(final FinishRecoveryRequest requestBody,
                                     final RestCallback<MsdaResponse<Object>> callback) {

        Call<MsdaResponse<Object>> call
                = retrofitService.changePassword(ApiUtils.getObjectJson(new Data<>(requestBody)));
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Same FinishRecoveryRequest body again, sent to tempPasswordChange. The reply payload is
     * untyped.
     */
    public void tempPasswordChange(final FinishRecoveryRequest requestBody,
                                    final RestCallback<MsdaResponse<Object>> callback) {

        Call<MsdaResponse<Object>> call
                = retrofitService.tempPasswordChange(ApiUtils.getObjectJson(new Data<>(requestBody)));
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Calls the service's checkUser with no arguments and expects a ParkingUser payload. The name
     * of this method differs from the service method it calls.
     */
    public void checkPerson(final RestCallback<MsdaResponse<ParkingUser>> callback) {

        Call<MsdaResponse<ParkingUser>> call
                = retrofitService.checkUser();
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Passes the username straight to the service method. The answer comes back as a Boolean
     * payload.
     */
    public void checkUsername(final String username, final RestCallback<MsdaResponse<Boolean>> callback) {
        Call<MsdaResponse<Boolean>> call = retrofitService.checkUsername(username);
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Unlike the other methods, the reply is wrapped in BaseResponse rather than MsdaResponse, and
     * its payload type is Void.
     */
    public void passwordReset(final String username, final RestCallback<BaseResponse<Void>> callback) {
        Call<BaseResponse<Void>> call = retrofitService.resetPassword(username);
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * The token goes as a separate service argument, while the new password travels in a
     * ResetPassword body. This method takes (password, token), but the service receives (token,
     * body).
     */
    public void passwordResetEdit(final String password, final String token, final RestCallback<MsdaResponse<Void>> callback) {
        Call<MsdaResponse<Void>> call = retrofitService.resetPasswordEdit(token, ApiUtils.getObjectJson(new Data<>(new ResetPassword(password))));
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }


    /**
     * Asynchronous list of the user's cars. getCarsByUserSync makes the same service call but
     * blocks.
     */
    public void getCarsByUser(final RestCallback<MsdaResponse<List<Car>>> callback) {
        Call<MsdaResponse<List<Car>>> call
                = retrofitService.getCarsByUser();
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Blocking twin of getCarsByUser. execute runs the request on the calling thread and returns
     * the Response even for HTTP error statuses, so callers must check isSuccessful. Network
     * failures surface as the declared IOException. No RestCallback is involved, so this Call is
     * never handed to setCall.
     */
    public Response<MsdaResponse<List<Car>>> getCarsByUserSync() throws IOException {
        Call<MsdaResponse<List<Car>>> call
                = retrofitService.getCarsByUser();

        return call.execute();
    }

    /**
     * The four arguments build a Car that serves as the request body, and the reply payload is
     * also a Car. addVehicleForFine builds exactly the same body but calls a different service
     * method.
     */
    public void addCar(final String carName, final String govNumber, final String owner, final Integer transit,
                       final RestCallback<MsdaResponse<Car>> callback) {
        Call<MsdaResponse<Car>> call = retrofitService.addCar(ApiUtils.getObjectJson(
                new Data<>(new Car(carName, govNumber, owner, transit))));
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Same Car body as addCar, sent to the service's addVehicleForFine.
     */
    public void addVehicleForFine(final String carName, final String govNumber, final String owner, final Integer transit,
                       final RestCallback<MsdaResponse<Car>> callback) {
        Call<MsdaResponse<Car>> call
                = retrofitService.addVehicleForFine(ApiUtils.getObjectJson(
                new Data<>(new Car(carName, govNumber, owner, transit))));
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * carId is a primitive long, so unlike the Long ids taken elsewhere it cannot be null. It goes
     * to the service as a direct argument with no body.
     */
    public void deleteCarFromFine(final long carId, final RestCallback<MsdaResponse<CarActionResponse>> callback) {
        Call<MsdaResponse<CarActionResponse>> call = retrofitService.deleteCarFromFine(carId);
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Same argument handling as deleteCarFromFine, sent to the service's deleteCar.
     */
    public void deleteCar(final long carId, final RestCallback<MsdaResponse<CarActionResponse>> callback) {
        Call<MsdaResponse<CarActionResponse>> call = retrofitService.deleteCar(carId);
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Sends only the new name, through the one-argument Car constructor, while the id travels as a
     * separate argument. Fields that constructor does not set keep whatever defaults Car gives
     * them.
     */
    public void editCar(final long carId, final String carName, final RestCallback<MsdaResponse<CarActionResponse>> callback) {
        Call<MsdaResponse<CarActionResponse>> call = retrofitService.editCar(carId, ApiUtils.getObjectJson(
                new Data<>(new Car(carName))));
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * The only method whose reply is not wrapped: the callback is typed on Void directly, so no
     * response body is read.
     */
    public void logOut(final RestCallback<Void> callback) {
        Call<Void> call = retrofitService.logout();
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Takes no arguments; the payload is a list of RealEstateResponse.
     */
    public void getRealEstate(final RestCallback<MsdaResponse<List<RealEstateResponse>>> callback) {
        Call<MsdaResponse<List<RealEstateResponse>>> call
                = retrofitService.getRealEstate();
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Bundles carId, zoneCode and parkingType into a StartParking body. The returned StartDetails
     * is the same type that activeParking, stop and getParkingById return.
     */
    public void start(final Long carId, final String zoneCode,
                      final ParkingType parkingType,
                      final RestCallback<MsdaResponse<StartDetails>> callback) {
        Call<MsdaResponse<StartDetails>> call
                = retrofitService.start(ApiUtils.getObjectJson(new Data<>(new StartParking(carId, zoneCode, parkingType))));
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Fetches the current parking as a single StartDetails, with no arguments.
     */
    public void activeParking(final RestCallback<MsdaResponse<StartDetails>> callback) {
        Call<MsdaResponse<StartDetails>> call
                = retrofitService.getActiveParking();
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Takes no arguments; the payload is a list of TranslateRes.
     */
    public void loadTranslations(final RestCallback<MsdaResponse<List<TranslateRes>>> callback) {
        Call<MsdaResponse<List<TranslateRes>>> call = retrofitService.getTranslates();
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Passes zone and placeNo as direct service arguments. lotPrices and lotPricesByLot reach the
     * same PriceInfo reply through a single lot key instead.
     */
    public void getPriceList(final String zone, final String placeNo, final RestCallback<MsdaResponse<PriceInfo>> callback) {
        Call<MsdaResponse<PriceInfo>> call = retrofitService.getPriceList(zone, placeNo);
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Identifies the parking only by parkingId. The reply payload is a StartDetails, as with
     * start.
     */
    public void stop(final Long parkingId, final RestCallback<MsdaResponse<StartDetails>> callback) {
        Call<MsdaResponse<StartDetails>> call
                = retrofitService.stop(parkingId);
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Passes cadCode straight through. The reply is a list of FreeParkingPolygons, the same type
     * that getPlaces and parkingForScreen return.
     */
    public void freeParkings(final String cadCode,
                             final RestCallback<MsdaResponse<List<FreeParkingPolygons>>> callback) {
        Call<MsdaResponse<List<FreeParkingPolygons>>> call
                = retrofitService.getFreeParkings(cadCode);
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Same reply type as freeParkings, but with no filter argument.
     */
    public void getPlaces(final RestCallback<MsdaResponse<List<FreeParkingPolygons>>> callback) {
        Call<MsdaResponse<List<FreeParkingPolygons>>> call
                = retrofitService.getPlaces();
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * page and size are primitive ints passed on as given. Nothing here checks their bounds, so a
     * negative page or a zero size is left for the service to handle.
     */
    public void getHistory(final String govNumber, final int page, final int size,
                           final RestCallback<MsdaResponse<List<StartDetails>>> callback) {
        Call<MsdaResponse<List<StartDetails>>> call
                = retrofitService.history(govNumber, page, size);
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Blocking variant of getHistory with the same arguments. Like getCarsByUserSync, it returns
     * the raw Response and throws IOException on network failure.
     */
    public Response<MsdaResponse<List<StartDetails>>> getHistorySync(final String govNumber, final int page, final int size) throws IOException {
        Call<MsdaResponse<List<StartDetails>>> call
                = retrofitService.history(govNumber, page, size);
        return call.execute();
    }

    /**
     * Passes the four bounds unchanged as Double wrappers, in the order left, right, top, bottom.
     * Nothing here checks that they form a valid box, and swapping two of them at a call site
     * compiles without complaint.
     */
    public void parkingForScreen(final Double left, final Double right,
                                 final Double top, final Double bottom,
                                 final RestCallback<MsdaResponse<List<FreeParkingPolygons>>> callback) {
        Call<MsdaResponse<List<FreeParkingPolygons>>> call
                = retrofitService.getParkingForScreen(left, right, top, bottom);
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Looks up prices by a Long place number. lotPricesByLot takes its key as a String and calls a
     * different service method.
     */
    public void lotPrices(final Long placeUniqueNumber, final RestCallback<MsdaResponse<PriceInfo>> callback) {
        Call<MsdaResponse<PriceInfo>> call
                = retrofitService.lotPriceList(placeUniqueNumber);
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * String-keyed counterpart of lotPrices; it also replies with a PriceInfo.
     */
    public void lotPricesByLot(final String placeUniqueNumber, final RestCallback<MsdaResponse<PriceInfo>> callback) {
        Call<MsdaResponse<PriceInfo>> call
                = retrofitService.lotPriceListByLotNumber(placeUniqueNumber);
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Returns one StartDetails for the given id.
     */
    public void getParkingById(final Long id, final RestCallback<MsdaResponse<StartDetails>> callback) {
        Call<MsdaResponse<StartDetails>> call
                = retrofitService.getParkingById(id);
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Builds a PaymentReq body from abonentCode, amount and returnUrl, and passes the constant 41
     * as an extra service argument. The same constant appears in all six payment and card methods
     * here, so changing it in one place would make them disagree. amount is an int, so no
     * fractional value can be sent.
     */
    public void payment(final String abonentCode, final int amount, final String returnUrl, final RestCallback<MsdaResponse<PageUrl>> callback) {
        Call<MsdaResponse<PageUrl>> call = retrofitService.payment(41,
                ApiUtils.getObjectJson(new Data<>(new PaymentReq(abonentCode, amount, returnUrl))));
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Sends the same PaymentReq body as payment, plus cardId as a separate service argument ahead
     * of the constant 41. The reply is a PayWithCardResponse instead of a PageUrl.
     */
    public void paymentWithCard(final String abonentCode, final int amount, final Long cardId, final String returnUrl,
                                final RestCallback<MsdaResponse<PayWithCardResponse>> callback) {
        Call<MsdaResponse<PayWithCardResponse>> call = retrofitService.payWithRegisteredCard(cardId, 41,
                ApiUtils.getObjectJson(new Data<>(new PaymentReq(abonentCode, amount, returnUrl))));
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * The reply shares the PayWithCardResponse type with paymentWithCard, so the same result
     * handling can serve both.
     */
    public void getPaymentById(final Long id, final RestCallback<MsdaResponse<PayWithCardResponse>> callback) {
        Call<MsdaResponse<PayWithCardResponse>> call = retrofitService.getPaymentById(id, 41);
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Takes no arguments; the payload is a list of Organisation.
     */
    public void getOrganisations(final RestCallback<MsdaResponse<List<Organisation>>> callback) {
        Call<MsdaResponse<List<Organisation>>> call
                = retrofitService.getOrganisations();
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Lists the cars tied to the given orgId, passed as a direct argument.
     */
    public void getBusinessCars(final Long orgId, final RestCallback<MsdaResponse<List<BusinessCar>>> callback) {
        Call<MsdaResponse<List<BusinessCar>>> call
                = retrofitService.getBusinessCars(orgId);
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Sends only the code and receives a Boolean payload.
     */
    public void addOrganisation(final String code, final RestCallback<MsdaResponse<Boolean>> callback) {
        Call<MsdaResponse<Boolean>> call = retrofitService.addOrganisation(code);
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Business counterpart of the price lookups, keyed by a String lotNumber.
     */
    public void getBusinessPriceList(final String lotNumber, final RestCallback<MsdaResponse<PriceInfo>> callback) {
        Call<MsdaResponse<PriceInfo>> call = retrofitService.getBusinessPriceList(lotNumber);
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Unlike start, the three ids go as direct service arguments with no JSON body. The reply is
     * the same StartDetails type.
     */
    public void startBusinessParking(final Long carId, final Long organisationId, final Long placeId, final RestCallback<MsdaResponse<StartDetails>> callback) {
        Call<MsdaResponse<StartDetails>> call = retrofitService.startBusinessParking(carId, organisationId, placeId);
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Takes only parkingId, mirroring stop, but calls the service's stopBusinessParking.
     */
    public void stopBusinessParking(final Long parkingId, final RestCallback<MsdaResponse<StartDetails>> callback) {
        Call<MsdaResponse<StartDetails>> call = retrofitService.stopBusinessParking(parkingId);
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * The payload is a single StartDetails, not a list.
     */
    public void businessActiveParking(final RestCallback<MsdaResponse<StartDetails>> callback) {
        Call<MsdaResponse<StartDetails>> call = retrofitService.businessActiveParkings();
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * orgId is the only parameter without final, which changes nothing since it is never
     * reassigned. The reply is a list of HistoryResponse, not the StartDetails list that
     * getHistory returns.
     */
    public void getBusinessHistory(final String govNumber, Long orgId, final RestCallback<MsdaResponse<List<HistoryResponse>>> callback) {
        Call<MsdaResponse<List<HistoryResponse>>> call = retrofitService.getBusinessHistory(govNumber, orgId);
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Sends nothing from the caller apart from the constant 41.
     */
    public void getCreditCards(final RestCallback<MsdaResponse<List<CreditCard>>> callback) {
        Call<MsdaResponse<List<CreditCard>>> call = retrofitService.getCreditCards(41);
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Passes cardId and the constant 41. The reply is an ActivatedCardResponse.
     */
    public void activateCard(final Long cardId, final RestCallback<MsdaResponse<ActivatedCardResponse>> callback) {
        Call<MsdaResponse<ActivatedCardResponse>> call = retrofitService.activateCard(cardId, 41);
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Same arguments as activateCard. The payload type is Void.
     */
    public void deleteCard(final Long cardId, final RestCallback<MsdaResponse<Void>> callback) {
        Call<MsdaResponse<Void>> call = retrofitService.deleteCard(cardId, 41);
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Passes carId straight through. The reply is a list of CarFreeParkings.
     */
    public void getFreeParkingUsingCarId(final Long carId, final RestCallback<MsdaResponse<List<CarFreeParkings>>> callback) {
        Call<MsdaResponse<List<CarFreeParkings>>> call = retrofitService.getFreeParkingUsingCar(carId);
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * carId is a direct service argument, while ownerCode and isTransit travel in an
     * AddFineToExistingCar body. The reply payload is a Car, as with addCar.
     */
    public void addFineVehicle(final Long carId, final String ownerCode, final Integer isTransit,
                       final RestCallback<MsdaResponse<Car>> callback) {
        Call<MsdaResponse<Car>> call = retrofitService.addFineToVehicle(carId,
                ApiUtils.getObjectJson(new Data<>(new AddFineToExistingCar(ownerCode, isTransit))));
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Takes no arguments; the payload is a list of Car, the same type that getCarsByUser returns.
     */
    public void getFineSubscribedVehicles(final RestCallback<MsdaResponse<List<Car>>> callback) {
        Call<MsdaResponse<List<Car>>> call = retrofitService.fineSubscribedVehicles();
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * The reply payload is a single Integer count.
     */
    public void countUnPayedFines(final RestCallback<MsdaResponse<Integer>> callback) {
        Call<MsdaResponse<Integer>> call = retrofitService.countUnPayedFines();
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Passes the Integer version straight through, so a null version reaches the service method as
     * null. This callback parameter also lacks final.
     */
    public void checkAppVersion(final Integer version,
                                RestCallback<MsdaResponse<VersionCheckResponse>> callback) {
        Call<MsdaResponse<VersionCheckResponse>> call = retrofitService.checkAppVersion(version);
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Builds a PhoneVerifircationRequest from phone, uuid and target, in that order.
     */
    public void profilePhoneVerification(final String phone,
                                         final String uuid, final String target,
                                         final RestCallback<MsdaResponse<PhoneVerificationResponse>> callback) {
        Call<MsdaResponse<PhoneVerificationResponse>> call = retrofitService
                .profilePhoneVerification(ApiUtils.getObjectJson(new Data<>
                        (new PhoneVerifircationRequest(phone, uuid, target))));
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Always adds a fixed true as the fourth argument of EmailVerificationRequest. The phone
     * variant above has no such argument.
     */
    public void profileEmailVerification(final String email,
                                         final String uuid, final String target,
                                         final RestCallback<MsdaResponse<EmailVerificationResponse>> callback) {
        Call<MsdaResponse<EmailVerificationResponse>> call = retrofitService
                .profileEmailVerification(ApiUtils.getObjectJson(new Data<>
                        (new EmailVerificationRequest(email, uuid, target, true))));
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Reuses TwoFaSubmitRequest with the token in the position that codeSubmit fills with the
     * code. The reply payload is a String.
     */
    public void profileContactSubmit(final String uuid, final String token,
                                         final String target,
                                         final RestCallback<MsdaResponse<String>> callback) {
        Call<MsdaResponse<String>> call = retrofitService
                .profileContactSubmit(ApiUtils.getObjectJson(new Data<>
                        (new TwoFaSubmitRequest(uuid, token, target))));
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Puts pid and lastName into a PublicRegistry body, whereas residentValidate sends the same
     * two values as direct arguments.
     */
    public void profileInfoCheck(final String pid,
                                 final String lastName,
                                 final RestCallback<MsdaResponse<ProfileInfoCheckResponse>> callback){
        Call<MsdaResponse<ProfileInfoCheckResponse>> call = retrofitService
                .profileInfoCheck(ApiUtils.getObjectJson(new Data<>
                        (new PublicRegistry(pid, lastName))));
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Four strings fill a ContactChangeRequest in the order userId, targetType, uuid, target.
     * Because all four are Strings, a swap at a call site compiles and is not caught here.
     */
    public void profileContactChange(final String userId,
                                 final String targetType,
                                 final String uuid,
                                 final String target,
                                 final RestCallback<MsdaResponse<Void>> callback) {
        Call<MsdaResponse<Void>> call = retrofitService
                .profileContactChange(ApiUtils.getObjectJson(new Data<>
                        (new ContactChangeRequest(userId, targetType, uuid, target))));
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Keeps the argument order (pid, lastname, userId) when building the
     * ProfileUserInfoChangeRequest.
     */
    public void profileUserInfoChange(final String pid,
                                 final String lastname,
                                 final String userId,
                                 final RestCallback<MsdaResponse<Void>> callback) {
        Call<MsdaResponse<Void>> call = retrofitService
                .profileUserInfoChange(ApiUtils.getObjectJson(new Data<>
                        (new ProfileUserInfoChangeRequest(pid, lastname, userId))));
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Wraps the token in a DeviceTokenRequestBody. The reply is a DeviceTokenResponse.
     */
    public void registerDeviceToken(final String token,
                                    final RestCallback<MsdaResponse<DeviceTokenResponse>> callback) {
        Call<MsdaResponse<DeviceTokenResponse>> call = retrofitService
                .registerDeviceToken(ApiUtils.getObjectJson(new Data<>
                        (new DeviceTokenRequestBody(token))));
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Sends no token and no argument of any kind. The payload type is Void.
     */
    public void removeDeviceToken(final RestCallback<MsdaResponse<Void>> callback) {
        Call<MsdaResponse<Void>> call = retrofitService.deleteDeviceToken();
        callback.setCall(call);
        call.enqueue(new RetrofitCallback<>(callback));
    }
}
