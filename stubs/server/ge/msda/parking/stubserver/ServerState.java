// Replacement for the app's server, for runs and tests: its whole state, in memory, seeded and read by tests.
package ge.msda.parking.stubserver;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Users, sessions, codes sent "by SMS or email" (the outbox), translations and the version
 * policy. Every method is synchronized on this object, and the server runs each request while
 * holding the same lock, so a test may seed and read it while the app talks to the server.
 */
public final class ServerState {

    // Error keywords this server answers with; each has a default translation below.
    public static final String KEY_UNAUTHORIZED = "UNAUTHORIZED";
    public static final String KEY_BAD_REQUEST = "BAD_REQUEST";
    public static final String KEY_NOT_FOUND = "NOT_FOUND";
    public static final String KEY_INVALID_CREDENTIALS = "INVALID_USERNAME_OR_PASSWORD";
    public static final String KEY_INVALID_CODE = "INVALID_VERIFICATION_CODE";
    public static final String KEY_VERIFICATION_NOT_FOUND = "VERIFICATION_NOT_FOUND";
    public static final String KEY_WAIT_RESEND = "WAIT_UNTIL_RESEND_DELAY";
    public static final String KEY_NOT_ALLOWED = "ACTION_NOT_ALLOWED";
    public static final String KEY_PERSON_NOT_FOUND = "PERSON_NOT_FOUND";
    public static final String KEY_EMAIL_TAKEN = "EMAIL_ALREADY_USED";
    public static final String KEY_PID_TAKEN = "PERSONAL_NUMBER_ALREADY_USED";

    public static final String CITIZEN = "CITIZEN";
    public static final String NON_CITIZEN = "NON_CITIZEN";
    public static final String EMAIL_VERIFICATION = "EMAIL_VERIFICATION";
    public static final String PHONE_VERIFICATION = "PHONE_VERIFICATION";

    /** An account of the user-management service with its parking data. */
    public static final class User {
        public final long id;
        public String username;
        public String password;
        /** Nine digits without the +995 prefix, as the app's phone field takes it. */
        public String phone;
        public String email;
        /** CITIZEN or NON_CITIZEN; null while the person's data is missing. */
        public String citizenship;
        /** Georgian personal number, or a foreigner's document number. */
        public String personalNumber;
        public String firstName;
        public String lastName;
        /** yyyy-MM-dd */
        public String birthDate;
        /** Signed in with a temporary password: login answers REQUIRES_TMP_PASSWORD_CHANGE. */
        public boolean temporaryPassword;
        /** The parking wallet (abonent) number; derived from the id unless seeded. */
        public String walletNumber;
        public BigDecimal balance = BigDecimal.ZERO;
        public int dailyFreeParkingLeft;
        public String deviceToken;
        /** Whether login offers the email as a second factor; off, only the phone code is sent. */
        public boolean emailSecondFactor = true;

        User(long id, String username, String password) {
            this.id = id;
            this.username = username;
            this.password = password;
            this.walletNumber = String.valueOf(7000000 + id);
        }

        public User phone(String phone) {
            this.phone = phone;
            return this;
        }

        public User email(String email) {
            this.email = email;
            return this;
        }

        public User citizen(String personalNumber, String firstName, String lastName, String birthDate) {
            return person(CITIZEN, personalNumber, firstName, lastName, birthDate);
        }

        public User foreigner(String documentNumber, String firstName, String lastName, String birthDate) {
            return person(NON_CITIZEN, documentNumber, firstName, lastName, birthDate);
        }

        public User person(String citizenship, String personalNumber, String firstName, String lastName, String birthDate) {
            this.citizenship = citizenship;
            this.personalNumber = personalNumber;
            this.firstName = firstName;
            this.lastName = lastName;
            this.birthDate = birthDate;
            return this;
        }

        public User emailSecondFactor(boolean offered) {
            this.emailSecondFactor = offered;
            return this;
        }

        public User temporaryPassword(boolean temporary) {
            this.temporaryPassword = temporary;
            return this;
        }

        public User balance(String amount) {
            this.balance = new BigDecimal(amount);
            return this;
        }

