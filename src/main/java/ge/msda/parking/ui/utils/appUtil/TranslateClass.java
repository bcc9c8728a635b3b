/*
 * Looks up a keyword's translation in the local translation database, choosing the English query
 * or the other query from the app's current locale keyword. The result comes back through a
 * TranslateDbCallback. onTranslated stores the value, onError and onDataNotAvailable store the
 * text Unknown error, and the remaining callbacks are ignored.
 */
package ge.msda.parking.ui.utils.appUtil;

import ge.msda.parking.App;
import ge.msda.parking.core.utils.LocalUtils;
import ge.msda.parking.db.translate.TranslateDbManager;
import ge.msda.parking.db.translate.callbacks.TranslateDbCallback;
import ge.msda.parking.db.translate.entities.Translate;

import java.util.List;

public class TranslateClass {

    public static String translateTo(String key){
        // A one-element array is used because the anonymous callbacks can capture only effectively
        // final locals, but they can still write into an array slot.
        final String[] translation = {""};
        // Only the exact keyword en selects the English query; every other keyword goes to
        // getGeByKeyword.
        if (LocalUtils.getLocalKeyword(App.getInstance().getApplicationContext()).equals("en")){
            TranslateDbManager.getInstance().getEnByKeyword(new TranslateDbCallback<Translate>() {
                @Override
                public void onLoaded(Translate object) {

                }

                @Override
                public void onLoaded(List<Translate> data) {

                }

                @Override
                public void onInserted() {

                }

                @Override
                public void onTranslated(String valueEn) {
                    translation[0] = valueEn;
                }

                @Override
                public void onCount(long count) {

                }

                @Override
                public void onUpdated() {

                }

                @Override
                public void onDeleted() {

                }

                @Override
                public void onError(Throwable throwable) {
                    translation[0] = "Unknown error";
                }

                @Override
                public void onDataNotAvailable() {
                    translation[0] = "Unknown error";
                }
            }, key);

        }else {
            TranslateDbManager.getInstance().getGeByKeyword(new TranslateDbCallback<Translate>() {
                @Override
                public void onLoaded(Translate object) {

                }

                @Override
                public void onLoaded(List<Translate> data) {

                }

                @Override
                public void onInserted() {

                }

                @Override
                public void onTranslated(String valueGe) {
                    translation[0] = valueGe;
                }

                @Override
                public void onCount(long count) {

                }

                @Override
                public void onUpdated() {

                }

                @Override
                public void onDeleted() {

                }

                @Override
                public void onError(Throwable throwable) {
                    translation[0] = "Unknown error";
                }

                @Override
                public void onDataNotAvailable() {
                    translation[0] = "Unknown error";
                }
            }, key);
        }

        // Returns whatever a callback has written by this point; if no callback has run yet, the
        // slot still holds the empty string it started with.
        return translation[0];
    }

}
