/*
 * A WorkManager worker that opens a Socket.IO connection to the "parking" path of the API base
 * URL. It uses WebSocket as the only transport and sends the app token both in the URL and in the
 * options' query. It handles the same three events as SocketService. "start" goes through
 * activeParking to ParkingStartedActivity, "stop" goes through getParkingById to
 * ParkingFinishActivity, and "balance" goes through checkPerson to the static balanceListener and
 * App. doWork only starts the connection and reports success right away. The static socket stays
 * open after the work ends, until a later run replaces it.
 */
package ge.msda.parking.ui.services;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.orhanobut.logger.Logger;

import ge.msda.parking.App;
import ge.msda.parking.core.api.RetrofitApi;
import ge.msda.parking.core.api.RetrofitClient;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.api.utils.ApiUtils;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.core.response.ParkingUser;
import ge.msda.parking.core.response.SocketRes;
import ge.msda.parking.core.response.StartDetails;
import ge.msda.parking.ui.activities.ParkingFinishActivity;
import ge.msda.parking.ui.activities.ParkingStartedActivity;
import ge.msda.parking.ui.services.callbacks.BalanceListener;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

public class SocketWork extends Worker {

    /**
     * This holds the same string as SocketService.START_DETAILS, so ParkingStartedActivity reads
     * the details under one key whichever component started it.
     */
    public static final String START_DETAILS = "START_DETAILS";

    /**
     * Static, so that each run replaces the connection of the run before it.
     */
    private static Socket socket;
    /**
     * The context is kept so that socket callbacks can start activities after doWork has already
     * returned.
     */
    private Context context;

    /**
     * This is separate from SocketService.balanceListener, so a screen must set the listener on
     * whichever component holds the live connection. When it is null, balance events neither
     * notify nor store the user.
     */
    public static BalanceListener balanceListener;

    public static void setBalanceListener(BalanceListener balanceListener) {
        SocketWork.balanceListener = balanceListener;
    }

    public SocketWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            // connect() is asynchronous, so success is reported before the socket is actually
            // connected.
            trySocketConnect();
        } catch (URISyntaxException e) {
            // A URL parse failure is only printed, and success is still returned, so WorkManager
            // does not retry.
            e.printStackTrace();
        }
        return Result.success();
    }

    private void trySocketConnect() throws URISyntaxException {
        // Timeouts are 20 seconds to connect and one minute each for reads and writes.
        final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .build();

        IO.setDefaultOkHttpWebSocketFactory(okHttpClient);
        IO.setDefaultOkHttpCallFactory(okHttpClient);
        IO.Options ioOptions = new IO.Options();
        ioOptions.callFactory = okHttpClient;
        ioOptions.webSocketFactory = okHttpClient;
        // WebSocket is the only transport, so there is no HTTP long-polling fallback when
        // WebSockets cannot connect.
        ioOptions.transports = new String[]{"websocket"};
        ioOptions.query = "token=" + App.getInstance().getToken();

        // The socket from an earlier run is disconnected before the static field is overwritten.
        if (socket != null) {
            socket.disconnect();
        }
        // "parking" is appended directly to BASE_URL. If BASE_URL ends in "/", the Socket.IO
        // namespace is "/parking".
        socket = IO.socket(RetrofitClient.BASE_URL + "parking?token=" + App.getInstance().getToken(), ioOptions);
        socket
                .on(Socket.EVENT_CONNECT, Logger::d)
                .on("start", new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        Log.e("start", "1111");
                        JSONObject data;
                        try {
                            // Only JSONException is caught, and the SocketRes fields are expected
                            // under the payload's top-level "data" member.
                            data = new JSONObject(args[0].toString());
                            Logger.d(args[0].toString());
                            data = data.getJSONObject("data");
                            SocketRes socketRes = ApiUtils.getGson().
                                    fromJson(data.toString(), SocketRes.class);
                            // socketRes is only a presence check, and the screen shows the details
                            // returned by activeParking.
                            if (socketRes != null) {
                                RetrofitApi.getInstance().activeParking(new RestCallback<MsdaResponse<StartDetails>>() {
                                    @Override
                                    public void onResponse(MsdaResponse<StartDetails> response) {
                                        super.onResponse(response);
                                        StartDetails startDetails = response.getResult().getData();
                                        Intent intent = new Intent(context, ParkingStartedActivity.class);
                                        // FLAG_ACTIVITY_NEW_TASK is required because the activity
                                        // is started from a non-Activity context.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra(START_DETAILS, Parcels.wrap(startDetails));
                                        context.startActivity(intent);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            Logger.d(e.getMessage());
                        }
                    }
                })
                .on("stop", new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        Log.e("stop", "22222");
                        JSONObject data;
                        try {
                            data = new JSONObject(args[0].toString());
                            Logger.d(args[0].toString());
                            // In this worker the "stop" fields sit one level under "data", the
                            // same shape as "start".
                            data = data.getJSONObject("data");
                            SocketRes socketRes = ApiUtils.getGson().
                                    fromJson(data.toString(), SocketRes.class);
                            if (socketRes != null) {
                                // The StartDetails built from the event is used only for its id,
                                // and the finish screen gets the server's copy.
                                StartDetails startDetails = new StartDetails(socketRes);
                                Long id = startDetails.getId();
                                RetrofitApi.getInstance().getParkingById(id, new RestCallback<MsdaResponse<StartDetails>>() {
                                    @Override
                                    public void onResponse(MsdaResponse<StartDetails> response) {
                                        super.onResponse(response);
                                        // The finish screen opens only when the response carries
                                        // data. Handled errors and failures are only logged.
                                        if (response.isData()) {
                                            Intent intent = new Intent(getApplicationContext(), ParkingFinishActivity.class);
                                            intent.putExtra("PARKING_FINISHED", Parcels.wrap(response.getResult().getData()));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                        }
                                    }

                                    @Override
                                    public void onHandledFailure(String message) {
                                        super.onHandledFailure(message);
                                        Log.e("Handle error", message);
                                    }

                                    @Override
                                    public void onFailure(Throwable t) {
                                        super.onFailure(t);
                                        Log.e("Failure", t.toString());
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        Log.e("Finish", "The End.");
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            Logger.d(e.getMessage());
                        }
                    }
                })
                .on("balance", new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        Logger.d("Called balance Update");
                        // The event payload is ignored, and the user is re-fetched.
                        RetrofitApi.getInstance().checkPerson(new RestCallback<MsdaResponse<ParkingUser>>() {
                            @Override
                            public void onResponse(MsdaResponse<ParkingUser> response) {
                                super.onResponse(response);
                                if (balanceListener != null)
                                    if (response.isData()) {
                                        // The listener hears of the update first, and then App
                                        // stores the same user. Both steps are skipped if there is
                                        // no listener or no data.
                                        balanceListener.onBalanceUpdated(response.getResult().getData());
                                        App.getInstance().setParkingUser(response.getResult().getData());
                                    }
                            }
                        });
                    }
                })
                .on(Socket.EVENT_DISCONNECT, Logger::d);

        socket.connect();
    }

    @Override
    public void onStopped() {
        super.onStopped();
    }
}
