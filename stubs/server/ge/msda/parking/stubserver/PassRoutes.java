// Replacement for the app's server, for runs and tests: pass types, passes, their history and purchase, SMS subscriptions.
package ge.msda.parking.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The TTC (pass) API on PassApi's base URL. Its replies have no "result" level: {"data": ...}, or
 * the bare value for the card check and the payment. Every call names the client 41. The bank's
 * payment page cannot be had, so this server serves it itself under pass/pay/{id}: opening it
 * records the purchase and redirects to the return address the app gave.
 */
final class PassRoutes {

    static final int CLIENT_ID = 41;
    static final String CAR_NOT_FOUND = "carNotFound";
    static final String NOT_TRANSIT = "carIsNotTransit";
    static final String ELECTRIC = "forElectricEngineCardIsNotRequired";
    static final String ACTIVE_PASS = "activePassUntil";
    static final String ONLY_ZONAL = "onlyZonalPassAllowed";
    static final String SMS_SUBSCRIBED = "smsNoticesGoTo";
    static final String KEY_NOT_PERMITTED = "CARD_PURCHASE_NOT_PERMITTED";
    static final String KEY_ALREADY_SUBSCRIBED = "SUBSCRIBE_IS_ALREADY_PERFORMED___ERROR_NOT_FOUND";
    private static final int MAX_FAILED_ATTEMPTS = 5;

    private PassRoutes() {
    }

    static void register(Router router, ServerState state) {
        state.putTranslation(CAR_NOT_FOUND, "მანქანა ვერ მოიძებნა", "Car not found");
        state.putTranslation(NOT_TRANSIT, "მანქანა არ არის ტრანზიტული", "The car is not a transit car");
        state.putTranslation(ELECTRIC, "ელექტრომობილს აბონემენტი არ სჭირდება", "An electric car needs no pass");
        state.putTranslation(ACTIVE_PASS, "აქტიური აბონემენტი: %s, %s-მდე", "Active pass: %s until %s");
        state.putTranslation(ONLY_ZONAL, "შესაძლებელია მხოლოდ ზონალური აბონემენტის შეძენა", "Only a zonal pass can be bought");
        state.putTranslation(SMS_SUBSCRIBED, "SMS შეტყობინებები იგზავნება ნომერზე %s", "SMS notices go to %s");
        state.putTranslation(KEY_NOT_PERMITTED, "ამ აბონემენტის შეძენა შეზღუდულია", "This pass cannot be bought for the car");
        PassState passes = state.passes;

        router.get("api/dictionaries/41", call -> {
            JsonArray types = new JsonArray();
            for (PassState.CardType t : passes.cardTypes()) {
                types.add(cardType(t));
            }
            JsonObject cardData = new JsonObject();
            cardData.add("cardTypes", types);
            return Reply.flat(cardData);
        });

        // ActiveCardData: the car and its current pass, or why the car does not match.
        router.get("api/cards/current/{carNo}", call -> {
            checkClient(call.query("clientId"));
            String lang = call.query("lang");
            String carNo = PassState.norm(call.path("carNo"));
            boolean transit = "1".equals(call.query("transitOrForeignCar"));
            JsonObject o = new JsonObject();
            String refusal = refusal(passes, carNo, call.query("ownerCode"), transit);
            if (refusal != null) {
                o.add("data", null);
                o.addProperty("message", text(state, refusal, lang));
                o.addProperty("messageKeyword", refusal);
            } else {
                PassState.Car car = passes.car(carNo);
                o.add("data", activeCard(state, car, passes.currentPass(carNo, System.currentTimeMillis()), lang));
                o.addProperty("ownerCode", car.ownerCode);
            }
            return Reply.raw(200, o);
        });

        // The car's passes, newest first, one page; a car that does not match has none.
        router.post("api/cards", call -> {
            checkClient(call.query("clientId"));
            JsonObject body = call.json() != null && call.json().isJsonObject() ? call.json().getAsJsonObject() : new JsonObject();
            String carNo = Json.string(body, "carNo");
            Long transit = Json.longValue(body, "transitOrForeignCar");
            JsonObject paging = body.has("paging") && body.get("paging").isJsonObject() ? body.getAsJsonObject("paging") : null;
            Long page = Json.longValue(paging, "page");
            Long size = Json.longValue(paging, "size");
            if (Json.blank(carNo) || page == null || size == null || page < 0 || size < 1) {
                throw ApiError.badRequest(ServerState.KEY_BAD_REQUEST, "carNo and paging are required");
            }
            JsonArray list = new JsonArray();
            String refusal = refusal(passes, carNo, Json.string(body, "ownerCode"), transit != null && transit == 1);
            if (refusal == null || refusal.equals(ELECTRIC)) {
                List<PassState.Pass> all = passes.passes(carNo);
                for (long i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
                    list.add(historyItem(all.get((int) i)));
                }
            }
            return Reply.flat(list);
        });

        router.post("api/payments", call -> payment(call, state));
        router.get("pass/pay/{id}", call -> openPaymentPage(call, state));

        router.get("api/smsSubscribe/checkByCarNo", call -> {
            checkClient(call.query("clientId"));
            String phone = passes.subscription(call.query("carNo"));
            JsonObject o = new JsonObject();
            o.addProperty("subscribed", phone != null);
            if (phone != null) {
                o.addProperty("message", String.format(text(state, SMS_SUBSCRIBED, call.query("lang")), Shapes.maskPhone(phone)));
            }
            return Reply.flat(o);
        });
        router.post("api/smsSubscribe/request", call -> smsSubscribe(call, state));
        router.post("api/smsSubscribe/activate", call -> smsActivate(call, state));
        router.post("api/smsSubscribe/stop", call -> {
            checkClient(call.dataString("clientId"));
            boolean stopped = passes.unsubscribe(call.dataString("carNo"), call.dataString("phone"));
            return Reply.flat(booleans(stopped));
        });
    }

