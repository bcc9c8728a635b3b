// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (a push service that can't run here): the
// token is made on the device (a random UUID kept in preferences) and handed out through a completed
// play-services Task. When a new token is made, it is sent to the app's messaging service with the
// NEW_TOKEN event (wrapped in a MESSAGING_EVENT intent), as FCM does.
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {

    private static final String PREFS_NAME = "com.google.android.gms.appid";
    private static final String KEY_TOKEN = "fcm_token";

    private static FirebaseMessaging instance;

    private final Context context;

    private FirebaseMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Like the real one, bound to the running application.
     */
    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            Context application = ActivityThread.currentApplication();
            if (application == null) {
                throw new IllegalStateException("FirebaseMessaging needs a running application");
            }
            instance = new FirebaseMessaging(application);
        }
        return instance;
    }

    public Task<String> getToken() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_TOKEN, token).apply();
            Intent newToken = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN)
                    .putExtra(FirebaseMessagingService.EXTRA_TOKEN, token);
            Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                    .setPackage(context.getPackageName())
                    .putExtra(FirebaseMessagingService.EXTRA_WRAPPED_INTENT, newToken);
            try {
                context.startService(intent);
            } catch (IllegalStateException | SecurityException e) {
                // A background app may not start services; the token is still handed out below.
            }
        }
        return Tasks.forResult(token);
    }
}
