// Replacement for the app's server, for runs and tests: cars tracked for fines, fines and their payment.
package ge.msda.parking.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.List;

/**
 * The public API keeps each user's tracked cars (session needed); the TTC API answers a car's fines
 * to whoever knows its number and owner code, and takes fine payments (POST api/payments, shared
 * with passes: items that are not fines are left to the next route).
 */
final class FineRoutes {

    static final String FINE = "TBPARK_PEN";
    static final String EVACUATION = "TBPARK_EV";

    private FineRoutes() {
    }

    static void register(Router router, ServerState state) {
        FineState fines = state.fines;
        state.putTranslation(FineState.KEY_VEHICLE_NOT_FOUND, "ავტომობილი ვერ მოიძებნა", "Vehicle not found");
        state.putTranslation(FineState.KEY_WRONG_OWNER_CODE, "პირადი ნომერი არასწორია", "Wrong personal number");
        state.putTranslation(FineState.KEY_NOT_TRANSIT, "ავტომობილი არ არის ტრანზიტული", "The vehicle is not a transit vehicle");
        state.putTranslation(FineState.KEY_ALREADY_TRACKED, "ავტომობილი უკვე დამატებულია", "The vehicle is already added");
        state.putTranslation(FineState.KEY_FINE_NOT_FOUND, "ჯარიმა ვერ მოიძებნა", "Fine not found");
        state.putTranslation(FineState.KEY_NOTHING_TO_PAY, "ჯარიმა უკვე გადახდილია", "Nothing left to pay");

        router.get("parking/person/fineSubscribedVehicles", call -> {
            JsonArray list = new JsonArray();
            for (FineState.TrackedCar car : fines.trackedBy(call.requireUser().id)) {
                list.add(car(fines, car));
            }
            return Reply.msda(list);
        });
        router.get("parking/person/countUnPayedFines", call -> {
            int count = 0;
            for (FineState.TrackedCar car : fines.trackedBy(call.requireUser().id)) {
                count += fines.unpaidCount(car.govNumber);
            }
            return Reply.msda(new JsonPrimitive(count));
        });
        // Body: Car {name, plateNo, ownerCode, isTransit}.
        router.post("parking/person/vehicleForFine", call -> {
            ServerState.User user = call.requireUser();
            JsonObject d = call.data();
            Long transit = Json.longValue(d, "isTransit");
            FineState.TrackedCar car = fines.track(user.id, Json.string(d, "name"), Json.string(d, "plateNo"),
                    Json.string(d, "ownerCode"), transit == null ? null : transit.intValue());
            return Reply.msda(car(fines, car));
        });
        router.delete("parking/person/vehicleForFine/{id}", call -> {
            ServerState.User user = call.requireUser();
            if (!fines.untrack(user.id, pathId(call, "id"))) {
                throw ApiError.notFound(ServerState.KEY_NOT_FOUND, "No tracked car " + call.path("id"));
            }
            return Reply.msda(new JsonObject());
        });

        router.get("api/fines/load/unPayed", call -> fineList(call, fines, false));
        router.get("api/fines/load/payed", call -> fineList(call, fines, true));
        router.get("api/fines/{fineId}/details", call -> {
            FineState.Fine fine = fines.fine(pathId(call, "fineId"));
            if (fine == null) {
                throw ApiError.notFound(FineState.KEY_FINE_NOT_FOUND, "No fine " + call.path("fineId"));
            }
            return Reply.flat(details(fines, fine));
        });

        // PassPaymentRequestBody (not wrapped in data); answers the payment page's URL as a JSON string.
        router.post("api/payments", call -> {
            JsonElement root = call.json();
            JsonArray items = root != null && root.isJsonObject() && root.getAsJsonObject().get("Items") != null
                    && root.getAsJsonObject().get("Items").isJsonArray() ? root.getAsJsonObject().getAsJsonArray("Items") : null;
            if (items == null || items.size() == 0 || !items.get(0).isJsonObject()) {
                return null;
            }
            JsonObject item = items.get(0).getAsJsonObject();
            String serviceCode = Json.string(item, "ServiceCode");
            if (!FINE.equals(serviceCode) && !EVACUATION.equals(serviceCode)) {
                return null;
            }
            if (items.size() != 1) {
                throw ApiError.badRequest(ServerState.KEY_BAD_REQUEST, "One fine per payment");
            }
            String returnUrl = Json.string(root.getAsJsonObject(), "ReturnUrl");
            String abonentCode = Json.string(item, "AbonentCode");
            BigDecimal amount = WalletRoutes.amount(Json.string(item, "Amount"));
            fines.fineForPayment(serviceCode, abonentCode, amount.movePointRight(2).longValue());
            ServerState.User user = call.user();
            WalletState.Payment payment = state.wallet.newPayment(user == null ? null : user.id, serviceCode,
                    abonentCode, amount, returnUrl);
            return Reply.raw(200, new JsonPrimitive(WalletRoutes.pageUrl(call, payment)));
        });
    }

    static long pathId(ApiCall call, String name) {
        try {
            return Long.parseLong(call.path(name));
        } catch (NumberFormatException e) {
            throw ApiError.badRequest(ServerState.KEY_BAD_REQUEST, name + " is not a number");
        }
    }

