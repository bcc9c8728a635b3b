/*
 * Callback with one method that receives a message to show as an alert.
 */
package ge.msda.parking.ui.adapters.callbacks;

public interface OnAlertShowListener {
    void showRecyclerAlert(String message);
}
