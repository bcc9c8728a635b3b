package ge.msda.parking.db.translate;

/**
 * State of the server translations in the local database: not requested (or failed), requested,
 * stored.
 */
public enum TranslateStatus {
    NOT_LOADED,
    PENDING,
    LOADED
}
