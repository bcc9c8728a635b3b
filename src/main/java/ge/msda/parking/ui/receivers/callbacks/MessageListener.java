/*
 * Single-method callback that hands a String to messageReceived.
 */
package ge.msda.parking.ui.receivers.callbacks;

public interface MessageListener {
   void messageReceived(String otp);
}
