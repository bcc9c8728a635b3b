/*
 * Fetches the user's cars synchronously on the loader's background thread and caches a successful
 * list in App. A 401, an empty reply or an IOException logs out and opens LoginActivity. Other
 * error replies are resolved through the translation database, and onTranslated also logs out.
 * onStartLoading serves any cached list before deciding whether to refetch.
 */
package ge.msda.parking.ui.loaders;

import com.google.gson.Gson;

import ge.msda.parking.App;
import ge.msda.parking.core.api.RetrofitApi;
import ge.msda.parking.core.api.utils.ApiUtils;
import ge.msda.parking.core.response.Car;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.core.response.ResponseError;
import ge.msda.parking.db.translate.TranslateDbManager;
import ge.msda.parking.ui.activities.LoginActivity;
import ge.msda.parking.ui.activities.MainActivity;

import java.io.IOException;
import java.io.Reader;
import java.util.List;

import retrofit2.Response;

public final class CarsAsyncTaskLoader extends BaseAsyncTaskLoader<List<Car>> {
  public CarsAsyncTaskLoader(MainActivity activity) {
    super(activity);
    // Flags content as changed, so the first onStartLoading's takeContentChanged is true and a
    // fetch runs even when a cache exists.
    onContentChanged();
  }

  @Override
  public List<Car> loadInBackground() {
    try {
      synchronized (this) {
        Response<MsdaResponse<List<Car>>> response = RetrofitApi.getInstance().getCarsByUserSync();
        // A non-2xx reply has no body, only an error body.
        if (response.body() != null || response.errorBody() != null) {
          // A 401 is checked first and ends the session with a fixed message.
          if ((response.code()) == 401) {
            activity.showErrorMessage("სესიას ვადა გაუვიდა!");
            App.getInstance().logOut();
            activity.startNewActivityWithoutStack(LoginActivity.class);
            activity.hideProgress();
          } else if (response.errorBody() == null) {
            // The result is cached and then returned from the cache, so the loader and App hold
            // the same list.
            App.getInstance().setCarList(response.body().getResult().getData());
            return App.getInstance().getCarList();
          } else {
            Reader errorBody = response.errorBody().charStream();
            Gson gson = ApiUtils.getGson();
            MsdaResponse errorResponse = gson.fromJson(errorBody, MsdaResponse.class);
            TranslateDbManager translateDbManager = TranslateDbManager.getInstance();
            // The keyword is null when the error reply has no errors or an empty list, and the
            // lookup is still made with null.
            String keyword = errorResponse != null && errorResponse.getErrors() != null && !errorResponse.getErrors().isEmpty()
                ? ((ResponseError) errorResponse.getErrors().get(0)).getKeyword() : null;
            // The message arrives later through onTranslated; this call returns null below.
            translateDbManager.getGeByKeyword(this, keyword);
          }
        } else {
          onError();
        }
      }
    } catch (IOException e) {
      onError();
    }

    // Every path except success delivers null.
    return null;
  }

  @Override
  public void deliverResult(List<Car> cars) {
    super.deliverResult(cars);
  }

  @Override
  protected void onStartLoading() {
    // With three cached cars they are delivered at once, and a fetch still follows if content
    // changed. An empty cached list is not delivered, but being non-null it only triggers a fetch
    // through the changed flag.
    if (App.getInstance().getCarList() != null && App.getInstance().getCarList().size() > 0) {
      deliverResult(App.getInstance().getCarList());
    }
    if (App.getInstance().getCarList() == null || takeContentChanged()) {
      forceLoad();
    }
  }

  /**
   * Used when the reply has neither body nor error body, or the call throws IOException.
   */
  private void onError() {
    activity.showDefaultErrorMessage();
    App.getInstance().logOut();
    activity.startNewActivityWithoutStack(LoginActivity.class);
    activity.hideProgress();
  }

  @Override
  public void onTranslated(String s) {
    super.onTranslated(s);
    App.getInstance().logOut();
    activity.startNewActivityWithoutStack(LoginActivity.class);
    activity.hideProgress();
  }
}
