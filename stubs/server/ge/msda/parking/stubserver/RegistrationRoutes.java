// Replacement for the app's server, for runs and tests: sign-up: UmRegistrationActivity and RegistrationActivity.
package ge.msda.parking.stubserver;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Two ways to a new account. UmRegistrationActivity confirms a phone and an email under its own
 * uuid (AuthRoutes' send-verification and verification routes), checks the person against the
 * registries, then sends everything with a password to external/register/mobile, which creates the
 * account (username: the personal or document number, as the login screen takes it) and starts a
 * session. The older RegistrationActivity posts username, phone and password to um/user, which
 * holds them as a pending registration and sends an SMS code; um/user/activate with that code
 * creates the account and starts a session.
 */
final class RegistrationRoutes {

    static final String KEY_USERNAME_TAKEN = "USERNAME_ALREADY_USED";

    private static final int MAX_FAILED_ATTEMPTS = 5;
    private static final String USERNAME_RULE = "^(?=.{4,30}$)[a-zA-Z0-9]([.](?![.])|[a-zA-Z0-9])*[a-zA-Z0-9]$";
    private static final String PASSWORD_RULE = "^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,}$";

    /** A RegistrationActivity sign-up waiting for its SMS code; its id is the verification's key. */
    private static final class Pending {
        final long id;
        final String username;
        final String phone;
        final String password;
        final ServerState.Verification code;

        Pending(long id, String username, String phone, String password, ServerState.Verification code) {
            this.id = id;
            this.username = username;
            this.phone = phone;
            this.password = password;
            this.code = code;
        }
    }

    private RegistrationRoutes() {
    }

    static void register(Router router, ServerState state) {
        state.putTranslation(KEY_USERNAME_TAKEN, "მომხმარებლის სახელი დაკავებულია", "This username is taken");

        // Pending registrations of this server, by registration id.
        Map<Long, Pending> pending = new LinkedHashMap<>();
        long[] nextId = {1};

        router.post("/um/v3/user/external/register/mobile", call -> umRegistration(call, state));

        router.get("/um/user/{username}/exists", call -> Reply.msda(usernameTaken(state, pending, call.path("username"))));
        router.post("um/user", call -> {
            String username = call.dataString("username");
            String phone = call.dataString("phone");
            String password = call.dataString("password");
            if (username == null || !username.matches(USERNAME_RULE) || phone == null || !phone.matches("\\d{9}")
                    || password == null || !password.matches(PASSWORD_RULE)) {
                throw ApiError.badRequest(ServerState.KEY_BAD_REQUEST, "username, phone (9 digits) and password are required");
            }
            if (usernameTaken(state, pending, username)) {
                throw ApiError.badRequest(KEY_USERNAME_TAKEN, "Username in use");
            }
            Pending p = new Pending(nextId[0]++, username, phone, password, state.newVerification(null));
            pending.put(p.id, p);
            state.sendCode(p.code, ServerState.PHONE_VERIFICATION, phone);
            return Reply.msda(registrationUser(p));
        });
        router.get("um/user/{userId}/token/sms", call -> {
            Pending p = pending(pending, call.path("userId"));
            long wait = state.resendWaitMillis(p.code);
            if (wait > 0) {
                throw ApiError.badRequest(ServerState.KEY_WAIT_RESEND, "Wait " + wait + " ms");
            }
            state.sendCode(p.code, ServerState.PHONE_VERIFICATION, p.phone);
            return Reply.msda(registrationUser(p));
        });
        router.post("um/user/activate", call -> {
            Long id = call.dataLong("id");
            Pending p = pending(pending, id == null ? null : String.valueOf(id));
            String code = call.dataString("code");
            if (p.code.code == null || !p.code.code.equals(code)) {
                if (++p.code.failedAttempts >= MAX_FAILED_ATTEMPTS) {
                    pending.remove(p.id);
                    state.removeVerification(p.code.uuid);
                }
                throw ApiError.badRequest(ServerState.KEY_INVALID_CODE, "Wrong code");
            }
            pending.remove(p.id);
            state.removeVerification(p.code.uuid);
            if (state.user(p.username) != null) {
                throw ApiError.badRequest(KEY_USERNAME_TAKEN, "Username in use");
            }
            ServerState.User user = state.addUser(p.username, p.password).phone(p.phone);
            JsonObject data = new JsonObject();
            data.addProperty("id", user.id);
            data.addProperty("username", user.username);
            JsonObject phone = new JsonObject();
            phone.addProperty("phone", user.phone);
            data.add("primaryPhone", phone);
            data.add("userAgreement", new JsonObject());
            data.add("personInfo", Shapes.personInfo(user));
            return Reply.msda(data).header(ApiCall.SESSION_HEADER, state.openSession(user));
        });
    }

    private static boolean usernameTaken(ServerState state, Map<Long, Pending> pending, String username) {
        if (Json.blank(username)) {
            throw ApiError.badRequest(ServerState.KEY_BAD_REQUEST, "username is required");
        }
        if (state.user(username) != null) {
            return true;
        }
        for (Pending p : pending.values()) {
            if (p.username.equals(username)) {
                return true;
            }
        }
        return false;
    }

    private static Pending pending(Map<Long, Pending> pending, String id) {
        Pending p = null;
        try {
            p = id == null ? null : pending.get(Long.parseLong(id));
        } catch (NumberFormatException ignored) {
            // answered below like an unknown id
        }
        if (p == null) {
            throw ApiError.badRequest(ServerState.KEY_VERIFICATION_NOT_FOUND, "No pending registration " + id);
        }
        return p;
    }

    private static JsonObject registrationUser(Pending p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("username", p.username);
        return o;
    }

    /**
     * FillDataFields with a password. The email, and the phone when one is given (a citizen must
     * give one), must have been confirmed under uuid; the person must be in the registry and have
     * no account yet. Names and birth date are the registry's.
     */
    private static Reply umRegistration(ApiCall call, ServerState state) {
        JsonObject d = call.data();
        String uuid = Json.string(d, "uuid");
        String citizenship = Json.string(d, "citizenship");
        String number = Json.string(d, "personalNumber");
        String email = Json.string(d, "email");
        String phone = Json.string(d, "phone");
        String password = Json.string(d, "password");
        if (Json.blank(number) || Json.blank(email) || password == null
                || !(ServerState.CITIZEN.equals(citizenship) || ServerState.NON_CITIZEN.equals(citizenship))) {
            throw ApiError.badRequest(ServerState.KEY_BAD_REQUEST, "citizenship, personalNumber, email and password are required");
        }
        if (!password.matches(PASSWORD_RULE)) {
            throw ApiError.badRequest(ServerState.KEY_BAD_REQUEST, "password too weak");
        }
        ServerState.Verification v = state.verification(uuid);
        if (v == null || v.userId != null) {
            throw ApiError.badRequest(ServerState.KEY_VERIFICATION_NOT_FOUND, "Unknown uuid");
        }
        boolean phoneGiven = !Json.blank(phone);
        if (!v.verified.contains(ServerState.EMAIL_VERIFICATION + ":" + email.toLowerCase())
                || (phoneGiven && !v.verified.contains(ServerState.PHONE_VERIFICATION + ":" + phone))
                || (!phoneGiven && ServerState.CITIZEN.equals(citizenship))) {
            throw ApiError.badRequest(ServerState.KEY_NOT_ALLOWED, "Phone or email not confirmed");
        }
        ServerState.Person p = state.registryPerson(citizenship, number);
        String birthDate = Json.string(d, "birthDate");
        boolean matches = p != null && p.lastName.equalsIgnoreCase(Json.string(d, "lastName"))
                && (ServerState.CITIZEN.equals(citizenship) || (p.firstName.equalsIgnoreCase(Json.string(d, "firstName"))
                && birthDate != null && birthDate.startsWith(p.birthDate)));
        if (!matches) {
            throw ApiError.notFound(ServerState.KEY_PERSON_NOT_FOUND, "No such person");
        }
        if (state.userByPersonalNumber(number) != null || state.user(number) != null) {
            throw ApiError.badRequest(ServerState.KEY_PID_TAKEN, "Personal number in use");
        }
        if (state.userByEmail(email) != null) {
            throw ApiError.badRequest(ServerState.KEY_EMAIL_TAKEN, "Email in use");
        }
        ServerState.User user = state.addUser(number, password)
                .person(citizenship, number, p.firstName, p.lastName, p.birthDate).email(email);
        if (phoneGiven) {
            user.phone(phone);
        }
        state.removeVerification(uuid);
        return Reply.msda(Shapes.umUser(user, Shapes.AUTHENTICATED))
                .header(ApiCall.SESSION_HEADER, state.openSession(user));
    }
}
