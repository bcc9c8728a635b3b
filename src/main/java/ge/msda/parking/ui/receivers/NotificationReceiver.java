/*
 * Passes every received broadcast, with its context and intent, to one static callback if one is
 * set.
 */
package ge.msda.parking.ui.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ge.msda.parking.ui.utils.notification.Notification;

public class NotificationReceiver extends BroadcastReceiver {

  public static Notification.NotificationCallback notificationCallback;

  @Override
  public void onReceive(final Context context, final Intent intent) {
    // Reading the static once into a local means a reset to null between the check and the call
    // cannot throw.
    Notification.NotificationCallback notificationCallback = NotificationReceiver.notificationCallback;
    if (notificationCallback != null) {
      notificationCallback.onAction(context, intent);
    }
  }
}
