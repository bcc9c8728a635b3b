/*
 * Lazily created single instance whose public callback writes translation database results into
 * the static BaseActivity.translateStatus. An insert marks translations LOADED and an error marks
 * them NOT_LOADED, while every other callback method does nothing.
 */
package ge.msda.parking.db.utils;

import ge.msda.parking.db.translate.TranslateStatus;
import ge.msda.parking.db.translate.callbacks.TranslateDbCallback;
import ge.msda.parking.db.translate.entities.Translate;
import ge.msda.parking.ui.activities.BaseActivity;

import java.util.List;

/**
 * Singleton holding the translation database callback, which updates the translate status
 */
public class TranslateUtil {

    private static TranslateUtil instance;

    /**
     * Belongs to the single instance, so every caller of getInstance gets this same callback
     * object.
     */
    public TranslateDbCallback<Translate> translateTranslateDbCallback = new TranslateDbCallback<Translate>() {
        @Override
        public void onTranslated(String translation) {
        }

        @Override
        public void onCount(long count) {

        }

        @Override
        public void onLoaded(List<Translate> data) {

        }

        @Override
        public void onLoaded(Translate translate) {

        }

        @Override
        public void onDataNotAvailable() {

        }

        @Override
        public void onInserted() {
            // The only success event that changes state; loads, updates and deletes leave the
            // status as it is.
            BaseActivity.translateStatus = TranslateStatus.LOADED;
        }

        @Override
        public void onUpdated() {
        }

        @Override
        public void onDeleted() {
        }

        @Override
        public void onError(Throwable e) {
            BaseActivity.translateStatus = TranslateStatus.NOT_LOADED;
        }
    };


    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private TranslateUtil() {
    }

    public static TranslateUtil getInstance() {
        if (instance == null) {
            instance = new TranslateUtil();
        }
        return instance;
    }


}
