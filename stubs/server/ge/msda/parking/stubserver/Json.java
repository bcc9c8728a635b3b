// Replacement for the app's server, for runs and tests: small helpers for reading and building gson trees.
package ge.msda.parking.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collection;

final class Json {

    private Json() {
    }

    static String string(JsonObject object, String field) {
        JsonElement e = object == null ? null : object.get(field);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.getAsString();
    }

    static Long longValue(JsonObject object, String field) {
        JsonElement e = object == null ? null : object.get(field);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        try {
            return e.getAsLong();
        } catch (RuntimeException ex) {
            throw ApiError.badRequest(ServerState.KEY_BAD_REQUEST, field + " is not a number");
        }
    }

    static Boolean bool(JsonObject object, String field) {
        JsonElement e = object == null ? null : object.get(field);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.getAsBoolean();
    }

    static JsonArray strings(Collection<String> values) {
        JsonArray array = new JsonArray();
        for (String v : values) {
            array.add(v);
        }
        return array;
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