    private static void checkClient(String clientId) {
        if (!String.valueOf(CLIENT_ID).equals(clientId)) {
            throw ApiError.badRequest(ServerState.KEY_BAD_REQUEST, "Unknown client " + clientId);
        }
    }

    /**
     * Null when the car is known and matches the owner's personal number (or is a transit car in
     * transit mode); otherwise the message keyword. An electric car matches but needs no pass.
     */
    static String refusal(PassState passes, String carNo, String ownerCode, boolean transit) {
        PassState.Car car = passes.car(carNo);
        if (car == null) {
            return CAR_NOT_FOUND;
        }
        if (transit && !car.transit) {
            return NOT_TRANSIT;
        }
        if (!transit && (car.transit || ownerCode == null || !ownerCode.trim().equalsIgnoreCase(car.ownerCode))) {
            return CAR_NOT_FOUND;
        }
        return car.electric ? ELECTRIC : null;
    }

    /** ka for "ka", English otherwise, as the app picks its texts. */
    private static String text(ServerState state, String keyword, String lang) {
        ServerState.Translation t = state.translation(keyword);
        return "ka".equals(lang) ? t.ka : t.en;
    }

    /**
     * ActiveCardResponse. No current pass: any pass may be bought. A parking pass: only a zonal one
     * (which covers parking too). A zonal pass: none until it ends.
     */
    private static JsonObject activeCard(ServerState state, PassState.Car car, PassState.Pass current, String lang) {
        JsonObject o = new JsonObject();
        o.addProperty("carNo", car.carNo);
        if (current == null) {
            o.addProperty("permitStatus", true);
            o.addProperty("onlyZoneCardStatus", false);
            return o;
        }
        boolean zonal = current.type.forZoneParking == 1;
        String name = "ka".equals(lang) ? current.type.shortName : current.type.shortNameEng;
        String message = String.format(text(state, ACTIVE_PASS, lang), name, format(current.activeTo, "dd/MM/yyyy HH:mm"));
        o.addProperty("permitStatus", !zonal);
        o.addProperty("onlyZoneCardStatus", !zonal);
        o.addProperty("permitMessage", zonal ? message : message + ". " + text(state, ONLY_ZONAL, lang));
        o.addProperty("cardTypeId", current.type.id);
        o.addProperty("cardPrice", current.payAmount);
        o.addProperty("activationDate", format(current.activeFrom, "yyyy-MM-dd'T'HH:mm:ss"));
        o.addProperty("expirationDate", format(current.activeTo, "yyyy-MM-dd'T'HH:mm:ss"));
        o.addProperty("permittedFrom", format(current.activeTo, "yyyy-MM-dd'T'HH:mm:ss"));
        return o;
    }

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    static JsonObject cardType(PassState.CardType t) {
        JsonObject o = new JsonObject();
        o.addProperty("id", t.id);
        o.addProperty("price", t.price);
        o.addProperty("forZoneParking", t.forZoneParking);
        o.addProperty("cardColor", t.cardColor);
        o.addProperty("shortName", t.shortName);
        o.addProperty("shortNameEng", t.shortNameEng);
        o.addProperty("shortNameFullText", t.shortName);
        o.addProperty("shortNameFullTextEng", t.shortNameEng);
        o.addProperty("shortNameKeyword", t.shortNameKeyword);
        o.addProperty("description", t.description);
        o.addProperty("descriptionEng", t.descriptionEng);
        return o;
    }

