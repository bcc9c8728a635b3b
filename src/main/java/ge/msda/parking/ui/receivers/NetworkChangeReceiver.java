/*
 * Forwards connectivity broadcasts to one static listener. Each CONNECTIVITY_CHANGE is mapped, via
 * NetworkUtil's status, to disconnected or connected.
 */
package ge.msda.parking.ui.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.orhanobut.logger.Logger;

import ge.msda.parking.ui.receivers.callbacks.InternetConnectivityListener;
import ge.msda.parking.ui.utils.notification.NetworkUtil;

public class NetworkChangeReceiver extends BroadcastReceiver {

  /**
   * A single global slot in which the last assignment wins; while it is null, broadcasts are
   * ignored.
   */
  public static InternetConnectivityListener internetConnectivityListener;

  @Override
  public void onReceive(final Context context, final Intent intent) {
    if (internetConnectivityListener != null) {
      int state = NetworkUtil.getConnectivityStatus(context);
      Logger.d("CHANGED");
      if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
        // Any status other than not connected, whatever the network type, counts as connected.
        if (state == NetworkUtil.NETWORK_STATUS_NOT_CONNECTED) {
          internetConnectivityListener.disconnected();
        } else {
          internetConnectivityListener.connected();
        }
      }
    }
  }
}
