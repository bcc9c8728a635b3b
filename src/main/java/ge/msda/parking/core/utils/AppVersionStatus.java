package ge.msda.parking.core.utils;

/**
 * Version check statuses the app reacts to, compared by name with VersionCheckResponse.status.
 * Any other status means the installed version may stay.
 */
public enum AppVersionStatus {
    MUST_BE_UPDATED,
    UPDATE_AVAILABLE
}
