// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (a push service that can't run here):
// a Service that turns the intents FCM would send into onNewToken and onMessageReceived calls. It is
// started with MESSAGING_EVENT (the action the manifest declares for it) wrapping the event intent, or
// with the event intent itself. Unlike the real one, the callbacks run on the main thread.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.NonNull;

public class FirebaseMessagingService extends Service {

    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String EXTRA_WRAPPED_INTENT = "wrapped_intent";

    /** A new registration token, in the "token" extra. */
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    /** A downstream message, whose extras are the RemoteMessage's bundle. */
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String EXTRA_TOKEN = "token";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent event = intent;
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            event = intent.getParcelableExtra(EXTRA_WRAPPED_INTENT);
        }
        if (event != null) {
            if (ACTION_NEW_TOKEN.equals(event.getAction())) {
                onNewToken(event.getStringExtra(EXTRA_TOKEN));
            } else if (ACTION_RECEIVE.equals(event.getAction())) {
                Bundle extras = event.getExtras();
                onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
    }

    public void onNewToken(@NonNull String token) {
    }
}
