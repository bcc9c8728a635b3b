// Replacement for the app's server, for runs and tests: sign-in, second factor, filling missing data,
// temporary password change, sessions and device tokens.
package ge.msda.parking.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * The flow: POST v3/session/mobile checks the password and answers what comes next
 * (REQUIRES_TWO_FA with a UUID, REQUIRES_FILL with the missing fields, or
 * REQUIRES_TMP_PASSWORD_CHANGE). A code goes out (into the state's outbox) on two-Fa/send and
 * two-Fa/submit checks it and starts a session: the answer carries the SESSION-TOKEN header, which
 * later requests send back. Filling missing data confirms each new phone or email with a code under
 * the app's own uuid, then fill-insuficient stores the data and starts the session.
 */
final class AuthRoutes {

    private static final int MAX_FAILED_ATTEMPTS = 5;

    private AuthRoutes() {
    }

    static void register(Router router, ServerState state) {
        router.post("v3/session/mobile", call -> login(call, state));
        router.post("/um/v3/user/two-Fa/send", call -> twoFaSend(call, state, false));
        router.post("/um/v3/user/two-Fa/resend", call -> twoFaSend(call, state, true));
        router.post("/um/v3/user/two-Fa/submit", call -> twoFaSubmit(call, state));

        router.post("/um/v3/user/send-verification/sms", call -> sendSms(call, state));
        router.post("/um/v3/user/send-verification/email", call -> sendEmail(call, state));
        router.post("/um/v3/user/verification", call -> submitCode(call, state));
        router.post("/um/v3/user/fill-insuficient", call -> fill(call, state));
        router.post("/um/v3/user/merge/input", call -> merge(call, state));
        router.post("/um/v3/user/temp-pass/change", call -> tempPasswordChange(call, state));

        router.get("/sda/v2/person/validate/{pid}/{lastName}", call -> residentValidate(call, state));
        router.post("/oto/cross/search", call -> nonResidentValidate(call, state));
        router.post("/um/v3/user/validate/pid", call -> {
            String pid = call.dataString("pid");
            if (Json.blank(pid)) {
                throw ApiError.badRequest(ServerState.KEY_BAD_REQUEST, "pid is required");
            }
            if (state.userByPersonalNumber(pid) != null) {
                throw ApiError.badRequest(ServerState.KEY_PID_TAKEN, "Personal number in use");
            }
            return Reply.msda(true);
        });

        router.get("/v3/session", call -> Reply.msda(Shapes.umUser(call.requireUser(), Shapes.AUTHENTICATED)));
        router.delete("session", call -> {
            if (!state.endSession(call.sessionToken())) {
                throw ApiError.unauthorized();
            }
            return Reply.empty(200);
        });
        router.get("parking/person/check", call -> Reply.msda(Shapes.parkingUser(call.requireUser())));

        router.post("pns/zoneParking/register/android/device", call -> {
            ServerState.User user = call.requireUser();
            String token = call.dataString("token");
            if (Json.blank(token)) {
                throw ApiError.badRequest(ServerState.KEY_BAD_REQUEST, "token is required");
            }
            user.deviceToken = token;
            JsonObject data = new JsonObject();
            data.addProperty("success", true);
            return Reply.msda(data);
        });
        // App.logOut sends this (its only sign-out call) with the token it is about to drop, so the
        // session ends here. A 401 would make the app log out again and resend it, so an unknown
        // session is answered like a known one.
        router.delete("pns/", call -> {
            ServerState.User user = call.user();
            if (user != null) {
                user.deviceToken = null;
                state.endSession(call.sessionToken());
            }
            return Reply.msda((JsonElement) null);
        });
    }

    // ---- password login and second factor

    private static Reply login(ApiCall call, ServerState state) {
        String username = call.dataString("username");
        String password = call.dataString("password");
        ServerState.User user = username == null ? null : state.user(username);
        if (user == null || password == null || !password.equals(user.password)) {
            throw ApiError.badRequest(ServerState.KEY_INVALID_CREDENTIALS, "Wrong username or password");
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", user.id);
        if (user.temporaryPassword) {
            state.allowPasswordChange(user.id);
            data.addProperty("status", "REQUIRES_TMP_PASSWORD_CHANGE");
            return Reply.msda(data);
        }
        List<String> missing = user.insufficientFields();
        if (!missing.isEmpty()) {
            state.allowFill(user.id);
            data.addProperty("status", "REQUIRES_FILL");
            data.add("insufficientFields", Json.strings(missing));
            return Reply.msda(data);
        }
        ServerState.Verification v = state.newVerification(user.id);
        JsonObject twoFa = new JsonObject();
        twoFa.addProperty("PHONE_VERIFICATION", !Json.blank(user.phone));
        twoFa.addProperty("EMAIL_VERIFICATION", user.emailSecondFactor && !Json.blank(user.email));
        data.addProperty("status", "REQUIRES_TWO_FA");
        data.addProperty("UUID", v.uuid);
        data.add("TWO_FA", twoFa);
        return Reply.msda(data);
    }

    /** TwoFaSendResponse; delay in seconds, the time before the app offers a resend. */
    private static Reply twoFaSend(ApiCall call, ServerState state, boolean resend) {
        ServerState.Verification v = loginVerification(call, state);
        ServerState.User user = state.user(v.userId);
        String type = call.dataString("type");
        String target;
        if (ServerState.EMAIL_VERIFICATION.equals(type)) {
            target = user.email;
        } else if (ServerState.PHONE_VERIFICATION.equals(type)) {
            target = user.phone;
        } else {
            throw ApiError.badRequest(ServerState.KEY_BAD_REQUEST, "Unknown type " + type);
        }
        if (Json.blank(target)) {
            throw ApiError.badRequest(ServerState.KEY_NOT_ALLOWED, "No " + type + " contact");
        }
        long wait = type.equals(v.type) ? state.resendWaitMillis(v) : 0;
        JsonObject data = new JsonObject();
        if (wait > 0) {
            if (resend) {
                throw ApiError.badRequest(ServerState.KEY_WAIT_RESEND, "Wait " + wait + " ms");
            }
            // The code already sent stays valid; the app shows the code screen with the time left.
            data.addProperty("status", "WAIT_UNTIL_RESEND_DELAY");
            data.addProperty("delay", String.valueOf((wait + 999) / 1000));
        } else {
            state.sendCode(v, type, target);
            data.addProperty("status", "SENT");
            data.addProperty("delay", String.valueOf(state.getResendDelaySeconds()));
        }
        data.addProperty("phone", Shapes.maskPhone(user.phone));
        data.addProperty("email", Shapes.maskEmail(user.email));
        data.addProperty("duplicates", state.heldByAnother(user, target, ServerState.EMAIL_VERIFICATION.equals(type)));
        return Reply.msda(data);
    }

    private static Reply twoFaSubmit(ApiCall call, ServerState state) {
        ServerState.Verification v = loginVerification(call, state);
        checkCode(state, v, call.dataString("code"), call.dataString("type"));
        state.removeVerification(v.uuid);
        ServerState.User user = state.user(v.userId);
        List<String> missing = user.insufficientFields();
        if (!missing.isEmpty()) {
            state.allowFill(user.id);
            return Reply.msda(Shapes.umUser(user, "REQUIRES_FILL"));
        }
        return signedIn(state, user);
    }

    private static ServerState.Verification loginVerification(ApiCall call, ServerState state) {
        ServerState.Verification v = state.verification(call.dataString("uuid"));
        if (v == null || v.userId == null || state.user(v.userId) == null) {
            throw ApiError.badRequest(ServerState.KEY_VERIFICATION_NOT_FOUND, "Unknown uuid");
        }
        return v;
    }

    /** Wrong code or type: INVALID_VERIFICATION_CODE; the fifth wrong try drops the verification. */
    static void checkCode(ServerState state, ServerState.Verification v, String code, String type) {
        if (v.code == null || !v.code.equals(code) || !v.type.equals(type)) {
            v.failedAttempts++;
            if (v.failedAttempts >= MAX_FAILED_ATTEMPTS) {
                state.removeVerification(v.uuid);
            }
            throw ApiError.badRequest(ServerState.KEY_INVALID_CODE, "Wrong code");
        }
        v.failedAttempts = 0;
    }

    /** Starts a session: the user in TwoFaSubmitResponse's shape plus the SESSION-TOKEN header. */
    private static Reply signedIn(ServerState state, ServerState.User user) {
        String token = state.openSession(user);
        return Reply.msda(Shapes.umUser(user, Shapes.AUTHENTICATED)).header(ApiCall.SESSION_HEADER, token);
    }

    // ---- confirming a new phone or email under the app's uuid

    private static Reply sendSms(ApiCall call, ServerState state) {
        String phone = call.dataString("phone");
        String uuid = call.dataString("uuid");
        if (phone == null || !phone.matches("\\d{9}") || Json.blank(uuid)) {
            throw ApiError.badRequest(ServerState.KEY_BAD_REQUEST, "phone (9 digits) and uuid are required");
        }
        ServerState.Verification v = state.verificationOrNew(uuid);
        long wait = ServerState.PHONE_VERIFICATION.equals(v.type) && phone.equals(v.target) ? state.resendWaitMillis(v) : 0;
        JsonObject data = new JsonObject();
        if (wait > 0) {
            // FillPhoneFragment reads this delay in milliseconds.
            data.addProperty("status", "WAIT_UNTIL_RESEND_DELAY");
            data.addProperty("delay", String.valueOf(wait));
        } else {
            state.sendCode(v, ServerState.PHONE_VERIFICATION, phone);
            data.addProperty("status", "SENT");
            data.addProperty("delay", String.valueOf(state.getResendDelaySeconds()));
        }
        data.addProperty("phone", phone);
        data.addProperty("duplicates", state.userByPhone(phone) != null);
        return Reply.msda(data);
    }

    /** EmailVerifyResponse {delay}: seconds until another code may be asked for. */
    private static Reply sendEmail(ApiCall call, ServerState state) {
        String email = call.dataString("email");
        String uuid = call.dataString("uuid");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || Json.blank(uuid)) {
            throw ApiError.badRequest(ServerState.KEY_BAD_REQUEST, "email and uuid are required");
        }
        if (Boolean.TRUE.equals(Json.bool(call.data(), "checkEmail")) && state.userByEmail(email) != null) {
            throw ApiError.badRequest(ServerState.KEY_EMAIL_TAKEN, "Email in use");
        }
        ServerState.Verification v = state.verificationOrNew(uuid);
        long wait = ServerState.EMAIL_VERIFICATION.equals(v.type) && email.equalsIgnoreCase(v.target) ? state.resendWaitMillis(v) : 0;
        JsonObject data = new JsonObject();
        if (wait > 0) {
            data.addProperty("delay", String.valueOf((wait + 999) / 1000));
        } else {
            state.sendCode(v, ServerState.EMAIL_VERIFICATION, email);
            data.addProperty("delay", String.valueOf(state.getResendDelaySeconds()));
        }
        return Reply.msda(data);
    }

    /** codeSubmit: body {uuid, code, type}; answers "PHONE_VERIFIED" or "EMAIL_VERIFIED". */
    private static Reply submitCode(ApiCall call, ServerState state) {
        ServerState.Verification v = state.verification(call.dataString("uuid"));
        if (v == null || v.type == null) {
            throw ApiError.badRequest(ServerState.KEY_VERIFICATION_NOT_FOUND, "Unknown uuid");
        }
        checkCode(state, v, call.dataString("code"), call.dataString("type"));
        v.verified.add(v.type + ":" + v.target.toLowerCase());
        v.code = null;
        return Reply.msda(ServerState.EMAIL_VERIFICATION.equals(v.type) ? "EMAIL_VERIFIED" : "PHONE_VERIFIED");
    }

    // ---- filling missing data (allowed after a password login that answered REQUIRES_FILL)

    /**
     * FillDataFields {id, citizenship, personalNumber, firstName, lastName, birthDate, email, uuid,
     * phone}. A new phone or email must have been confirmed under uuid. An email that belongs to
     * another account answers {success: false} (the app then asks to merge). Complete data starts
     * the session; otherwise the answer is REQUIRES_FILL with what is still missing.
     */
    private static Reply fill(ApiCall call, ServerState state) {
        ServerState.User user = fillUser(call, state);
        checkConfirmed(call, state, user);
        String email = call.dataString("email");
        if (!Json.blank(email)) {
            ServerState.User owner = state.userByEmail(email);
            if (owner != null && owner.id != user.id) {
                JsonObject data = new JsonObject();
                data.addProperty("success", false);
                data.addProperty("id", user.id);
                return Reply.msda(data);
            }
        }
        applyFill(call, user);
        return afterFill(state, user);
    }

    /** The same body as fill; the other account holding the email is merged into this one. */
    private static Reply merge(ApiCall call, ServerState state) {
        ServerState.User user = fillUser(call, state);
        checkConfirmed(call, state, user);
        String email = call.dataString("email");
        ServerState.User other = Json.blank(email) ? null : state.userByEmail(email);
        if (other == null || other.id == user.id) {
            throw ApiError.badRequest(ServerState.KEY_NOT_ALLOWED, "Nothing to merge");
        }
        applyFill(call, user);
        user.balance = user.balance.add(other.balance);
        if (user.phone == null) {
            user.phone = other.phone;
        }
        if (user.citizenship == null) {
            user.person(other.citizenship, other.personalNumber, other.firstName, other.lastName, other.birthDate);
        }
        state.removeUser(other.id);
        Reply reply = Reply.msda(true);
        if (user.insufficientFields().isEmpty()) {
            state.fillDone(user.id);
            reply.header(ApiCall.SESSION_HEADER, state.openSession(user));
        }
        return reply;
    }

    private static ServerState.User fillUser(ApiCall call, ServerState state) {
        Long id = call.dataLong("id");
        ServerState.User user = id == null ? null : state.user(id);
        if (user == null || !state.fillAllowed(user.id)) {
            throw ApiError.badRequest(ServerState.KEY_NOT_ALLOWED, "Sign in before filling data");
        }
        return user;
    }

    /** A new phone or email must have been confirmed with a code under the body's uuid. */
    private static void checkConfirmed(ApiCall call, ServerState state, ServerState.User user) {
        JsonObject d = call.data();
        ServerState.Verification v = state.verification(Json.string(d, "uuid"));
        String phone = Json.string(d, "phone");
        String email = Json.string(d, "email");
        if (!Json.blank(phone) && !phone.equals(user.phone)) {
            if (v == null || !v.verified.contains(ServerState.PHONE_VERIFICATION + ":" + phone.toLowerCase())) {
                throw ApiError.badRequest(ServerState.KEY_NOT_ALLOWED, "Phone not confirmed");
            }
        }
        if (!Json.blank(email) && !email.equalsIgnoreCase(user.email)) {
            if (v == null || !v.verified.contains(ServerState.EMAIL_VERIFICATION + ":" + email.toLowerCase())) {
                throw ApiError.badRequest(ServerState.KEY_NOT_ALLOWED, "Email not confirmed");
            }
        }
    }

    private static void applyFill(ApiCall call, ServerState.User user) {
        JsonObject d = call.data();
        String phone = Json.string(d, "phone");
        String email = Json.string(d, "email");
        String citizenship = Json.string(d, "citizenship");
        String personalNumber = Json.string(d, "personalNumber");
        if (!Json.blank(citizenship) && !Json.blank(personalNumber)) {
            user.person(citizenship, personalNumber, Json.string(d, "firstName"), Json.string(d, "lastName"),
                    Json.string(d, "birthDate"));
        }
        if (!Json.blank(phone)) {
            user.phone = phone;
        }
        if (!Json.blank(email)) {
            user.email = email;
        }
    }

    private static Reply afterFill(ServerState state, ServerState.User user) {
        if (!user.insufficientFields().isEmpty()) {
            return Reply.msda(Shapes.umUser(user, "REQUIRES_FILL"));
        }
        state.fillDone(user.id);
        return signedIn(state, user);
    }

    /** FinishRecoveryRequest {userId, password, targetType}; allowed after a temporary-password login. */
    private static Reply tempPasswordChange(ApiCall call, ServerState state) {
        Long userId = call.dataLong("userId");
        String password = call.dataString("password");
        ServerState.User user = userId == null ? null : state.user(userId);
        if (user == null || !user.temporaryPassword) {
            throw ApiError.badRequest(ServerState.KEY_NOT_ALLOWED, "No temporary password to change");
        }
        if (Json.blank(password) || password.equals(user.password)) {
            throw ApiError.badRequest(ServerState.KEY_BAD_REQUEST, "A new password is required");
        }
        if (!state.takePasswordChange(user.id)) {
            throw ApiError.badRequest(ServerState.KEY_NOT_ALLOWED, "Sign in with the temporary password first");
        }
        user.password = password;
        user.temporaryPassword = false;
        return Reply.msda(true);
    }

    // ---- public registries

    /** Resident {firstName, lastName, birthDate}; the app keeps birthDate's first ten characters. */
    private static Reply residentValidate(ApiCall call, ServerState state) {
        ServerState.Person p = state.registryPerson(ServerState.CITIZEN, call.path("pid"));
        if (p == null || !p.lastName.equalsIgnoreCase(call.path("lastName"))) {
            throw ApiError.notFound(ServerState.KEY_PERSON_NOT_FOUND, "No such citizen");
        }
        JsonObject data = new JsonObject();
        data.addProperty("firstName", p.firstName);
        data.addProperty("lastName", p.lastName);
        data.addProperty("birthDate", p.birthDate + "T00:00:00");
        return Reply.msda(data);
    }

    /** NonResident {docNumber, firstName, lastName, birthDate}: all must match the registry. */
    private static Reply nonResidentValidate(ApiCall call, ServerState state) {
        JsonObject d = call.data();
        ServerState.Person p = state.registryPerson(ServerState.NON_CITIZEN, Json.string(d, "docNumber"));
        String birthDate = Json.string(d, "birthDate");
        if (p == null || !p.firstName.equalsIgnoreCase(Json.string(d, "firstName"))
                || !p.lastName.equalsIgnoreCase(Json.string(d, "lastName"))
                || birthDate == null || !birthDate.startsWith(p.birthDate)) {
            throw ApiError.notFound(ServerState.KEY_PERSON_NOT_FOUND, "No such foreigner");
        }
        JsonObject data = new JsonObject();
        data.addProperty("docNumber", p.number);
        data.addProperty("firstName", p.firstName);
        data.addProperty("lastName", p.lastName);
        data.addProperty("birthDate", p.birthDate);
        return Reply.msda(data);
    }
}
