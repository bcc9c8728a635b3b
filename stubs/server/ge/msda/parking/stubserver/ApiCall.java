// Replacement for the app's server, for runs and tests: one received request as the handlers see it.
package ge.msda.parking.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Path variables, query parameters, the SESSION-TOKEN header and the JSON body. The app wraps
 * every body in {"data": {...}} (core.request.Data); data() unwraps it.
 */
public final class ApiCall {

    public static final String SESSION_HEADER = "SESSION-TOKEN";

    private final String method;
    private final List<String> segments;
    private final Map<String, String> query;
    private final Map<String, String> headers;
    private final String bodyText;
    private final ServerState state;
    private Map<String, String> pathVariables = Collections.emptyMap();
    private JsonElement parsed;

    ApiCall(String method, List<String> segments, Map<String, String> query,
            Map<String, String> headers, String bodyText, ServerState state) {
        this.method = method;
        this.segments = segments;
        this.query = query;
        this.headers = headers;
        this.bodyText = bodyText;
        this.state = state;
    }

    public String method() {
        return method;
    }

    public List<String> segments() {
        return segments;
    }

    void setPathVariables(Map<String, String> pathVariables) {
        this.pathVariables = pathVariables;
    }

    public String path(String name) {
        return pathVariables.get(name);
    }

    public String query(String name) {
        return query.get(name);
    }

    /** Header lookup ignores case; headers are stored with lower-case names. */
    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    public String bodyText() {
        return bodyText;
    }

    /** The whole JSON body, or null when there is none. */
    public JsonElement json() {
        if (parsed == null && bodyText != null && !bodyText.trim().isEmpty()) {
            try {
                parsed = JsonParser.parseString(bodyText);
            } catch (RuntimeException e) {
                throw ApiError.badRequest(ServerState.KEY_BAD_REQUEST, "Body is not JSON");
            }
        }
        return parsed;
    }

    /** The object inside the {"data": ...} envelope; an empty object when there is no body. */
    public JsonObject data() {
        JsonElement root = json();
        if (root == null || !root.isJsonObject()) {
            return new JsonObject();
        }
        JsonElement data = root.getAsJsonObject().get("data");
        if (data != null && data.isJsonObject()) {
            return data.getAsJsonObject();
        }
        return root.getAsJsonObject();
    }

    /** A string field of data(), or null when absent or JSON null. */
    public String dataString(String field) {
        return Json.string(data(), field);
    }

    public Long dataLong(String field) {
        return Json.longValue(data(), field);
    }

    public String sessionToken() {
        return header(SESSION_HEADER);
    }

    /** The session's user, or null when the request has no known session. */
    public ServerState.User user() {
        return state.sessionUser(sessionToken());
    }

    /** The session's user; a missing or unknown session answers HTTP 401. */
    public ServerState.User requireUser() {
        ServerState.User user = user();
        if (user == null) {
            throw ApiError.unauthorized();
        }
        return user;
    }
}
