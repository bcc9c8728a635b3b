/*
 * Database callback that also reports a translation string and a count, on top of
 * DatabaseCallback's events.
 */
package ge.msda.parking.db.translate.callbacks;

import ge.msda.parking.db.DatabaseCallback;

/**
 * Translate Database callBack;
 */
public interface TranslateDbCallback<T> extends DatabaseCallback<T> {

    void onTranslated(String translation);

    void onCount(long count);
}
