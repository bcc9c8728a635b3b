/*
 * Handles Firebase Cloud Messaging callbacks for the app. A new push token is sent to the server
 * through RetrofitApi, and it is stored locally through App only after the server reports success.
 * An incoming message that has a notification payload causes an in-app local broadcast on
 * "FCM_BROADCAST_KEY" with the boolean extra "FCM_BALANCE_KEY" set to true. The broadcast manager
 * is set up in onCreate, so onMessageReceived depends on onCreate having run first.
 */
package ge.msda.parking.ui.services;

import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import ge.msda.parking.App;
import ge.msda.parking.core.api.RetrofitApi;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.response.DeviceTokenResponse;
import ge.msda.parking.core.response.MsdaResponse;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private LocalBroadcastManager localBroadcastManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // This manager is kept for the service's lifetime, and only receivers registered with it
        // in the same process get these broadcasts.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
        // Registration is asynchronous, so this returns before the server answers.
        sendNewTokenToServer(s);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.e("onMessageReceived", remoteMessage.getNotification().getTitle() + " ");
            Intent intent = new Intent("FCM_BROADCAST_KEY");
            // None of the message's content is passed on; receivers only learn that a notification
            // arrived.
            intent.putExtra("FCM_BALANCE_KEY", true);
            localBroadcastManager.sendBroadcast(intent);
        }
    }

    private void sendNewTokenToServer(String token) {

        RetrofitApi.getInstance().registerDeviceToken(token, new RestCallback<MsdaResponse<DeviceTokenResponse>>() {
            @Override
            public void onResponse(MsdaResponse<DeviceTokenResponse> response) {
                super.onResponse(response);
                // The token is saved only when the response carries data and its success flag is
                // true. In every other case nothing is stored, and the locally saved token keeps
                // its earlier value.
                if (response.isData())
                    if (response.getResult().getData().getSuccess())
                        App.getInstance().saveDeviceToken(token);
            }

            @Override
            public void onHandledFailure(String message) {
                super.onHandledFailure(message);
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
