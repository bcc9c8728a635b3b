// Replacement for the app's server, for runs and tests: what the app's start path calls (version check, translations).
package ge.msda.parking.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class StartRoutes {

    private StartRoutes() {
    }

    static void register(Router router, ServerState state) {
        // checkAppVersion: the status follows from the version in the path and the version policy.
        router.get("/version/manager/PARKING_TBILISI_ANDROID/ANDROID/{currentVersion}", call -> {
            int version;
            try {
                version = Integer.parseInt(call.path("currentVersion"));
            } catch (NumberFormatException e) {
                throw ApiError.badRequest(ServerState.KEY_BAD_REQUEST, "Version is not a number");
            }
            JsonObject data = new JsonObject();
            data.addProperty("status", state.versionStatus(version));
            return Reply.msda(data);
        });

        // loadTranslations: every keyword with its texts; no session needed (loaded before sign-in).
        router.get("translations", call -> {
            JsonArray list = new JsonArray();
            for (ServerState.Translation t : state.translations()) {
                list.add(Shapes.translateRes(t));
            }
            return Reply.msda(list);
        });
    }
}
