// Replacement for the app's server, for runs and tests: organisations, business cars, business parking.
package ge.msda.parking.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Locale;

/**
 * Every call needs a session. A member sees the organisation's cars, parks them and reads its
 * history; one running business parking per member and per car, on a lot placed on the map. The
 * lot prices a business start shows come from MapRoutes' by-code route.
 */
final class BusinessRoutes {

    static final String KEY_ORGANISATION_NOT_FOUND = "ORGANISATION_NOT_FOUND";
    static final String KEY_ALREADY_MEMBER = "ORGANISATION_ALREADY_ADDED";
    static final String KEY_NOT_MEMBER = "NOT_ORGANISATION_MEMBER";
    static final String KEY_CAR_NOT_FOUND = "BUSINESS_CAR_NOT_FOUND";
    static final String KEY_CAR_PARKED = "CAR_ALREADY_PARKED";
    static final String KEY_PARKING_RUNNING = "BUSINESS_PARKING_ALREADY_STARTED";
    static final String KEY_LOW_BALANCE = "INSUFFICIENT_BALANCE";
    static final String KEY_PARKING_NOT_FOUND = "BUSINESS_PARKING_NOT_FOUND";

    private BusinessRoutes() {
    }

    static void register(Router router, ServerState state) {
        state.putTranslation(KEY_ORGANISATION_NOT_FOUND, "ორგანიზაციის კოდი არასწორია", "Wrong organisation code");
        state.putTranslation(KEY_ALREADY_MEMBER, "ორგანიზაცია უკვე დამატებულია", "This organisation is already added");
        state.putTranslation(KEY_NOT_MEMBER, "თქვენ არ ხართ ორგანიზაციის წევრი", "You are not a member of this organisation");
        state.putTranslation(KEY_CAR_NOT_FOUND, "ავტომობილი ვერ მოიძებნა", "Car not found");
        state.putTranslation(KEY_CAR_PARKED, "ავტომობილი უკვე დგას პარკირებაზე", "This car is already parked");
        state.putTranslation(KEY_PARKING_RUNNING, "თქვენ უკვე გაქვთ დაწყებული პარკირება", "You already have a parking running");
        state.putTranslation(KEY_LOW_BALANCE, "ავტომობილის ბალანსი არასაკმარისია", "The car's balance is too low");
        state.putTranslation(KEY_PARKING_NOT_FOUND, "პარკირება ვერ მოიძებნა", "Parking not found");
        BusinessState business = state.business;

        router.get("business-parking/person/organization", call -> {
            ServerState.User user = call.requireUser();
            JsonArray list = new JsonArray();
            for (BusinessState.Organisation org : business.organisationsOf(user.id)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", org.id);
                o.addProperty("name", org.name);
                list.add(o);
            }
            return Reply.msda(list);
        });
        router.post("business-parking/person/organization", call -> {
            ServerState.User user = call.requireUser();
            String code = call.query("code");
            BusinessState.Organisation org = code == null || !code.matches("\\d{6}") ? null : business.byCode(code);
            if (org == null) {
                throw ApiError.badRequest(KEY_ORGANISATION_NOT_FOUND, "No organisation with code " + code);
            }
            if (org.members.contains(user.id)) {
                throw ApiError.badRequest(KEY_ALREADY_MEMBER, "Already a member of " + org.name);
            }
            org.member(user);
            return Reply.msda(true);
        });
        router.get("business-parking/car", call -> {
            BusinessState.Organisation org = membership(call, business, "organizationId");
            JsonArray list = new JsonArray();
            for (BusinessState.Car car : org.cars) {
                JsonObject o = new JsonObject();
                o.addProperty("id", car.id);
                o.addProperty("govNumber", car.govNumber);
                o.addProperty("mark", car.mark);
                o.addProperty("model", car.model);
                o.addProperty("balanceAmount", car.balance);
                list.add(o);
            }
            return Reply.msda(list);
        });

        router.post("business-parking/parking/start", call -> {
            BusinessState.Organisation org = membership(call, business, "organizationId");
            ServerState.User user = call.requireUser();
            BusinessState.Car car = business.car(org, number(call, "carId"));
            if (car == null) {
                throw ApiError.notFound(KEY_CAR_NOT_FOUND, "No car " + call.query("carId") + " in " + org.name);
            }
            ParkingState.Lot lot = MapRoutes.found(state.map.place(number(call, "placeId")), call.query("placeId"));
            if (business.runningOfCar(car.id) != null) {
                throw ApiError.badRequest(KEY_CAR_PARKED, car.govNumber + " is parked");
            }
            if (business.runningOf(user.id) != null) {
                throw ApiError.badRequest(KEY_PARKING_RUNNING, "A business parking is running");
            }
            LocalDateTime now = LocalDateTime.now();
            if (car.balance.compareTo(hourlyAt(state, lot, now)) < 0) {
                throw ApiError.badRequest(KEY_LOW_BALANCE, "Balance " + car.balance);
            }
            return Reply.msda(startDetails(business.start(org, user, car, lot, now)));
        });
        router.post("business-parking/parking/{id}/stop", call -> {
            ServerState.User user = call.requireUser();
            BusinessState.Parking parking;
            try {
                parking = business.parking(Long.parseLong(call.path("id")));
            } catch (NumberFormatException e) {
                parking = null;
            }
            if (parking == null || parking.userId != user.id || !parking.running()) {
                throw ApiError.notFound(KEY_PARKING_NOT_FOUND, "No running parking " + call.path("id"));
            }
            return Reply.msda(startDetails(business.stop(parking, LocalDateTime.now(), hourlyAt(state, parking.lot, parking.start))));
        });
        router.get("business-parking/parking/active/info", call -> {
            BusinessState.Parking running = business.runningOf(call.requireUser().id);
            return Reply.msda(running == null ? JsonNull.INSTANCE : startDetails(running));
        });
        router.get("business-parking/parking/history/get", call -> {
            BusinessState.Organisation org = membership(call, business, "organizationId");
            String wanted = plate(call.query("govNumber"));
            JsonArray list = new JsonArray();
            for (BusinessState.Parking p : business.history(org.id)) {
                if (!plate(p.car.govNumber).contains(wanted)) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("placeUniqueNumber", p.lot.uniqueNumber());
                o.addProperty("govNumber", p.car.govNumber);
                o.addProperty("startDate", p.start.toString());
                o.addProperty("endDate", p.end.toString());
                o.addProperty("fixedAmount", p.amount);
                list.add(o);
            }
            return Reply.msda(list);
        });
    }

