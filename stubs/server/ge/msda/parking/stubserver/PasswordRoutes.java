// Replacement for the app's server, for runs and tests: password recovery and password change.
package ge.msda.parking.stubserver;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Recovery (signed out): password/recovery finds the account and offers its channels;
 * recovery-verification/send checks that the phone or email typed is the account's and sends a code
 * under the app's uuid; recovery-verification/submit checks the code; recovery/change then sets the
 * new password once. Change (signed in): password/reset/ offers the channels, its verification/send
 * and /submit do the same for the session's user, and password/change sets the password once.
 */
final class PasswordRoutes {

    static final String KEY_USER_NOT_FOUND = "USER_NOT_FOUND";
    static final String KEY_CONTACT_MISMATCH = "CONTACT_DOES_NOT_MATCH";

    /** What a recovery or change has reached; lives as long as the server. */
    private static final class Progress {
        /** Recovery uuid -> the user it was started for. */
        final Map<String, Long> recoveryOwners = new HashMap<>();
        /** Signed-in user -> the verification of their password change. */
        final Map<Long, ServerState.Verification> changes = new HashMap<>();
        /** Users whose code was confirmed: one new password may be set. */
        final Set<Long> recoveryConfirmed = new HashSet<>();
        final Set<Long> changeConfirmed = new HashSet<>();
    }

    private PasswordRoutes() {
    }

    static void register(Router router, ServerState state) {
        state.putTranslation(KEY_USER_NOT_FOUND, "მომხმარებელი ვერ მოიძებნა", "User not found");
        state.putTranslation(KEY_CONTACT_MISMATCH, "ნომერი ან ელ-ფოსტა ანგარიშს არ ემთხვევა",
                "The phone number or email does not match the account");
        Progress progress = new Progress();

        router.post("/um/v3/user/password/recovery", call -> startRecovery(call, state));
        router.post("/um/v3/user/recovery-verification/send", call -> {
            ServerState.User user = recoveryUser(call.dataLong("userId"), state);
            String type = call.dataString("type");
            String contact = contact(user, type, call.dataString("target"));
            String uuid = call.dataString("uuid");
            if (Json.blank(uuid)) {
                throw ApiError.badRequest(ServerState.KEY_BAD_REQUEST, "uuid is required");
            }
            Long owner = progress.recoveryOwners.get(uuid);
            if (owner != null && owner != user.id) {
                throw ApiError.badRequest(ServerState.KEY_NOT_ALLOWED, "uuid belongs to another recovery");
            }
            progress.recoveryOwners.put(uuid, user.id);
            return send(state, state.verificationOrNew(uuid), type, contact);
        });
        router.post("/um/v3/user/recovery-verification/submit", call -> {
            ServerState.User user = recoveryUser(call.dataLong("userId"), state);
            ServerState.Verification v = state.verification(call.dataString("uuid"));
            Long owner = v == null ? null : progress.recoveryOwners.get(v.uuid);
            if (owner == null || owner != user.id) {
                throw ApiError.badRequest(ServerState.KEY_VERIFICATION_NOT_FOUND, "Unknown uuid");
            }
            AuthRoutes.checkCode(state, v, call.dataString("code"), call.dataString("targetType"));
            state.removeVerification(v.uuid);
            progress.recoveryOwners.remove(v.uuid);
            progress.recoveryConfirmed.add(user.id);
            return Reply.msda(true);
        });
        router.post("/um/v3/user/recovery/change", call -> {
            ServerState.User user = recoveryUser(call.dataLong("userId"), state);
            String password = newPassword(call);
            if (!progress.recoveryConfirmed.remove(user.id)) {
                throw ApiError.badRequest(ServerState.KEY_NOT_ALLOWED, "Confirm a code first");
            }
            user.password = password;
            user.temporaryPassword = false;
            return Reply.msda(true);
        });

        router.post("/um/v3/user/password/reset/", call -> {
            ServerState.User user = call.requireUser();
            JsonObject options = new JsonObject();
            options.addProperty(ServerState.PHONE_VERIFICATION, !Json.blank(user.phone));
            options.addProperty(ServerState.EMAIL_VERIFICATION, !Json.blank(user.email));
            JsonObject data = new JsonObject();
            data.add("verificationOptions", options);
            return Reply.msda(data);
        });
        router.post("/um/v3/user/password/reset/verification/send", call -> {
            ServerState.User user = call.requireUser();
            String type = call.dataString("targetType");
            String contact = contact(user, type, call.dataString("target"));
            ServerState.Verification v = progress.changes.get(user.id);
            if (v == null || state.verification(v.uuid) == null) {
                v = state.newVerification(user.id);
                progress.changes.put(user.id, v);
            }
            return send(state, v, type, contact);
        });
        router.post("/um/v3/user/password/reset/verification/submit", call -> {
            ServerState.User user = call.requireUser();
            ServerState.Verification v = progress.changes.get(user.id);
            if (v == null || state.verification(v.uuid) == null) {
                throw ApiError.badRequest(ServerState.KEY_VERIFICATION_NOT_FOUND, "No code was sent");
            }
            AuthRoutes.checkCode(state, v, call.dataString("code"), call.dataString("targetType"));
            state.removeVerification(v.uuid);
            progress.changes.remove(user.id);
            progress.changeConfirmed.add(user.id);
            return Reply.msda(true);
        });
        router.post("/um/v3/user/password/change", call -> {
            ServerState.User user = call.requireUser();
            String password = newPassword(call);
            if (!progress.changeConfirmed.remove(user.id)) {
                throw ApiError.badRequest(ServerState.KEY_NOT_ALLOWED, "Confirm a code first");
            }
            user.password = password;
            return Reply.msda(true);
        });
    }