        /**
         * What the account lacks, in the app's lower-case names (InsufficienceFields):
         * "citizenship", "phone", "email". Non-empty means login answers REQUIRES_FILL.
         */
        public List<String> insufficientFields() {
            List<String> fields = new ArrayList<>();
            if (Json.blank(citizenship) || Json.blank(personalNumber)) {
                fields.add("citizenship");
            }
            if (Json.blank(phone)) {
                fields.add("phone");
            }
            if (Json.blank(email)) {
                fields.add("email");
            }
            return fields;
        }
    }

    /** A code "sent" by SMS or email; tests read it here as the user would on the phone. */
    public static final class Message {
        public final String channel;
        public final String to;
        public final String code;
        public final String uuid;
        public final long sentAt;

        Message(String channel, String to, String code, String uuid, long sentAt) {
            this.channel = channel;
            this.to = to;
            this.code = code;
            this.uuid = uuid;
            this.sentAt = sentAt;
        }

        @Override
        public String toString() {
            return channel + " to " + to + ": " + code;
        }
    }

    /**
     * One verification, keyed by the uuid the app sends: a sign-in second factor (userId set at
     * login) or a contact check while filling data (userId null, target set by the send).
     */
    public static final class Verification {
        public final String uuid;
        public final Long userId;
        public String type;
        public String target;
        public String code;
        public long sentAt;
        public int failedAttempts;
        /** "TYPE:target" of every contact confirmed under this uuid (a fill confirms phone, then email). */
        public final Set<String> verified = new HashSet<>();

        Verification(String uuid, Long userId) {
            this.uuid = uuid;
            this.userId = userId;
        }
    }

    /** An entry of the public registries: citizens (SDA) and foreigners (OTO cross search). */
    public static final class Person {
        public final String citizenship;
        public final String number;
        public final String firstName;
        public final String lastName;
        /** yyyy-MM-dd */
        public final String birthDate;

        Person(String citizenship, String number, String firstName, String lastName, String birthDate) {
            this.citizenship = citizenship;
            this.number = number;
            this.firstName = firstName;
            this.lastName = lastName;
            this.birthDate = birthDate;
        }
    }

    public static final class Translation {
        public final String id;
        public final String keyword;
        public final String ka;
        public final String en;
        public final String ru;

