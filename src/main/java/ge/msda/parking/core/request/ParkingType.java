/*
 * Names three parking type choices: only free, only priced, or both.
 */
package ge.msda.parking.core.request;

public enum ParkingType {
    ONLY_FREE_PARKING,
    ONLY_PRICED_PARKING,
    BOTH
}
