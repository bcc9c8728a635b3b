// Replacement for the app's server, for runs and tests: the route table, method + path pattern -> handler.
package ge.msda.parking.stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Patterns are written like the app's Retrofit paths, with or without a leading slash
 * ("translations", "/version/manager/PARKING_TBILISI_ANDROID/ANDROID/{v}"); a {name} segment
 * matches one path segment and is read with ApiCall.path("name"). A trailing slash is ignored on
 * both sides, so "pns/" and "/pns" are the same route.
 */
public final class Router {

    public interface Handler {
        Reply handle(ApiCall call) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String[] segments, Handler handler) {
            this.method = method;
            this.segments = segments;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    public synchronized Router add(String method, String pattern, Handler handler) {
        routes.add(new Route(method.toUpperCase(), split(pattern), handler));
        return this;
    }

    public Router get(String pattern, Handler handler) {
        return add("GET", pattern, handler);
    }

    public Router post(String pattern, Handler handler) {
        return add("POST", pattern, handler);
    }

    public Router put(String pattern, Handler handler) {
        return add("PUT", pattern, handler);
    }

    public Router delete(String pattern, Handler handler) {
        return add("DELETE", pattern, handler);
    }

    /**
     * Finds the route for the call's method and decoded path segments, fills the call's path
     * variables and runs the handler. A handler answering null leaves the call to the next
     * matching route (two areas share POST api/payments). A path known under another method
     * answers 405, an unknown path (or one no handler took) 404.
     */
    Reply dispatch(ApiCall call) throws Exception {
        List<Route> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(routes);
        }
        boolean pathKnown = false;
        boolean methodKnown = false;
        for (Route route : snapshot) {
            Map<String, String> vars = match(route.segments, call.segments());
            if (vars == null) {
                continue;
            }
            pathKnown = true;
            if (route.method.equals(call.method())) {
                call.setPathVariables(vars);
                Reply reply = route.handler.handle(call);
                if (reply != null) {
                    return reply;
                }
                methodKnown = true;
            }
        }
        if (pathKnown && !methodKnown) {
            return Reply.error(405, "METHOD_NOT_ALLOWED", call.method() + " is not served on this path");
        }
        return Reply.error(404, "NOT_FOUND", "No route for " + call.method() + " /" + String.join("/", call.segments()));
    }

    private static Map<String, String> match(String[] pattern, List<String> path) {
        if (pattern.length != path.size()) {
            return null;
        }
        Map<String, String> vars = new HashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            String p = pattern[i];
            if (p.startsWith("{") && p.endsWith("}")) {
                vars.put(p.substring(1, p.length() - 1), path.get(i));
            } else if (!p.equals(path.get(i))) {
                return null;
            }
        }
        return vars;
    }

    private static String[] split(String pattern) {
        List<String> out = new ArrayList<>();
        for (String s : pattern.split("/")) {
            if (!s.isEmpty()) {
                out.add(s);
            }
        }
        return out.toArray(new String[0]);
    }
}