        Translation(String id, String keyword, String ka, String en, String ru) {
            this.id = id;
            this.keyword = keyword;
            this.ka = ka;
            this.en = en;
            this.ru = ru;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private long nextUserId = 1001;
    private long nextTranslationId = 1;

    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> sessions = new LinkedHashMap<>();
    private final Map<String, Verification> verifications = new LinkedHashMap<>();
    private final Set<Long> fillAllowed = new HashSet<>();
    private final Set<Long> passwordChangeAllowed = new HashSet<>();
    private final List<Message> outbox = new ArrayList<>();
    private final Map<String, Translation> translations = new LinkedHashMap<>();
    private final Map<String, Person> registry = new LinkedHashMap<>();

    // Each area keeps its own state in its own class.
    public final CarState cars = new CarState();
    public final ParkingState parkings = new ParkingState();
    public final MapState map = new MapState();
    public final BusinessState business = new BusinessState();
    public final FineState fines = new FineState();
    public final WalletState wallet = new WalletState();
    public final PassState passes = new PassState();

    private int newestVersion = 3;
    private int lowestSupportedVersion = 3;
    private int resendDelaySeconds = 60;

    public ServerState() {
        putTranslation(KEY_UNAUTHORIZED, "სესია ამოიწურა, გთხოვთ თავიდან გაიაროთ ავტორიზაცია", "Your session has ended, please sign in again");
        putTranslation(KEY_BAD_REQUEST, "არასწორი მოთხოვნა", "Invalid request");
        putTranslation(KEY_NOT_FOUND, "ვერ მოიძებნა", "Not found");
        putTranslation(KEY_INVALID_CREDENTIALS, "მომხმარებლის სახელი ან პაროლი არასწორია", "Incorrect username or password");
        putTranslation(KEY_INVALID_CODE, "კოდი არასწორია", "Incorrect code");
        putTranslation(KEY_VERIFICATION_NOT_FOUND, "ვერიფიკაციის ვადა ამოიწურა, სცადეთ თავიდან", "Verification has expired, please start again");
        putTranslation(KEY_WAIT_RESEND, "გთხოვთ მოიცადოთ ახალი კოდის მოთხოვნამდე", "Please wait before asking for a new code");
        putTranslation(KEY_NOT_ALLOWED, "მოქმედება დაუშვებელია", "This action is not allowed");
        putTranslation(KEY_PERSON_NOT_FOUND, "პირი ვერ მოიძებნა", "Person not found");
        putTranslation(KEY_EMAIL_TAKEN, "ელ-ფოსტა უკვე გამოყენებულია", "This email is already in use");
        putTranslation(KEY_PID_TAKEN, "პირადი ნომრით მომხმარებელი უკვე არსებობს", "An account with this personal number exists");
    }

    // ---- users

    public synchronized User addUser(String username, String password) {
        if (userByUsername(username) != null) {
            throw new IllegalArgumentException("User exists: " + username);
        }
        User user = new User(nextUserId++, username, password);
        users.put(user.id, user);
        return user;
    }

    public synchronized User user(String username) {
        return userByUsername(username);
    }

    public synchronized User user(long id) {
        return users.get(id);
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    synchronized void removeUser(long id) {
        users.remove(id);
        sessions.values().removeIf(v -> v == id);
    }

    private User userByUsername(String username) {
        for (User u : users.values()) {
            if (u.username.equals(username)) {
                return u;
            }
        }
        return null;
    }

    synchronized User userByEmail(String email) {
        for (User u : users.values()) {
            if (email != null && email.equalsIgnoreCase(u.email)) {
                return u;
            }
        }
        return null;
    }

    synchronized User userByPhone(String phone) {
        for (User u : users.values()) {
            if (phone != null && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    /** Whether an account other than user holds this phone, or with email this email. */
    synchronized boolean heldByAnother(User user, String contact, boolean email) {
        for (User u : users.values()) {
            if (u != user && (email ? contact.equalsIgnoreCase(u.email) : contact.equals(u.phone))) {
                return true;
            }
        }
        return false;
    }

    synchronized User userByPersonalNumber(String personalNumber) {
        for (User u : users.values()) {
            if (personalNumber != null && personalNumber.equals(u.personalNumber)) {
                return u;
            }
        }
        return null;
    }

    // ---- sessions

    /** Starts a session for the user and returns its token (what SESSION-TOKEN carries). */
    public synchronized String openSession(String username) {
        User user = userByUsername(username);
        if (user == null) {
            throw new IllegalArgumentException("No user " + username);
        }
        return openSession(user);
    }

    synchronized String openSession(User user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user.id);
        return token;
    }

    public synchronized User sessionUser(String token) {
        Long id = token == null ? null : sessions.get(token);
        return id == null ? null : users.get(id);
    }

    public synchronized boolean endSession(String token) {
        return token != null && sessions.remove(token) != null;
    }

    /** Tokens of the user's open sessions, oldest first. */
    public synchronized List<String> sessionsOf(String username) {
        User user = userByUsername(username);
        List<String> tokens = new ArrayList<>();
        for (Map.Entry<String, Long> e : sessions.entrySet()) {
            if (user != null && e.getValue() == user.id) {
                tokens.add(e.getKey());
            }
        }
        return tokens;
    }

    // ---- sign-in steps a password login grants

    synchronized void allowFill(long userId) {
        fillAllowed.add(userId);
    }

    synchronized boolean fillAllowed(long userId) {
        return fillAllowed.contains(userId);
    }

    synchronized void fillDone(long userId) {
        fillAllowed.remove(userId);
    }

    synchronized void allowPasswordChange(long userId) {
        passwordChangeAllowed.add(userId);
    }

    synchronized boolean takePasswordChange(long userId) {
        return passwordChangeAllowed.remove(userId);
    }

    // ---- verifications and the outbox

    synchronized Verification newVerification(Long userId) {
        Verification v = new Verification(UUID.randomUUID().toString(), userId);
        verifications.put(v.uuid, v);
        return v;
    }

    synchronized Verification verification(String uuid) {
        return uuid == null ? null : verifications.get(uuid);
    }

    /** A verification for a uuid the app made up itself (the fill screens do). */
    synchronized Verification verificationOrNew(String uuid) {
        Verification v = verifications.get(uuid);
        if (v == null) {
            v = new Verification(uuid, null);
            verifications.put(uuid, v);
        }
        return v;
    }

    synchronized void removeVerification(String uuid) {
        verifications.remove(uuid);
    }

    /** Seconds left before another code may go to this verification; 0 when one may. */
    synchronized long resendWaitMillis(Verification v) {
        if (v.code == null) {
            return 0;
        }
        long left = v.sentAt + resendDelaySeconds * 1000L - System.currentTimeMillis();
        return Math.max(0, left);
    }

    /** Makes a new random 4-digit code for the verification and "sends" it to target. */
    synchronized Message sendCode(Verification v, String type, String target) {
        v.type = type;
        v.target = target;
        v.code = String.format("%04d", random.nextInt(10000));
        v.sentAt = System.currentTimeMillis();
        Message m = new Message(EMAIL_VERIFICATION.equals(type) ? "EMAIL" : "SMS", target, v.code, v.uuid, v.sentAt);
        outbox.add(m);
        return m;
    }

    public synchronized List<Message> outbox() {
        return new ArrayList<>(outbox);
    }

    public synchronized Message lastMessage() {
        return outbox.isEmpty() ? null : outbox.get(outbox.size() - 1);
    }

    /** The last code sent to a phone number or email address, or null. */
    public synchronized String lastCodeTo(String destination) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i).to.equalsIgnoreCase(destination)) {
                return outbox.get(i).code;
            }
        }
        return null;
    }