    private static JsonObject historyItem(PassState.Pass p) {
        JsonObject o = new JsonObject();
        o.add("cardType", cardType(p.type));
        o.addProperty("payAmount", p.payAmount);
        o.addProperty("activeFromDate", p.activeFrom);
        o.addProperty("activeToDate", p.activeTo);
        return o;
    }

    private static JsonArray booleans(boolean value) {
        JsonArray a = new JsonArray();
        a.add(value);
        return a;
    }

    // ---- buying a pass

    /**
     * PassPaymentRequestBody (not wrapped in data): each item must name a known card type at its
     * price (in lari, as the app divides it), a car that matches and that may get this type now.
     * Answers the payment page's address as a JSON string.
     */
    private static Reply payment(ApiCall call, ServerState state) {
        JsonElement root = call.json();
        JsonObject body = root != null && root.isJsonObject() ? root.getAsJsonObject() : new JsonObject();
        String returnUrl = Json.string(body, "ReturnUrl");
        JsonArray items = body.has("Items") && body.get("Items").isJsonArray() ? body.getAsJsonArray("Items") : new JsonArray();
        if (!"TBIL_PARK".equals(Json.string(body, "ClientCode")) || Json.blank(returnUrl) || items.size() == 0) {
            throw ApiError.badRequest(ServerState.KEY_BAD_REQUEST, "ClientCode, Items and ReturnUrl are required");
        }
        PassState passes = state.passes;
        ServerState.User buyer = call.user();
        boolean sms = Boolean.TRUE.equals(Json.bool(body, "SmsSubscribe"));
        PassState.Payment payment = passes.newPayment(returnUrl, sms && buyer != null ? buyer.phone : null);
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject typeJson = item.has("CardTypeId") && item.get("CardTypeId").isJsonObject() ? item.getAsJsonObject("CardTypeId") : null;
            Long typeId = Json.longValue(typeJson, "id");
            PassState.CardType type = typeId == null ? null : passes.cardType(typeId.intValue());
            if (type == null || !"TBPPERMOTH".equals(Json.string(item, "ServiceCode"))
                    || !String.valueOf(type.price / 100).equals(Json.string(item, "Amount"))) {
                throw ApiError.badRequest(ServerState.KEY_BAD_REQUEST, "Unknown card type, service or amount");
            }
            String carNo = PassState.norm(Json.string(item, "AbonentCode"));
            String refusal = refusal(passes, carNo, Json.string(item, "OwnerCode"), Boolean.TRUE.equals(Json.bool(item, "IsTransit")));
            if (refusal != null) {
                throw ApiError.badRequest(refusal, "The car does not match");
            }
            PassState.Pass current = passes.currentPass(carNo, System.currentTimeMillis());
            if (current != null && (current.type.forZoneParking == 1 || type.forZoneParking == 0)) {
                throw ApiError.badRequest(KEY_NOT_PERMITTED, "The car has a pass that excludes this one");
            }
            payment.carNos.add(carNo);
            payment.types.add(type);
        }
        String url = "http://" + call.header("host") + "/pass/pay/" + payment.id;
        return Reply.raw(200, new JsonPrimitive(url));
    }

    /**
     * The bank page stand-in, opened by the browser: the first opening records the passes (from
     * now) and, when asked for, the buyer's SMS notices; every opening redirects to the return
     * address with the payment id.
     */
    private static Reply openPaymentPage(ApiCall call, ServerState state) {
        PassState passes = state.passes;
        PassState.Payment payment;
        try {
            payment = passes.payment(Long.parseLong(call.path("id")));
        } catch (NumberFormatException e) {
            payment = null;
        }
        if (payment == null) {
            throw ApiError.notFound(ServerState.KEY_NOT_FOUND, "No such payment");
        }
        if (!payment.paid) {
            payment.paid = true;
            long now = System.currentTimeMillis();
            for (int i = 0; i < payment.types.size(); i++) {
                String carNo = payment.carNos.get(i);
                passes.addPass(carNo, payment.types.get(i), now);
                if (payment.smsPhone != null && passes.subscription(carNo) == null) {
                    passes.subscribe(carNo, payment.smsPhone);
                }
            }
        }
        String separator = payment.returnUrl.contains("?") ? "&" : "?";
        return Reply.empty(302).header("Location", payment.returnUrl + separator + "paymentId=" + payment.id);
    }

    // ---- SMS notices

    /**
     * SmsSubscribeRequestBody in data: the car must match (an electric car may subscribe too). A car
     * already subscribed answers TtcError in data; otherwise a code goes to the phone and data is
     * the request id in a list.
     */
    private static Reply smsSubscribe(ApiCall call, ServerState state) {
        checkClient(call.dataString("clientId"));
        String phone = call.dataString("phone");
        String carNo = PassState.norm(call.dataString("carNo"));
        if (phone == null || !phone.matches("\\d{9}") || Json.blank(carNo)) {
            throw ApiError.badRequest(ServerState.KEY_BAD_REQUEST, "phone (9 digits) and carNo are required");
        }
        Long transit = call.dataLong("transitOrForeignCar");
        String refusal = refusal(state.passes, carNo, call.dataString("ownerCode"), transit != null && transit == 1);
        if (refusal != null && !refusal.equals(ELECTRIC)) {
            throw ApiError.badRequest(refusal, "The car does not match");
        }
        if (state.passes.subscription(carNo) != null) {
            JsonObject error = new JsonObject();
            error.addProperty("keyword", KEY_ALREADY_SUBSCRIBED);
            JsonArray errors = new JsonArray();
            errors.add(error);
            JsonObject data = new JsonObject();
            data.add("errors", errors);
            return Reply.flat(data);
        }
        ServerState.Verification v = state.newVerification(null);
        state.sendCode(v, ServerState.PHONE_VERIFICATION, phone);
        PassState.SmsRequest request = state.passes.newSmsRequest(carNo, phone, v.uuid);
        JsonArray ids = new JsonArray();
        ids.add(request.id);
        return Reply.flat(ids);
    }

    /** SmsActivateRequestBody in data: [true] subscribes the car, [false] for a wrong code. */
    private static Reply smsActivate(ApiCall call, ServerState state) {
        checkClient(call.dataString("clientId"));
        Long requestId = call.dataLong("requestId");
        PassState.SmsRequest request = requestId == null ? null : state.passes.smsRequest(requestId);
        ServerState.Verification v = request == null ? null : state.verification(request.uuid);
        if (v == null) {
            throw ApiError.notFound(ServerState.KEY_VERIFICATION_NOT_FOUND, "Unknown request");
        }
        if (v.code == null || !v.code.equals(call.dataString("activationCode"))) {
            if (++request.failedAttempts >= MAX_FAILED_ATTEMPTS) {
                state.passes.removeSmsRequest(request.id);
                state.removeVerification(v.uuid);
            }
            return Reply.flat(booleans(false));
        }
        state.passes.removeSmsRequest(request.id);
        state.removeVerification(v.uuid);
        state.passes.subscribe(request.carNo, request.phone);
        return Reply.flat(booleans(true));
    }
}
