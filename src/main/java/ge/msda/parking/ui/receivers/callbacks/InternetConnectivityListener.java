/*
 * NetworkChangeReceiver calls one of these on each connectivity broadcast.
 */
package ge.msda.parking.ui.receivers.callbacks;

public interface InternetConnectivityListener {
   void connected();
   void disconnected();
}
