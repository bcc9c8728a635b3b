package ge.msda.parking.db;

import java.util.List;

/**
 * Results of a database operation. Managers call these on the main thread, so implementations may
 * touch views.
 */
public interface DatabaseCallback<T> {

    void onLoaded(List<T> data);

    void onLoaded(T data);

    void onDataNotAvailable();

    void onInserted();

    void onUpdated();

    void onDeleted();

    void onError(Throwable throwable);
}
