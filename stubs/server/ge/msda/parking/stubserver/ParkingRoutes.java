// Replacement for the app's server, for runs and tests: street parking: start, stop, history, live events.
package ge.msda.parking.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Price lists of lots, starting (StartParking {vehicleId, placeNo, type}), the running parking,
 * stopping, the history and one parking by id. The rules are in ParkingState; the socket events
 * go out from there.
 */
final class ParkingRoutes {

    private ParkingRoutes() {
    }

    static void register(Router router, ServerState state) {
        state.parkings.bind(state);
        state.putTranslation(ParkingState.KEY_PLACE_NOT_FOUND, "პარკირების ადგილი ვერ მოიძებნა", "Parking place not found");
        state.putTranslation(ParkingState.KEY_ALREADY_PARKED, "ავტომობილი უკვე დგას პარკირებაზე", "This vehicle is already parked");
        state.putTranslation(ParkingState.KEY_NOT_ENOUGH_BALANCE, "ბალანსზე არ არის საკმარისი თანხა", "Your balance is too low to start parking");
        state.putTranslation(ParkingState.KEY_NO_FREE_PARKING, "უფასო პარკირება მიუწვდომელია", "Free parking is not available");
        state.putTranslation(ParkingState.KEY_PARKING_NOT_FOUND, "პარკირება ვერ მოიძებნა", "Parking not found");
        state.putTranslation(ParkingState.KEY_INCORRECT_STATUS, "პარკირება არ არის აქტიური", "The parking is not active");

        // getPriceList: zone letter and lot number, e.g. "A" and "101".
        router.get("parking/place/zone/{zone}/place/{placeNo}", call -> {
            call.requireUser();
            ParkingState.Lot lot = state.parkings.lot(call.path("zone"), call.path("placeNo"));
            if (lot == null) {
                throw ApiError.notFound(ParkingState.KEY_PLACE_NOT_FOUND, "No such parking place");
            }
            return Reply.msda(state.parkings.priceInfo(lot));
        });

        router.post("parking", call -> {
            ServerState.User user = call.requireUser();
            Long carId = call.dataLong("vehicleId");
            if (carId == null) {
                throw ApiError.badRequest(ServerState.KEY_BAD_REQUEST, "vehicleId is required");
            }
            ParkingState.Parking p = state.parkings.start(user, carId, call.dataString("placeNo"), call.dataString("type"));
            return Reply.msda(state.parkings.startDetails(p));
        });

        // activeParking: the running parking, or data null when there is none.
        router.get("parking", call -> {
            ParkingState.Parking p = state.parkings.active(call.requireUser());
            return Reply.msda(p == null ? null : state.parkings.startDetails(p));
        });

        router.delete("parking/{parkingId}", call -> {
            ServerState.User user = call.requireUser();
            ParkingState.Parking p = state.parkings.stop(user, id(call.path("parkingId")));
            return Reply.msda(state.parkings.startDetails(p));
        });

        router.get("parking/history", call -> {
            ServerState.User user = call.requireUser();
            JsonArray list = new JsonArray();
            for (ParkingState.Parking p : state.parkings.history(user, call.query("govNumber"),
                    number(call.query("page"), 0), number(call.query("size"), 20))) {
                list.add(state.parkings.startDetails(p));
            }
            return Reply.msda(list);
        });

        router.get("parking/history/{id}", call -> {
            ServerState.User user = call.requireUser();
            ParkingState.Parking p = state.parkings.parking(id(call.path("id")));
            if (p == null || p.userId != user.id) {
                throw ApiError.notFound(ParkingState.KEY_PARKING_NOT_FOUND, "No such parking");
            }
            JsonObject details = state.parkings.startDetails(p);
            return Reply.msda(details);
        });
    }

    private static long id(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            throw ApiError.notFound(ParkingState.KEY_PARKING_NOT_FOUND, "No such parking");
        }
    }

    private static int number(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw ApiError.badRequest(ServerState.KEY_BAD_REQUEST, "Not a number: " + text);
        }
    }
}
