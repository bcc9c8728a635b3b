/*
 * Adapts a Retrofit callback to a RestCallback by sorting each response into one of four outcomes.
 * A non-null body goes to onResponse. Status 401 logs the user out and opens LoginActivity on a
 * fresh task. An error body is parsed for its first error keyword, which is looked up in the
 * translation store for the current language and delivered through onHandledFailure or onFailure;
 * anything else becomes onFailure. Network failures go straight to onFailure, and both entry
 * points end with onFinish.
 */
package ge.msda.parking.core.api.model;

import android.content.Intent;

import ge.msda.parking.App;
import ge.msda.parking.core.api.utils.ApiUtils;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.core.response.ResponseError;
import ge.msda.parking.core.utils.LocalUtils;
import ge.msda.parking.db.translate.TranslateDbManager;
import ge.msda.parking.db.translate.callbacks.TranslateDbCallback;
import ge.msda.parking.db.translate.entities.Translate;
import ge.msda.parking.ui.activities.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitCallback<T> implements Callback<T> {

    private RestCallback<T> callback;

    public RetrofitCallback(RestCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Retrofit fills body only for successful statuses, so the later branches deal with
        // non-2xx responses.
        if (response.body() != null) {
            callback.onResponse(response.body());
        } else if (response.code() == 401) {
            // On 401 the callback gets no onFailure, only the closing onFinish.
            App.getInstance().logOut();

            Intent intent = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an activity; CLEAR_TASK clears the task it lands in before
            // LoginActivity starts.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            App.getInstance().getApplicationContext().startActivity(intent);
        } else if (response.errorBody() != null) {
            MsdaResponse<T> errorResponse;
            try {
                // Any parse failure, such as malformed JSON, is replaced by a response holding one
                // ResponseError built from "Unexpected error", so the lookup below still runs.
                errorResponse = ApiUtils.getGson().fromJson(response.errorBody().charStream(),
                        MsdaResponse.class);
            } catch (Exception e) {
                List<ResponseError> errorList = new ArrayList<>();
                errorList.add(new ResponseError("Unexpected error"));
                errorResponse = new MsdaResponse<>(null, errorList);
            }
            // An empty body parses to null; without a first error there is no keyword to look up.
            String keyword = errorResponse != null && errorResponse.getErrors() != null && !errorResponse.getErrors().isEmpty()
                    ? errorResponse.getErrors().get(0).getKeyword() : null;
            // Only the exact keyword "en" uses getEnByKeyword; any other value uses
            // getGeByKeyword, and both anonymous callbacks handle results the same way.
            if (LocalUtils.getLocalKeyword(App.getInstance().getApplicationContext()).equals("en")) {
                TranslateDbManager.getInstance().getEnByKeyword(new TranslateDbCallback<Translate>() {
                    @Override
                    public void onInserted() {

                    }

                    @Override
                    public void onUpdated() {

                    }

                    @Override
                    public void onDeleted() {

                    }

                    @Override
                    public void onLoaded(Translate data) {

                    }

                    @Override
                    public void onLoaded(List<Translate> data) {

                    }

                    @Override
                    public void onCount(long number) {

                    }

                    // Only the last three hooks act: a lookup error or a missing entry becomes
                    // onFailure, and a found translation becomes onHandledFailure carrying the
                    // translated text.
                    @Override
                    public void onError(Throwable throwable) {
                        callback.onFailure(throwable);
                    }

                    @Override
                    public void onDataNotAvailable() {
                        callback.onFailure(new Throwable());
                    }

                    @Override
                    public void onTranslated(String value) {
                        callback.onHandledFailure(value);
                    }
                }, keyword);

            } else {
                TranslateDbManager.getInstance().getGeByKeyword(new TranslateDbCallback<Translate>() {
                    @Override
                    public void onInserted() {

                    }

                    @Override
                    public void onUpdated() {

                    }

                    @Override
                    public void onDeleted() {

                    }

                    @Override
                    public void onLoaded(Translate data) {

                    }

                    @Override
                    public void onLoaded(List<Translate> data) {

                    }

                    @Override
                    public void onCount(long number) {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        callback.onFailure(throwable);
                    }

                    @Override
                    public void onDataNotAvailable() {
                        callback.onFailure(new Throwable());
                    }

                    @Override
                    public void onTranslated(String value) {
                        callback.onHandledFailure(value);
                    }
                }, keyword);

            }
        } else {
            // A response with neither body nor error body ends here as a failure with no message.
            callback.onFailure(new Throwable());
        }
        // Reached after whichever branch ran; in the error-body branch it follows the call that
        // starts the translation lookup.
        callback.onFinish();
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Transport errors, including a cancel made through RestCallback.cancel, arrive here and
        // are passed on unchanged.
        callback.onFailure(t);
        callback.onFinish();
    }

}
