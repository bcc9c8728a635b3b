/*
 * Shares one default Gson instance and turns objects into Gson JSON trees through it.
 */
package ge.msda.parking.core.api.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class ApiUtils {

    private static Gson gson = new Gson();

    private ApiUtils() { }

    public static JsonObject getObjectJson(Object object) {
        // The cast only holds when the object serializes to a JSON object; null, strings, numbers
        // or collections yield other JsonElement kinds and throw ClassCastException.
        return (JsonObject) gson.toJsonTree(object);
    }

    public static Gson getGson() {
        return gson;
    }

}
