/*
 * Fetches one page of parking history for a vehicle number, synchronously on the loader's
 * background thread. A successful page replaces App's single cached list and is returned. A 401,
 * an empty reply or an IOException logs out and opens LoginActivity. Other errors pass their first
 * error keyword to the translation database, whose callback shows the text and then logs out as
 * well. onStartLoading shows the cached list first and refetches when the cache is null or content
 * changed.
 */
package ge.msda.parking.ui.loaders;

import com.google.gson.Gson;

import ge.msda.parking.App;
import ge.msda.parking.core.api.RetrofitApi;
import ge.msda.parking.core.api.utils.ApiUtils;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.core.response.ResponseError;
import ge.msda.parking.core.response.StartDetails;
import ge.msda.parking.db.translate.TranslateDbManager;
import ge.msda.parking.ui.activities.BaseActivity;
import ge.msda.parking.ui.activities.LoginActivity;

import java.io.IOException;
import java.io.Reader;
import java.util.List;

import retrofit2.Response;

public class HistoryAsyncTaskLoader extends BaseAsyncTaskLoader<List<StartDetails>> {

  /**
   * These three are fixed at construction and passed unchanged to getHistorySync; a different page
   * needs a new loader.
   */
  private String govNumber;
  private int page;
  private int size;

  public HistoryAsyncTaskLoader(BaseActivity activity, String govNumber, int page, int size) {
    super(activity);
    // Marks content changed so the first start always fetches, even over a cached list.
    onContentChanged();
    this.govNumber = govNumber;
    this.page = page;
    this.size = size;
  }

  @Override
  public List<StartDetails> loadInBackground() {
    try {
      synchronized (this) {
        Response<MsdaResponse<List<StartDetails>>> response =
            RetrofitApi.getInstance().getHistorySync(govNumber, page, size);
        // A non-2xx reply has no body, only an error body.
        if (response.body() != null || response.errorBody() != null) {
          // A 401 is handled before any body, with a fixed message and logout.
          if ((response.code()) == 401) {
            activity.showErrorMessage("სესიას ვადა გაუვიდა!");
            App.getInstance().logOut();
            activity.startNewActivityWithoutStack(LoginActivity.class);
            activity.hideProgress();
          } else if (response.errorBody() == null) {
            // The App cache holds a single list with no key, so each successful page replaces the
            // one stored before it.
            App.getInstance().setStartDetailsList(response.body().getResult().getData());
            return App.getInstance().getStartDetailsList();
          } else {
            Reader errorBody = response.errorBody().charStream();
            Gson gson = ApiUtils.getGson();
            MsdaResponse errorResponse = gson.fromJson(errorBody, MsdaResponse.class);
            TranslateDbManager translateDbManager = TranslateDbManager.getInstance();
            // The first error's keyword is used, or null if the error list is missing or empty.
            String keyword = errorResponse != null && errorResponse.getErrors() != null && !errorResponse.getErrors().isEmpty()
                ? ((ResponseError) errorResponse.getErrors().get(0)).getKeyword() : null;
            // The answer comes asynchronously via onTranslated; loadInBackground itself returns
            // null.
            translateDbManager.getGeByKeyword(this, keyword);
          }
        } else {
          onError();
        }
      }
    } catch (IOException e) {
      onError();
    }

    return null;
  }

  @Override
  public void deliverResult(List<StartDetails> startDetailsList) {
    super.deliverResult(startDetailsList);
  }

  @Override
  protected void onStartLoading() {
    if (App.getInstance().getStartDetailsList() != null
        && App.getInstance().getStartDetailsList().size() > 0) {
      // The cache is not keyed by govNumber, page or size, so the list shown here is whatever was
      // stored last.
      deliverResult(App.getInstance().getStartDetailsList());
    }
    // On the first start takeContentChanged is true because of the constructor, so a fetch follows
    // the cached delivery.
    if (App.getInstance().getStartDetailsList() == null || takeContentChanged()) {
      forceLoad();
    }
  }

  /**
   * Handles the empty-reply and IOException cases the same way as an expired session, but with the
   * default message.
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