    /** The organisation named by the query parameter, which the session's user must belong to. */
    private static BusinessState.Organisation membership(ApiCall call, BusinessState business, String param) {
        ServerState.User user = call.requireUser();
        BusinessState.Organisation org = business.organisation(number(call, param));
        if (org == null) {
            throw ApiError.notFound(KEY_ORGANISATION_NOT_FOUND, "No organisation " + call.query(param));
        }
        if (!org.members.contains(user.id)) {
            throw new ApiError(403, KEY_NOT_MEMBER, "Not a member of " + org.name);
        }
        return org;
    }

    private static BigDecimal hourlyAt(ServerState state, ParkingState.Lot lot, LocalDateTime time) {
        return state.parkings.hourlyAt(lot.zone, time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
    }

    private static long number(ApiCall call, String param) {
        try {
            return Long.parseLong(call.query(param));
        } catch (NumberFormatException e) {
            throw ApiError.badRequest(ServerState.KEY_BAD_REQUEST, param + " is required");
        }
    }

    /** A plate for matching: upper case, without spaces and dashes; null is empty (matches all). */
    private static String plate(String govNumber) {
        return govNumber == null ? "" : govNumber.replaceAll("[\\s-]", "").toUpperCase(Locale.ROOT);
    }

    /** StartDetails: {id, carId, govNumber, parkingPlace, startDate, endDate, status, difference (s), fixedAmount}. */
    private static JsonObject startDetails(BusinessState.Parking p) {
        JsonObject place = new JsonObject();
        place.addProperty("uniqueNumber", p.lot.uniqueNumber());
        place.addProperty("address", p.lot.address);
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("carId", p.car.id);
        o.addProperty("govNumber", p.car.govNumber);
        o.add("parkingPlace", place);
        o.addProperty("startDate", p.start.toString());
        o.addProperty("status", p.running() ? "ACTIVE" : "FINISHED");
        o.addProperty("difference", Duration.between(p.start, p.running() ? LocalDateTime.now() : p.end).getSeconds());
        if (!p.running()) {
            o.addProperty("endDate", p.end.toString());
            o.addProperty("fixedAmount", p.amount);
        }
        return o;
    }
}