    /**
     * RecoveryStartRequest {emailOrPid, internalUser}: the account with that username, email or
     * personal number. RecoveryStartResponse offers each channel the account has, masked.
     */
    private static Reply startRecovery(ApiCall call, ServerState state) {
        String key = call.dataString("emailOrPid");
        ServerState.User user = null;
        for (ServerState.User u : state.users()) {
            if (key != null && (key.equals(u.username) || key.equalsIgnoreCase(u.email) || key.equals(u.personalNumber))) {
                user = u;
                break;
            }
        }
        if (user == null) {
            throw ApiError.notFound(KEY_USER_NOT_FOUND, "No account for " + key);
        }
        JsonObject options = new JsonObject();
        if (!Json.blank(user.phone)) {
            options.addProperty(ServerState.PHONE_VERIFICATION, Shapes.maskPhone(user.phone));
        }
        if (!Json.blank(user.email)) {
            options.addProperty(ServerState.EMAIL_VERIFICATION, Shapes.maskEmail(user.email));
        }
        JsonObject data = new JsonObject();
        data.addProperty("userId", user.id);
        data.add("verificationOptions", options);
        return Reply.msda(data);
    }

    private static ServerState.User recoveryUser(Long userId, ServerState state) {
        ServerState.User user = userId == null ? null : state.user(userId);
        if (user == null) {
            throw ApiError.notFound(KEY_USER_NOT_FOUND, "Unknown user");
        }
        return user;
    }

    /** The account's phone or email of the type, when target is that contact; refused otherwise. */
    private static String contact(ServerState.User user, String type, String target) {
        String contact;
        if (ServerState.PHONE_VERIFICATION.equals(type)) {
            contact = user.phone;
        } else if (ServerState.EMAIL_VERIFICATION.equals(type)) {
            contact = user.email;
        } else {
            throw ApiError.badRequest(ServerState.KEY_BAD_REQUEST, "Unknown type " + type);
        }
        if (Json.blank(contact) || target == null || !contact.equalsIgnoreCase(target.trim())) {
            throw ApiError.badRequest(KEY_CONTACT_MISMATCH, "Not the account's " + type);
        }
        return contact;
    }

    /**
     * Sends a code to the contact; TwoFaSendResponse. Within the resend delay the code already sent
     * stays valid and the seconds left are answered.
     */
    private static Reply send(ServerState state, ServerState.Verification v, String type, String contact) {
        long wait = type.equals(v.type) ? state.resendWaitMillis(v) : 0;
        JsonObject data = new JsonObject();
        if (wait > 0) {
            data.addProperty("status", "WAIT_UNTIL_RESEND_DELAY");
            data.addProperty("delay", String.valueOf((wait + 999) / 1000));
        } else {
            state.sendCode(v, type, contact);
            data.addProperty("status", "SENT");
            data.addProperty("delay", String.valueOf(state.getResendDelaySeconds()));
        }
        if (ServerState.PHONE_VERIFICATION.equals(type)) {
            data.addProperty("phone", Shapes.maskPhone(contact));
        } else {
            data.addProperty("email", Shapes.maskEmail(contact));
        }
        data.addProperty("duplicates", false);
        return Reply.msda(data);
    }

    private static String newPassword(ApiCall call) {
        String password = call.dataString("password");
        if (Json.blank(password)) {
            throw ApiError.badRequest(ServerState.KEY_BAD_REQUEST, "A new password is required");
        }
        return password;
    }
}