    /** Query carNo, ownerCode, isTransit (absent = not transit), page (from 1), size. */
    private static Reply fineList(ApiCall call, FineState fines, boolean paid) {
        String carNo = call.query("carNo");
        String transit = call.query("isTransit");
        int page;
        int size;
        try {
            page = Integer.parseInt(call.query("page"));
            size = Integer.parseInt(call.query("size"));
        } catch (RuntimeException e) {
            throw ApiError.badRequest(ServerState.KEY_BAD_REQUEST, "page and size are required");
        }
        if (page < 1 || size < 1) {
            throw ApiError.badRequest(ServerState.KEY_BAD_REQUEST, "page starts at 1, size at 1");
        }
        fines.checkOwner(carNo, call.query("ownerCode"), "1".equals(transit) ? 1 : 0);
        List<FineState.Fine> all = fines.finesOf(carNo, paid);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
            list.add(fine(all.get(i)));
        }
        return Reply.flat(list);
    }

    /** Car as the fines tab reads it. */
    private static JsonObject car(FineState fines, FineState.TrackedCar car) {
        JsonObject o = new JsonObject();
        o.addProperty("id", car.id);
        o.addProperty("name", car.name);
        o.addProperty("govNumber", car.govNumber);
        o.addProperty("plateNo", car.govNumber);
        o.addProperty("carNo", car.govNumber);
        o.addProperty("ownerCode", car.ownerCode);
        o.addProperty("isTransit", car.isTransit);
        FineState.Vehicle v = fines.vehicle(car.govNumber);
        o.addProperty("modelName", v == null ? null : v.modelName);
        o.addProperty("fineServiceIsSubscribed", 1);
        o.addProperty("notPayedFinesCnt", fines.unpaidCount(car.govNumber));
        return o;
    }

    /** Fine: a row of the fine lists. */
    private static JsonObject fine(FineState.Fine f) {
        JsonObject o = new JsonObject();
        o.addProperty("id", f.id);
        o.addProperty("fineNo", f.fineNo);
        o.addProperty("createDate", f.createDate);
        o.addProperty("address", f.address);
        o.addProperty("payAmount", f.payAmount);
        o.addProperty("surcharge", f.surcharge);
        o.addProperty("alreadyPayed", f.alreadyPayed);
        o.addProperty("status", f.status);
        o.addProperty("lawTitle", f.lawDescription);
        o.addProperty("isPayable", f.due() > 0);
        if (f.discountAmount != null) {
            o.addProperty("discount", true);
            o.addProperty("discountAmount", f.discountAmount);
            o.addProperty("discountPercentage", f.discountPercentage);
            o.addProperty("discountEndDate", f.discountEndDate);
        }
        o.addProperty("evacuationRequired", f.evacuation == null ? 0 : 1);
        if (f.evacuation != null) {
            o.addProperty("evacuationStatus", f.evacuation.status);
            o.addProperty("evacuationPrice", f.evacuation.paymentAmount);
        }
        return o;
    }

    /** FineDetailsData. */
    private static JsonObject details(FineState fines, FineState.Fine f) {
        JsonObject o = fine(f);
        o.remove("evacuationStatus");
        o.remove("evacuationPrice");
        o.remove("lawTitle");
        JsonObject car = new JsonObject();
        car.addProperty("carNo", f.carNo);
        FineState.Vehicle v = fines.vehicle(f.carNo);
        car.addProperty("modelName", v == null ? null : v.modelName);
        o.add("car", car);
        JsonObject law = new JsonObject();
        law.addProperty("article", f.lawArticle);
        law.addProperty("description", f.lawDescription);
        o.add("law", law);
        if (f.zoneNumber != null) {
            JsonObject zone = new JsonObject();
            zone.addProperty("id", f.zoneId);
            zone.addProperty("uniqueNumber", f.zoneNumber);
            o.add("zoneInfo", zone);
        }
        JsonArray witnesses = new JsonArray();
        long witnessId = 1;
        for (String[] w : f.witnesses) {
            JsonObject witness = new JsonObject();
            witness.addProperty("id", witnessId++);
            witness.addProperty("firstName", w[0]);
            witness.addProperty("lastName", w[1]);
            witnesses.add(witness);
        }
        o.add("witnesses", witnesses);
        o.add("files", new JsonArray());
        if (f.paymentDate != null) {
            o.addProperty("paymentDate", f.paymentDate);
            o.addProperty("paymentId", f.paymentId);
        }
        if (f.evacuation != null) {
            FineState.Evacuation e = f.evacuation;
            JsonObject ev = new JsonObject();
            ev.addProperty("evacuationNo", e.evacuationNo);
            ev.addProperty("status", e.status);
            ev.addProperty("createDate", e.createDate);
            ev.addProperty("paymentAmount", e.paymentAmount);
            ev.addProperty("keepAmount", e.keepAmount);
            ev.addProperty("alreadyPayed", e.alreadyPayed);
            JsonObject base = new JsonObject();
            base.addProperty("address", e.baseAddress);
            ev.add("baseLocation", base);
            o.add("evacuation", ev);
        }
        return o;
    }
}
