// Replacement for the app's server, for runs and tests: an HTTP answer (status, JSON body, headers).
package ge.msda.parking.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Envelopes of the app's models: MsdaResponse {"result": {"data": x}, "errors": []},
 * ResponseResult / BaseResponse {"data": x}, and the error body {"errors": [{"keyword", "message"}]}.
 */
public final class Reply {

    final int status;
    final JsonElement body;
    final Map<String, String> headers = new LinkedHashMap<>();

    private Reply(int status, JsonElement body) {
        this.status = status;
        this.body = body;
    }

    /** MsdaResponse carrying data; null data gives {"result": {"data": null}} (the Void calls). */
    public static Reply msda(JsonElement data) {
        JsonObject result = new JsonObject();
        result.add("data", data == null ? JsonNull.INSTANCE : data);
        JsonObject root = new JsonObject();
        root.add("result", result);
        root.add("errors", new JsonArray());
        return new Reply(200, root);
    }

    public static Reply msda(boolean value) {
        return msda(new JsonPrimitive(value));
    }

    public static Reply msda(String value) {
        return msda(value == null ? null : new JsonPrimitive(value));
    }

    /** ResponseResult / BaseResponse: {"data": x} without the result level. */
    public static Reply flat(JsonElement data) {
        JsonObject root = new JsonObject();
        root.add("data", data == null ? JsonNull.INSTANCE : data);
        return new Reply(200, root);
    }

    /** A status without body, e.g. for the Call<Void> requests. */
    public static Reply empty(int status) {
        return new Reply(status, null);
    }

    public static Reply raw(int status, JsonElement body) {
        return new Reply(status, body);
    }

    public static Reply error(int status, String keyword, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("keyword", keyword);
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject root = new JsonObject();
        root.add("errors", errors);
        return new Reply(status, root);
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public int status() {
        return status;
    }

    public JsonElement body() {
        return body;
    }
}
