/*
 * Posts system notifications through one shared channel and one notification id. Each public
 * overload builds through getNotificationBuilder, which first registers the channel on API 26 and
 * above and then sets high priority and auto-cancel. The overloads differ in what the user can do:
 * nothing extra, tap to open an activity in a fresh task, or press a button that broadcasts to
 * NotificationReceiver. Every overload posts with id 1, so a new notification replaces the one
 * showing. The NotificationManager is fetched once when the class loads, so App.getInstance must
 * already be available on first use.
 */
package ge.msda.parking.ui.utils.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.ui.activities.BaseActivity;
import ge.msda.parking.ui.receivers.NotificationReceiver;

public class Notification {

    private Notification() {
    }

    /**
     * The builder and channelConfig must use the same id, or notifications would target a channel
     * that was never registered.
     */
    private static final String channelId = "CHANNEL_ID";
    private static NotificationManager nm
            = (NotificationManager) App.getInstance().getApplicationContext()
            .getSystemService(Context.NOTIFICATION_SERVICE);

    private static NotificationCompat.Builder getNotificationBuilder(int smallIcon, String title, String contentText) {
        // On API 26 and above a notification posted to an unregistered channel is not shown, so
        // the channel is created before every build; creating an existing channel id again does
        // not add a second channel.
        channelConfig();
        return new NotificationCompat.Builder(App.getInstance().getApplicationContext(), channelId)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText(contentText)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);
    }


    public static void showNotification(int smallIcon, String title, String contentText) {
        NotificationCompat.Builder builder = getNotificationBuilder(smallIcon, title, contentText);
        nm.notify(1, builder.build());
    }

    public static void showNotification(int smallIcon, String title, String contentText, Class<? extends BaseActivity> activity) {
        NotificationCompat.Builder builder = getNotificationBuilder(smallIcon, title, contentText);
        Intent intent = new Intent(App.getInstance().getApplicationContext(), activity);
        // NEW_TASK is required when starting an activity from a non-activity context, and
        // CLEAR_TASK with it discards the existing task so the target becomes its only activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_UPDATE_CURRENT reuses a matching pending intent and updates it instead of creating
        // a new one.
        builder.setContentIntent(PendingIntent.getActivity(App.getInstance().getApplicationContext(),
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT));
        nm.notify(1, builder.build());
    }

    public static void showNotification(int smallIcon, String title, String buttonName, String contentText) {
        NotificationCompat.Builder builder = getNotificationBuilder(smallIcon, title, contentText);
        // The action button sends a broadcast to NotificationReceiver rather than opening a
        // screen.
        builder.addAction(R.drawable.add_icon,
                buttonName,
                PendingIntent.getBroadcast(App.getInstance().getApplicationContext(),
                        1,
                        new Intent(App.getInstance().getApplicationContext(), NotificationReceiver.class),
                        PendingIntent.FLAG_UPDATE_CURRENT));
        nm.notify(1, builder.build());
    }


    private static void channelConfig() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "channel_name";
            String description = "channel_desc";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = App.getInstance().getApplicationContext().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }


    /**
     * Contract for handling a notification action, given the context and the intent that carried
     * it.
     */
    public interface NotificationCallback {
        void onAction(Context context, Intent intent);
    }

}
