package ge.msda.parking.rx.util;

import io.reactivex.disposables.Disposable;

/**
 * RX dispose util
 */
public class DisposeUtil {

    /**
     * Disposes each given subscription that is not null and not yet disposed.
     */
    public static void dispose(Disposable... disposables) {
        if (disposables == null) {
            return;
        }
        for (Disposable disposable : disposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

}
