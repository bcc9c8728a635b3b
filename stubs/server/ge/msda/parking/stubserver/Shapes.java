// Replacement for the app's server, for runs and tests: state objects in the JSON shapes of the app's models.
package ge.msda.parking.stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;

/** Field names follow core/response (Gson reads them by field name). */
final class Shapes {

    static final String AUTHENTICATED = "AUTHENTICATED";

    private Shapes() {
    }

    /** TwoFaSubmitResponse: the user-management account, also answered by GET v3/session. */
    static JsonObject umUser(ServerState.User u, String status) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("userType", "PHYSICAL_PERSON");
        o.addProperty("username", u.username);
        if (u.email != null) {
            JsonObject email = new JsonObject();
            email.addProperty("email", u.email);
            o.add("primaryEmail", email);
        }
        if (u.phone != null) {
            JsonObject phone = new JsonObject();
            phone.addProperty("phone", u.phone);
            o.add("primaryPhone", phone);
        }
        o.add("personInfo", personInfo(u));
        o.add("userAgreement", new JsonObject());
        o.add("contactInfo", new JsonObject());
        o.add("clients", new JsonObject());
        o.addProperty("status", status);
        o.add("insufficientFields", Json.strings(u.insufficientFields()));
        return o;
    }

    /** PersonInfo: publicRegistry {pid, lastName} for citizens, userInput with birthDate in epoch ms. */
    static JsonObject personInfo(ServerState.User u) {
        JsonObject o = new JsonObject();
        if (u.citizenship == null) {
            return o;
        }
        o.addProperty("citizenship", u.citizenship);
        if (ServerState.CITIZEN.equals(u.citizenship)) {
            JsonObject registry = new JsonObject();
            registry.addProperty("pid", u.personalNumber);
            registry.addProperty("lastName", u.lastName);
            o.add("publicRegistry", registry);
        }
        JsonObject input = new JsonObject();
        input.addProperty("pid", u.personalNumber);
        input.addProperty("firstName", u.firstName);
        input.addProperty("lastName", u.lastName);
        input.addProperty("birthDate", epochMillis(u.birthDate));
        o.add("userInput", input);
        return o;
    }

    /** ParkingUser: {id, walletNumber, balanceAmount, dailyFreeParkingLeft}. */
    static JsonObject parkingUser(ServerState.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("walletNumber", u.walletNumber);
        o.addProperty("balanceAmount", u.balance);
        o.addProperty("dailyFreeParkingLeft", u.dailyFreeParkingLeft);
        return o;
    }

    /** TranslateRes: {id, keyword, translations: {ge, en, ru}}; the app stores ge as ka. */
    static JsonObject translateRes(ServerState.Translation t) {
        JsonObject texts = new JsonObject();
        texts.addProperty("ge", t.ka);
        texts.addProperty("en", t.en);
        texts.addProperty("ru", t.ru);
        JsonObject o = new JsonObject();
        o.addProperty("id", t.id);
        o.addProperty("keyword", t.keyword);
        o.add("translations", texts);
        return o;
    }

    /**
     * "yyyy-MM-dd" (or longer, e.g. with a time) to epoch ms at noon UTC, so the date reads the same
     * in any time zone within +-11 hours. Null for a missing or unreadable date.
     */
    static Long epochMillis(String date) {
        if (date == null || date.length() < 10) {
            return null;
        }
        try {
            return LocalDate.parse(date.substring(0, 10)).atTime(LocalTime.NOON)
                    .toInstant(ZoneOffset.UTC).toEpochMilli();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** 599123456 -> 599***456; shown where a code went before the user has signed in. */
    static String maskPhone(String phone) {
        if (phone == null || phone.length() < 6) {
            return phone;
        }
        return phone.substring(0, 3) + "***" + phone.substring(phone.length() - 3);
    }

    /** john@mail.com -> j***@mail.com */
    static String maskEmail(String email) {
        int at = email == null ? -1 : email.indexOf('@');
        if (at < 1) {
            return email;
        }
        return email.charAt(0) + "***" + email.substring(at);
    }
}
