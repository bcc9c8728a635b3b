// Replacement for the app's server, for runs and tests: the socket.io side, namespaces "/" and "/parking".
package ge.msda.parking.stubserver;

import com.google.gson.JsonObject;

import io.socket.engineio.server.EngineIoServer;
import io.socket.engineio.server.EngineIoServerOptions;
import io.socket.socketio.server.SocketIoServer;
import io.socket.socketio.server.SocketIoSocket;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * SocketService connects to "/" and SocketWork to "/parking", both with ?token=<session token>.
 * The engine.io handshake is refused for an unknown token, so only signed-in apps connect; each
 * connection is kept under its session's user and receives that user's events:
 * "start" {"data": SocketRes}, "balance" {"data": {"balance": ...}}, and "stop", which
 * SocketService reads as {"data": {"data": SocketRes}} and SocketWork as {"data": SocketRes}.
 */
public final class SocketHub {

    public static final String ROOT = "/";
    public static final String PARKING = "/parking";

    private static final class Connection {
        final long userId;
        final String namespace;
        final SocketIoSocket socket;

        Connection(long userId, String namespace, SocketIoSocket socket) {
            this.userId = userId;
            this.namespace = namespace;
            this.socket = socket;
        }
    }

    private final ServerState state;
    private final EngineIoServer engine;
    private final List<Connection> connections = new ArrayList<>();
    /** Every connection accepted so far, open or closed. */
    private final List<Connection> accepted = new ArrayList<>();

    SocketHub(ServerState state) {
        this.state = state;
        EngineIoServerOptions options = EngineIoServerOptions.newFromDefault();
        options.setHandshakeInterceptor((query, headers) -> state.sessionUser(query.get("token")) != null);
        engine = new EngineIoServer(options);
        SocketIoServer io = new SocketIoServer(engine);
        for (String name : new String[]{ROOT, PARKING}) {
            io.namespace(name).on("connection", args -> onConnection(name, (SocketIoSocket) args[0]));
        }
        state.parkings.bind(this);
    }

    EngineIoServer engine() {
        return engine;
    }

    void shutdown() {
        List<Connection> open;
        synchronized (connections) {
            open = new ArrayList<>(connections);
            connections.clear();
        }
        // disconnect runs the socket's "disconnect" handler, which removes it from connections.
        for (Connection c : open) {
            c.socket.disconnect(true);
        }
        engine.shutdown();
    }

    private void onConnection(String namespace, SocketIoSocket socket) {
        Map<String, String> query = socket.getInitialQuery();
        ServerState.User user = state.sessionUser(query == null ? null : query.get("token"));
        if (user == null) {
            socket.disconnect(true);
            return;
        }
        Connection connection = new Connection(user.id, namespace, socket);
        synchronized (connections) {
            connections.add(connection);
            accepted.add(connection);
        }
        socket.on("disconnect", args -> {
            synchronized (connections) {
                connections.remove(connection);
            }
        });
    }

    /** Open connections of the user in the namespace ("/" or "/parking"). */
    public int connectedCount(String username, String namespace) {
        ServerState.User user = state.user(username);
        int n = 0;
        synchronized (connections) {
            for (Connection c : connections) {
                if (user != null && c.userId == user.id && c.namespace.equals(namespace) && c.socket.isConnected()) {
                    n++;
                }
            }
        }
        return n;
    }

    /** Connections of the user in the namespace accepted so far, closed ones included. */
    public int acceptedCount(String username, String namespace) {
        ServerState.User user = state.user(username);
        synchronized (connections) {
            return (int) accepted.stream()
                    .filter(c -> user != null && c.userId == user.id && c.namespace.equals(namespace)).count();
        }
    }

    /** Sends the event to every connection of the user in the namespace; payload is JSON text. */
    public void send(long userId, String namespace, String event, String payload) {
        List<SocketIoSocket> targets = new ArrayList<>();
        synchronized (connections) {
            for (Connection c : connections) {
                if (c.userId == userId && c.namespace.equals(namespace) && c.socket.isConnected()) {
                    targets.add(c.socket);
                }
            }
        }
        for (SocketIoSocket s : targets) {
            s.send(event, payload);
        }
    }

    public void balance(ServerState.User user) {
        JsonObject data = new JsonObject();
        data.addProperty("balance", user.balance == null ? BigDecimal.ZERO : user.balance);
        String payload = wrap(data).toString();
        send(user.id, ROOT, "balance", payload);
        send(user.id, PARKING, "balance", payload);
    }

    /** socketRes: the parking in SocketRes's fields (id, carId, govNumber, startDate, status, ...). */
    public void start(ServerState.User user, JsonObject socketRes) {
        String payload = wrap(socketRes).toString();
        send(user.id, ROOT, "start", payload);
        send(user.id, PARKING, "start", payload);
    }

    public void stop(ServerState.User user, JsonObject socketRes) {
        send(user.id, ROOT, "stop", wrap(wrap(socketRes)).toString());
        send(user.id, PARKING, "stop", wrap(socketRes).toString());
    }

    private static JsonObject wrap(JsonObject inner) {
        JsonObject o = new JsonObject();
        o.add("data", inner);
        return o;
    }
}
