// Replacement for the app's server, for runs and tests: zones, lots, prices, real estates and free-parking places.
package ge.msda.parking.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * The zone map reads every placed lot (parking/places) and those in the camera's box (for-screen);
 * a lot's prices (its zone's, from ParkingState) are read by id or by code (the business screen
 * reads the same by-code route). Real estates and their free-parking lots belong to the signed-in
 * user.
 */
final class MapRoutes {

    private MapRoutes() {
    }

    static void register(Router router, ServerState state) {
        state.putTranslation(MapState.KEY_REAL_ESTATE_NOT_FOUND, "უძრავი ქონება ვერ მოიძებნა", "Real estate not found");
        MapState map = state.map;
        map.bind(state.parkings);

        // The map is open before sign-in too, so these need no session.
        router.get("parking/places", call -> Reply.msda(polygons(map.places())));
        // Registered before the by-code route below, whose {lot} would take "for-screen" too.
        router.get("/business-parking/parking/place/for-screen", call -> Reply.msda(polygons(map.placesIn(
                coordinate(call, "left"), coordinate(call, "right"), coordinate(call, "top"), coordinate(call, "bottom")))));
        router.get("/parking/place/{id}", call -> {
            long id;
            try {
                id = Long.parseLong(call.path("id"));
            } catch (NumberFormatException e) {
                throw ApiError.badRequest(ServerState.KEY_BAD_REQUEST, "Place id is not a number");
            }
            return Reply.msda(state.parkings.priceInfo(found(map.place(id), call.path("id"))));
        });
        router.get("business-parking/parking/place/{lot}", call ->
                Reply.msda(state.parkings.priceInfo(found(map.place(call.path("lot")), call.path("lot")))));

        router.get("parking/person/real-estates", call -> {
            ServerState.User user = call.requireUser();
            JsonArray list = new JsonArray();
            for (MapState.RealEstate estate : map.realEstatesOf(user.id)) {
                list.add(realEstateResponse(estate));
            }
            return Reply.msda(list);
        });
        router.get("parking/person/real-estate/{cadCode}/places", call -> {
            ServerState.User user = call.requireUser();
            MapState.RealEstate estate = map.realEstate(user.id, call.path("cadCode"));
            if (estate == null) {
                throw ApiError.notFound(MapState.KEY_REAL_ESTATE_NOT_FOUND, "No real estate " + call.path("cadCode"));
            }
            return Reply.msda(polygons(map.freeLotsOf(estate)));
        });
    }

    private static JsonArray polygons(List<MapState.Place> places) {
        JsonArray list = new JsonArray();
        for (MapState.Place place : places) {
            list.add(MapState.polygonOf(place));
        }
        return list;
    }

    /** The placed lot's street lot (code, address, zone prices); 404 for a lot not on the map. */
    static ParkingState.Lot found(MapState.Place place, String asked) {
        if (place == null) {
            throw ApiError.notFound(ParkingState.KEY_PLACE_NOT_FOUND, "No parking place " + asked);
        }
        return place.lot;
    }

    /** A query coordinate; Double.toString forms such as "5.0E-4" parse too. */
    private static double coordinate(ApiCall call, String name) {
        String value = call.query(name);
        try {
            return Double.parseDouble(value);
        } catch (NullPointerException | NumberFormatException e) {
            throw ApiError.badRequest(ServerState.KEY_BAD_REQUEST, name + " is not a coordinate");
        }
    }

    /** RealEstateResponse: {realEstate: {cadCode, address, latitude, longitude}, govNumbers, freeParkings}. */
    private static JsonObject realEstateResponse(MapState.RealEstate estate) {
        JsonObject realEstate = new JsonObject();
        realEstate.addProperty("cadCode", estate.cadCode);
        realEstate.addProperty("address", estate.address);
        realEstate.addProperty("latitude", String.valueOf(estate.latitude));
        realEstate.addProperty("longitude", String.valueOf(estate.longitude));
        JsonArray plates = new JsonArray();
        for (Map.Entry<String, String> plate : estate.plates.entrySet()) {
            JsonObject govNumber = new JsonObject();
            govNumber.addProperty("govNumber", plate.getKey());
            govNumber.addProperty("addDate", plate.getValue());
            plates.add(govNumber);
        }
        JsonObject o = new JsonObject();
        o.add("realEstate", realEstate);
        o.add("govNumbers", plates);
        o.add("freeParkings", Json.strings(estate.freeLots));
        return o;
    }
}