    public synchronized int getResendDelaySeconds() {
        return resendDelaySeconds;
    }

    public synchronized void setResendDelaySeconds(int seconds) {
        this.resendDelaySeconds = seconds;
    }

    // ---- public registries

    public synchronized Person addCitizenToRegistry(String personalNumber, String firstName, String lastName, String birthDate) {
        Person p = new Person(CITIZEN, personalNumber, firstName, lastName, birthDate);
        registry.put(CITIZEN + ":" + personalNumber, p);
        return p;
    }

    public synchronized Person addForeignerToRegistry(String documentNumber, String firstName, String lastName, String birthDate) {
        Person p = new Person(NON_CITIZEN, documentNumber, firstName, lastName, birthDate);
        registry.put(NON_CITIZEN + ":" + documentNumber, p);
        return p;
    }

    synchronized Person registryPerson(String citizenship, String number) {
        return registry.get(citizenship + ":" + number);
    }

    // ---- translations

    public synchronized void putTranslation(String keyword, String ka, String en) {
        putTranslation(keyword, ka, en, null);
    }

    public synchronized void putTranslation(String keyword, String ka, String en, String ru) {
        Translation old = translations.get(keyword);
        String id = old != null ? old.id : String.valueOf(nextTranslationId++);
        translations.put(keyword, new Translation(id, keyword, ka, en, ru));
    }

    public synchronized Translation translation(String keyword) {
        return translations.get(keyword);
    }

    public synchronized List<Translation> translations() {
        return new ArrayList<>(translations.values());
    }

    public synchronized void removeTranslation(String keyword) {
        translations.remove(keyword);
    }

    public synchronized void clearTranslations() {
        translations.clear();
    }

    // ---- version policy

    /** newest: the latest app version; lowestSupported: older versions must update. */
    public synchronized void setVersionPolicy(int newest, int lowestSupported) {
        this.newestVersion = newest;
        this.lowestSupportedVersion = lowestSupported;
    }

    public synchronized int getNewestVersion() {
        return newestVersion;
    }

    public synchronized int getLowestSupportedVersion() {
        return lowestSupportedVersion;
    }

    /** MUST_BE_UPDATED below the lowest supported version, UPDATE_AVAILABLE below the newest, else UP_TO_DATE. */
    public synchronized String versionStatus(int version) {
        if (version < lowestSupportedVersion) {
            return "MUST_BE_UPDATED";
        }
        if (version < newestVersion) {
            return "UPDATE_AVAILABLE";
        }
        return "UP_TO_DATE";
    }
}
