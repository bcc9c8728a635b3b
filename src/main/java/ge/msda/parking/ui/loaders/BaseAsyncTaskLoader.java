/*
 * Base loader tied to a BaseActivity. It implements the translation database callback so
 * subclasses can pass themselves to a keyword lookup. The translated text is shown on the activity
 * as an error, and every other callback is ignored.
 */
package ge.msda.parking.ui.loaders;

import androidx.loader.content.AsyncTaskLoader;

import ge.msda.parking.db.translate.callbacks.TranslateDbCallback;
import ge.msda.parking.db.translate.entities.Translate;
import ge.msda.parking.ui.activities.BaseActivity;

import java.util.List;

public abstract class BaseAsyncTaskLoader<T> extends AsyncTaskLoader<T>
    implements TranslateDbCallback<Translate> {

  /**
   * The activity also serves as the loader's context, passed to the superclass.
   */
  protected BaseActivity activity;

  public BaseAsyncTaskLoader(BaseActivity activity) {
    super(activity);
    this.activity = activity;
  }

  /**
   * Receives the text found for an error keyword; subclasses add logout and navigation after this.
   */
  @Override
  public void onTranslated(String s) {
    activity.showErrorMessage(s);
  }

  @Override
  public void onCount(long l) {

  }

  @Override
  public void onInserted() {

  }

  @Override
  public void onLoaded(List<Translate> list) {

  }

  @Override
  public void onDeleted() {

  }

  @Override
  public void onUpdated() {

  }

  @Override
  public void onLoaded(Translate translate) {

  }

  @Override
  public void onError(Throwable throwable) {

  }

  @Override
  public void onDataNotAvailable() {

  }
}
