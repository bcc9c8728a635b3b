/*
 * A started Android service that holds one Socket.IO connection to the API base URL, authenticated
 * by the app token in the query string. A "start" event fetches the active parking over REST and
 * opens ParkingStartedActivity with it. A "stop" event reads the session id, fetches that parking
 * and opens ParkingFinishActivity. A "balance" event re-fetches the user and hands it to the
 * static balanceListener and to App. Each onStartCommand builds a fresh connection in place of the
 * previous one, and onDestroy disconnects and closes it.
 */
package ge.msda.parking.ui.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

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

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

public class SocketService extends Service {

    /**
     * This is the intent extra key under which ParkingStartedActivity receives the parceled
     * StartDetails.
     */
    public static final String START_DETAILS = "START_DETAILS";

    private Socket socket;

    /**
     * The listener is static, so one set by any component is shared by every instance of the
     * service until it is replaced. When it is null, a "balance" event still fetches the user, but
     * nothing is notified or stored.
     */
    public static BalanceListener balanceListener;

    public static void setBalanceListener(BalanceListener balanceListener) {
        SocketService.balanceListener = balanceListener;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A URL that cannot be parsed only prints a stack trace, and the service keeps running
        // without a new socket.
        super.onStartCommand(intent, flags, startId);
        try {
            trySocketConnect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // START_STICKY asks the system to recreate the service after it is killed. That runs
        // onStartCommand again, with a null intent, which reconnects.
        return START_STICKY;
    }

    private void trySocketConnect() throws URISyntaxException {

        // A fresh OkHttpClient with default timeouts is built on every connect.
        final OkHttpClient okHttpClient = new OkHttpClient.Builder().build();

        // These IO setters are static, so they change the defaults for every socket created later
        // in the process, not just this one.
        IO.setDefaultOkHttpWebSocketFactory(okHttpClient);
        IO.setDefaultOkHttpCallFactory(okHttpClient);
        IO.Options ioOptions = new IO.Options();
        ioOptions.callFactory = okHttpClient;
        ioOptions.webSocketFactory = okHttpClient;

        // The token is read once, at connect time. A token changed afterwards only takes effect on
        // a new connection, which replaces the previous one.
        if (socket != null) {
            socket.disconnect();
        }
        // The token is added as the only query parameter directly after BASE_URL, with no extra
        // path.
        socket = IO.socket(RetrofitClient.BASE_URL + "?token=" + App.getInstance().getToken(), ioOptions);
        // Listeners are attached before connect(), so handlers are in place when the first event
        // arrives.
        socket
                .on(Socket.EVENT_CONNECT, Logger::d)
                .on("start", new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        JSONObject data;
                        try {
                            // The payload is converted to a string and reparsed as JSON, and the
                            // SocketRes fields are expected under its top-level "data" member.
                            // Only JSONException is caught here.
                            data = new JSONObject(args[0].toString());
                            Logger.d(args[0].toString());
                            data = data.getJSONObject("data");
                            SocketRes socketRes = ApiUtils.getGson().
                                    fromJson(data.toString(), SocketRes.class);
                            // socketRes is used only as a presence check. The details shown on
                            // screen come from the activeParking call, not from the event.
                            if (socketRes != null) {
                                RetrofitApi.getInstance().activeParking(new RestCallback<MsdaResponse<StartDetails>>() {
                                    @Override
                                    public void onResponse(MsdaResponse<StartDetails> response) {
                                        super.onResponse(response);
                                        StartDetails startDetails = response.getResult().getData();
                                        Intent intent = new Intent(SocketService.this, ParkingStartedActivity.class);
                                        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is
                                        // started from a Service context rather than from an
                                        // Activity.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra(START_DETAILS, Parcels.wrap(startDetails));
                                        startActivity(intent);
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
                        JSONObject data;
                        try {
                            data = new JSONObject(args[0].toString());
                            Logger.d(args[0].toString());
                            // Here the SocketRes fields are read from two levels down, as in
                            // {"data":{"data":{...}}}.
                            data = data.getJSONObject("data").
                                    getJSONObject("data");
                            SocketRes socketRes = ApiUtils.getGson().
                                    fromJson(data.toString(), SocketRes.class);
                            if (socketRes != null) {
                                // StartDetails is built from the socket data only to get the id.
                                // The finish screen receives the server's copy from
                                // getParkingById.
                                StartDetails startDetails = new StartDetails(socketRes);
                                Long id = startDetails.getId();
                                RetrofitApi.getInstance().getParkingById(id, new RestCallback<MsdaResponse<StartDetails>>() {
                                    @Override
                                    public void onResponse(MsdaResponse<StartDetails> response) {
                                        super.onResponse(response);
                                        // The finish screen opens only when the response carries
                                        // data. Handled errors and transport failures are only
                                        // logged.
                                        if (response.isData()) {
                                            Intent intent = new Intent(getApplicationContext(), ParkingFinishActivity.class);
                                            intent.putExtra("PARKING_FINISHED", Parcels.wrap(response.getResult().getData()));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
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
                        // The event payload is ignored, and the current user is fetched again with
                        // checkPerson.
                        RetrofitApi.getInstance().checkPerson(new RestCallback<MsdaResponse<ParkingUser>>() {
                            @Override
                            public void onResponse(MsdaResponse<ParkingUser> response) {
                                super.onResponse(response);
                                if (balanceListener != null)
                                    if (response.isData()) {
                                        // The listener is notified before App's stored user is
                                        // updated, and both steps are skipped when there is no
                                        // listener or no data.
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
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a service destroyed before any connection was ever made.
        // disconnect() then close() releases the connection.
        if (socket != null) {
            socket.disconnect();
            socket.close();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // This is a started-only service, so binding is not supported and null is returned.
        return null;
    }
}
