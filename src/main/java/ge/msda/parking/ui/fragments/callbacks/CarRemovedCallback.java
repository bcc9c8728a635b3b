/*
 * Single-method listener interface notified when a car is removed.
 */
package ge.msda.parking.ui.fragments.callbacks;

public interface CarRemovedCallback {
    void onCarRemove();
}
