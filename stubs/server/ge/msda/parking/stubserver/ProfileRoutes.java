// Replacement for the app's server, for runs and tests: the profile: names, personal number, phone, email.
package ge.msda.parking.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Changing the signed-in user's phone or email: a code goes to the new contact under the app's
 * uuid (send-verification), the code is checked (contact/submit), then the contact is replaced
 * (contact/change) only if it was confirmed under that uuid. Personal data is checked against the
 * citizens' registry (info/check) and saved from it (info/change). The session user is answered by
 * GET v3/session (AuthRoutes).
 */
final class ProfileRoutes {

    private static final int MAX_FAILED_ATTEMPTS = 5;

    private ProfileRoutes() {
    }

    static void register(Router router, ServerState state) {
        router.post("/um/v3/profile/send-verification/email", call -> sendCode(call, state, ServerState.EMAIL_VERIFICATION));
        router.post("/um/v3/profile/send-verification/sms", call -> sendCode(call, state, ServerState.PHONE_VERIFICATION));
        router.post("/um/v3/profile/contact/submit", call -> submit(call, state));
        router.post("/um/v3/profile/contact/change", call -> change(call, state));
        router.post("/um/v3/profile/info/check", call -> {
            ServerState.Person p = registryPerson(call, state);
            JsonObject data = new JsonObject();
            data.addProperty("pid", p.number);
            data.addProperty("privateNumber", p.number);
            data.addProperty("firstName", p.firstName);
            data.addProperty("lastName", p.lastName);
            data.addProperty("birthDate", p.birthDate + "T00:00:00");
            return Reply.msda(data);
        });
        router.post("/um/v3/profile/info/change", call -> {
            ServerState.User user = owner(call);
            ServerState.Person p = registryPerson(call, state);
            user.citizen(p.number, p.firstName, p.lastName, p.birthDate);
            return Reply.msda((JsonElement) null);
        });
    }

    /**
     * EmailVerificationRequest {email, uuid, target, checkEmail} or PhoneVerifircationRequest
     * {phone, uuid, target}. A code goes out unless one went to the same contact within the resend
     * delay; delay is the seconds left before another may be asked for. A phone of another account
     * is reported as duplicates (the app warns, the change is allowed); checkEmail refuses an email
     * of another account.
     */
    private static Reply sendCode(ApiCall call, ServerState state, String type) {
        ServerState.User user = call.requireUser();
        boolean email = ServerState.EMAIL_VERIFICATION.equals(type);
        String target = call.dataString(email ? "email" : "phone");
        String uuid = call.dataString("uuid");
        boolean valid = target != null && (email ? target.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") : target.matches("\\d{9}"));
        if (!valid || Json.blank(uuid) || !type.equals(call.dataString("target"))) {
            throw ApiError.badRequest(ServerState.KEY_BAD_REQUEST, "A valid " + type + " contact and uuid are required");
        }
        boolean taken = state.heldByAnother(user, target, email);
        if (email && taken && Boolean.TRUE.equals(Json.bool(call.data(), "checkEmail"))) {
            throw ApiError.badRequest(ServerState.KEY_EMAIL_TAKEN, "Email in use");
        }
        ServerState.Verification v = verification(state, uuid, user);
        long wait = type.equals(v.type) && target.equalsIgnoreCase(v.target) ? state.resendWaitMillis(v) : 0;
        if (wait == 0) {
            state.sendCode(v, type, target);
            wait = state.getResendDelaySeconds() * 1000L;
        }
        JsonObject data = new JsonObject();
        data.addProperty("delay", String.valueOf((wait + 999) / 1000));
        if (!email) {
            data.addProperty("duplicates", taken);
        }
        return Reply.msda(data);
    }

    /** TwoFaSubmitRequest {uuid, code, type}: confirms the contact the code went to. */
    private static Reply submit(ApiCall call, ServerState state) {
        ServerState.User user = call.requireUser();
        ServerState.Verification v = verification(state, call.dataString("uuid"), user);
        if (v.type == null || v.target == null) {
            throw ApiError.badRequest(ServerState.KEY_VERIFICATION_NOT_FOUND, "No code was sent under this uuid");
        }
        String code = call.dataString("code");
        if (v.code == null || !v.code.equals(code) || !v.type.equals(call.dataString("type"))) {
            if (++v.failedAttempts >= MAX_FAILED_ATTEMPTS) {
                state.removeVerification(v.uuid);
            }
            throw ApiError.badRequest(ServerState.KEY_INVALID_CODE, "Wrong code");
        }
        v.failedAttempts = 0;
        v.code = null;
        v.verified.add(v.type + ":" + v.target.toLowerCase());
        return Reply.msda(ServerState.EMAIL_VERIFICATION.equals(v.type) ? "EMAIL_VERIFIED" : "PHONE_VERIFIED");
    }

    /** ContactChangeRequest {userId, targetType, uuid, target}: the target must be confirmed under uuid. */
    private static Reply change(ApiCall call, ServerState state) {
        ServerState.User user = owner(call);
        String type = call.dataString("targetType");
        String target = call.dataString("target");
        ServerState.Verification v = state.verification(call.dataString("uuid"));
        if (target == null || v == null || !v.verified.contains(type + ":" + target.toLowerCase())) {
            throw ApiError.badRequest(ServerState.KEY_NOT_ALLOWED, "The contact was not confirmed");
        }
        if (ServerState.EMAIL_VERIFICATION.equals(type)) {
            if (state.heldByAnother(user, target, true)) {
                throw ApiError.badRequest(ServerState.KEY_EMAIL_TAKEN, "Email in use");
            }
            user.email = target;
        } else {
            user.phone = target;
        }
        state.removeVerification(v.uuid);
        return Reply.msda((JsonElement) null);
    }

    /** The session user, who must be the userId the body names. */
    private static ServerState.User owner(ApiCall call) {
        ServerState.User user = call.requireUser();
        if (!String.valueOf(user.id).equals(call.dataString("userId"))) {
            throw ApiError.badRequest(ServerState.KEY_NOT_ALLOWED, "Only the signed-in user's profile can be changed");
        }
        return user;
    }

    /** The uuid's verification; one a sign-in started for another user is refused. */
    private static ServerState.Verification verification(ServerState state, String uuid, ServerState.User user) {
        if (Json.blank(uuid)) {
            throw ApiError.badRequest(ServerState.KEY_VERIFICATION_NOT_FOUND, "uuid is required");
        }
        ServerState.Verification v = state.verificationOrNew(uuid);
        if (v.userId != null && v.userId != user.id) {
            throw ApiError.badRequest(ServerState.KEY_VERIFICATION_NOT_FOUND, "Unknown uuid");
        }
        return v;
    }

    /** PublicRegistry {pid, lastName} of the session user's own personal number, found in the registry. */
    private static ServerState.Person registryPerson(ApiCall call, ServerState state) {
        ServerState.User user = call.requireUser();
        String pid = call.dataString("pid");
        String lastName = call.dataString("lastName");
        ServerState.Person p = pid == null ? null : state.registryPerson(ServerState.CITIZEN, pid);
        if (p == null || lastName == null || !p.lastName.equalsIgnoreCase(lastName.trim())) {
            throw ApiError.notFound(ServerState.KEY_PERSON_NOT_FOUND, "No such citizen");
        }
        if (!pid.equals(user.personalNumber)) {
            throw ApiError.badRequest(ServerState.KEY_NOT_ALLOWED, "Not the user's personal number");
        }
        return p;
    }
}
