/*
 * Four states in this order, WAITING, OK, REJECTED and OTHER, which ordinal() and values() follow.
 */
package ge.msda.parking.core.response;

public enum Status{
    WAITING, OK, REJECTED, OTHER
}
