// Replacement for the app's server, for runs and tests: one Jetty server on a free loopback port,
// answering the REST paths of RetrofitService and PassRetrofitService and, on the same port, socket.io.
package ge.msda.parking.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.socket.engineio.server.JettyWebSocketHandler;
import io.socket.engineio.server.utils.ParseQS;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.websocket.server.WebSocketUpgradeFilter;

/**
 * Usage: {@code server.start(); App.getInstance().savePublicApiBaseUrl(server.baseUrl());} (and the
 * TTC URL), then let the app build its clients. The base URL has no path, so the app's paths with
 * and without a leading slash reach the same tree. Routes live in a {@link Router}; add more with
 * {@code router().get(...)} or a class like {@link AuthRoutes}.
 */
public final class ReplacementServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final ServerState state;
    private final Router router = new Router();
    private final SocketHub sockets;
    private final List<String> requestLog = Collections.synchronizedList(new ArrayList<>());
    private Server jetty;
    private String baseUrl;

    public ReplacementServer() {
        this(new ServerState());
    }

    public ReplacementServer(ServerState state) {
        this.state = state;
        this.sockets = new SocketHub(state);
        StartRoutes.register(router, state);
        AuthRoutes.register(router, state);
        RegistrationRoutes.register(router, state);
        PasswordRoutes.register(router, state);
        CarRoutes.register(router, state);
        ParkingRoutes.register(router, state);
        MapRoutes.register(router, state);
        BusinessRoutes.register(router, state);
        FineRoutes.register(router, state);
        WalletRoutes.register(router, state);
        PassRoutes.register(router, state);
        ProfileRoutes.register(router, state);
    }

    /** Starts on 127.0.0.1 and a free port; returns the base URL "http://127.0.0.1:PORT/". */
    public synchronized String start() throws Exception {
        if (jetty != null) {
            return baseUrl;
        }
        Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
        context.setContextPath("/");
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
                sockets.engine().handleRequest(request, response);
            }
        }), "/socket.io/*");
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
                serve(request, response);
            }
        }), "/*");
        WebSocketUpgradeFilter filter = WebSocketUpgradeFilter.configureContext(context);
        filter.addMapping("/socket.io/*", (request, response) -> {
            Map<String, String> query = ParseQS.decode(request.getHttpServletRequest().getQueryString());
            request.getHttpServletRequest().setAttribute("query", query);
            return new JettyWebSocketHandler(sockets.engine());
        });
        server.setHandler(context);
        server.start();
        jetty = server;
        int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        baseUrl = "http://127.0.0.1:" + port + "/";
        return baseUrl;
    }

    public synchronized void stop() throws Exception {
        if (jetty == null) {
            return;
        }
        sockets.shutdown();
        jetty.stop();
        jetty = null;
    }

    public synchronized String baseUrl() {
        return baseUrl;
    }

    public ServerState state() {
        return state;
    }

    public Router router() {
        return router;
    }

    public SocketHub sockets() {
        return sockets;
    }

    /** "METHOD /path -> status" of every REST request so far. */
    public List<String> requestLog() {
        synchronized (requestLog) {
            return new ArrayList<>(requestLog);
        }
    }

    private void serve(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<String> segments = new ArrayList<>();
        for (String raw : request.getRequestURI().split("/")) {
            if (!raw.isEmpty()) {
                segments.add(decode(raw));
            }
        }
        Map<String, String> headers = new HashMap<>();
        Enumeration<String> names = request.getHeaderNames();
        while (names.hasMoreElements()) {
            String name = names.nextElement();
            headers.put(name.toLowerCase(), request.getHeader(name));
        }
        String body = new String(readAll(request.getInputStream()), StandardCharsets.UTF_8);
        ApiCall call = new ApiCall(request.getMethod().toUpperCase(), segments, parseQuery(request.getQueryString()),
                headers, body, state);

        Reply reply;
        try {
            synchronized (state) {
                reply = router.dispatch(call);
            }
        } catch (ApiError e) {
            reply = Reply.error(e.status, e.keyword, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, "INTERNAL_ERROR", String.valueOf(e));
        }
        requestLog.add(call.method() + " /" + String.join("/", segments) + " -> " + reply.status
                + (reply.status >= 400 && reply.body != null ? " " + reply.body : ""));

        response.setStatus(reply.status);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            response.setHeader(h.getKey(), h.getValue());
        }
        if (reply.body != null) {
            byte[] bytes = GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
            response.setContentType("application/json; charset=utf-8");
            response.setContentLength(bytes.length);
            try (OutputStream out = response.getOutputStream()) {
                out.write(bytes);
            }
        }
    }

    private static Map<String, String> parseQuery(String queryString) {
        Map<String, String> query = new HashMap<>();
        if (queryString == null || queryString.isEmpty()) {
            return query;
        }
        for (String pair : queryString.split("&")) {
            int eq = pair.indexOf('=');
            String key = decodeQuery(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decodeQuery(pair.substring(eq + 1));
            query.put(key, value);
        }
        return query;
    }

    /** A path segment: %XX escapes only ("+" stays a plus sign). */
    private static String decode(String segment) {
        return decodeQuery(segment.replace("+", "%2B"));
    }

    private static String decodeQuery(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
