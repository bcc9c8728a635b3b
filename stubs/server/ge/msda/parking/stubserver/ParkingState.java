// Replacement for the app's server, for runs and tests: the state of parkings with their start, zone and price, and the history.
package ge.msda.parking.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Street parking. Zones A, B and C have hourly prices by time of day; a lot is a zone letter and
 * number ("A101") with an address. A parking runs on a lot for one of the user's cars; the first
 * 15 minutes are free when the type includes free parking and the user has a free parking left
 * today (a free-only parking ends by itself after them). Time is charged in started 6-minute
 * steps, each at a tenth of the hourly price in force when the step begins; the balance is charged
 * when the parking stops. Start, stop and balance changes go to the user's socket connections.
 */
public final class ParkingState {

    public static final String KEY_PLACE_NOT_FOUND = "PARKING_PLACE_NOT_FOUND";
    public static final String KEY_ALREADY_PARKED = "VEHICLE_ALREADY_PARKED";
    public static final String KEY_NOT_ENOUGH_BALANCE = "NOT_ENOUGH_BALANCE";
    public static final String KEY_NO_FREE_PARKING = "FREE_PARKING_NOT_AVAILABLE";
    public static final String KEY_PARKING_NOT_FOUND = "PARKING_NOT_FOUND";
    /** ParkingStartedActivity takes this keyword (or its ka text) as "the parking is already over". */
    public static final String KEY_INCORRECT_STATUS = "INCORRECT_PARKING_STATUS";

    public static final String ONLY_FREE = "ONLY_FREE_PARKING";
    public static final String ONLY_PRICED = "ONLY_PRICED_PARKING";
    public static final String BOTH = "BOTH";
    public static final String ACTIVE = "ACTIVE";
    public static final String FINISHED = "FINISHED";

    static final long FREE_MILLIS = 15 * 60 * 1000L;
    static final long STEP_MILLIS = 6 * 60 * 1000L;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");

    /** An interval of the day with its hourly price; to 00:00:00 means the end of the day; null price = free. */
    public static final class Rate {
        public final LocalTime from;
        public final LocalTime to;
        public final BigDecimal hourly;

        Rate(String from, String to, String hourly) {
            this.from = LocalTime.parse(from);
            this.to = LocalTime.parse(to);
            this.hourly = hourly == null ? null : new BigDecimal(hourly);
        }

        boolean covers(LocalTime t) {
            boolean toEndOfDay = to.equals(LocalTime.MIDNIGHT);
            return !t.isBefore(from) && (toEndOfDay || t.isBefore(to));
        }
    }

    public static final class Lot {
        public final long id;
        public final String zone;
        public final String number;
        public final String address;
        public final boolean freeParking;

        Lot(long id, String zone, String number, String address, boolean freeParking) {
            this.id = id;
            this.zone = zone;
            this.number = number;
            this.address = address;
            this.freeParking = freeParking;
        }

        public String uniqueNumber() {
            return zone + number;
        }
    }

    public static final class Parking {
        public final long id;
        public final long userId;
        final ServerState.User user;
        public final long carId;
        public final String govNumber;
        public final Lot lot;
        public final String type;
        public final boolean includeFreeParking;
        public long startMillis;
        public Long endMillis;
        public BigDecimal amount;
        public String status = ACTIVE;

        Parking(long id, ServerState.User user, CarState.Car car, Lot lot, String type, boolean includeFreeParking, long startMillis) {
            this.id = id;
            this.userId = user.id;
            this.user = user;
            this.carId = car.id;
            this.govNumber = car.plate;
            this.lot = lot;
            this.type = type;
            this.includeFreeParking = includeFreeParking;
            this.startMillis = startMillis;
        }

        public boolean active() {
            return ACTIVE.equals(status);
        }

        long chargeStartMillis() {
            return startMillis + (includeFreeParking ? FREE_MILLIS : 0);
        }
    }

    private final Map<String, List<Rate>> zones = new LinkedHashMap<>();
    private final Map<String, Lot> lots = new LinkedHashMap<>();
    private final List<Parking> parkings = new ArrayList<>();
    private long nextLotId = 1;
    private long nextParkingId = 9001;
    private ServerState state;
    private SocketHub sockets;

    ParkingState() {
        setRates("A", "00:00:00", "00:00:00", "1.00");
        setRates("B", "00:00:00", "00:00:00", "0.50");
        setRates("C", "00:00:00", "00:00:00", "0.20");
        addLot("A", "101", "Rustaveli Ave 12", true);
        addLot("A", "102", "Rustaveli Ave 20", false);
        addLot("B", "201", "Chavchavadze Ave 5", true);
        addLot("C", "301", "Tsereteli Ave 40", true);
    }

    synchronized void bind(ServerState state) {
        this.state = state;
    }

    synchronized void bind(SocketHub sockets) {
        this.sockets = sockets;
    }

    // ---- zones and lots

    /** Replaces the zone's price list; each interval as from, to, hourly price (null = free). */
    public synchronized void setRates(String zone, String... fromToPrice) {
        List<Rate> rates = new ArrayList<>();
        for (int i = 0; i + 2 < fromToPrice.length; i += 3) {
            rates.add(new Rate(fromToPrice[i], fromToPrice[i + 1], fromToPrice[i + 2]));
        }
        zones.put(zone, rates);
    }

    public synchronized Lot addLot(String zone, String number, String address, boolean freeParking) {
        Lot lot = new Lot(nextLotId++, zone, number, address, freeParking);
        lots.put(lot.uniqueNumber(), lot);
        return lot;
    }

    /** The lot of a zone letter and a number, or null. */
    public synchronized Lot lot(String zone, String number) {
        return zone == null || number == null ? null : lots.get(zone.toUpperCase(Locale.ROOT) + number);
    }

    synchronized List<Rate> rates(String zone) {
        List<Rate> rates = zones.get(zone);
        return rates == null ? new ArrayList<>() : rates;
    }

    /** The hourly price at that moment in the zone; zero where the time is free. */
    synchronized BigDecimal hourlyAt(String zone, long millis) {
        LocalTime t = Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalTime();
        for (Rate r : rates(zone)) {
            if (r.covers(t)) {
                return r.hourly == null ? BigDecimal.ZERO : r.hourly;
            }
        }
        return BigDecimal.ZERO;
    }

    /** Started 6-minute steps from the end of the free time until end, each a tenth of its hourly price. */
    public synchronized BigDecimal charge(Parking p, long endMillis) {
        BigDecimal sum = BigDecimal.ZERO;
        for (long t = p.chargeStartMillis(); t < endMillis; t += STEP_MILLIS) {
            sum = sum.add(hourlyAt(p.lot.zone, t).divide(BigDecimal.TEN));
        }
        return sum.setScale(2, RoundingMode.HALF_UP);
    }

    // ---- parkings

    /**
     * Starts a parking of the user's car on the lot "A101", refusing a car already parked, a
     * free-only parking where none is left or allowed, and a priced one when the balance does not
     * cover the first step.
     */
    public synchronized Parking start(ServerState.User user, long carId, String placeNo, String type) {
        expireFreeParkings();
        CarState.Car car = state.cars.car(carId);
        if (car == null || car.userId != user.id) {
            throw ApiError.notFound(CarState.KEY_CAR_NOT_FOUND, "No such vehicle");
        }
        Lot lot = placeNo == null || placeNo.length() < 2 ? null : lot(placeNo.substring(0, 1), placeNo.substring(1));
        if (lot == null) {
            throw ApiError.notFound(KEY_PLACE_NOT_FOUND, "No parking place " + placeNo);
        }
        if (!ONLY_FREE.equals(type) && !ONLY_PRICED.equals(type) && !BOTH.equals(type)) {
            throw ApiError.badRequest(ServerState.KEY_BAD_REQUEST, "Unknown parking type " + type);
        }
        for (Parking p : parkings) {
            if (p.active() && p.carId == car.id) {
                throw ApiError.badRequest(KEY_ALREADY_PARKED, car.plate + " is already parked");
            }
        }
        boolean free = !ONLY_PRICED.equals(type) && lot.freeParking && user.dailyFreeParkingLeft > 0;
        if (ONLY_FREE.equals(type) && !free) {
            throw ApiError.badRequest(KEY_NO_FREE_PARKING, "No free parking available");
        }
        long now = System.currentTimeMillis();
        if (!ONLY_FREE.equals(type)) {
            BigDecimal firstStep = hourlyAt(lot.zone, now + (free ? FREE_MILLIS : 0)).divide(BigDecimal.TEN);
            if (user.balance.compareTo(firstStep) < 0) {
                throw ApiError.badRequest(KEY_NOT_ENOUGH_BALANCE, "Balance " + user.balance + " is below " + firstStep);
            }
        }
        if (free) {
            user.dailyFreeParkingLeft--;
        }
        Parking p = new Parking(nextParkingId++, user, car, lot, type, free, now);
        parkings.add(p);
        if (sockets != null) {
            sockets.start(user, socketRes(p));
        }
        return p;
    }

    /** Stops the user's active parking, charges the balance and tells the user's connections. */
    public synchronized Parking stop(ServerState.User user, long id) {
        expireFreeParkings();
        Parking p = parking(id);
        if (p == null || p.userId != user.id) {
            throw ApiError.notFound(KEY_PARKING_NOT_FOUND, "No such parking");
        }
        if (!p.active()) {
            throw ApiError.badRequest(KEY_INCORRECT_STATUS, "Parking " + id + " is not active");
        }
        finish(user, p, System.currentTimeMillis());
        return p;
    }

    private void finish(ServerState.User user, Parking p, long end) {
        p.endMillis = end;
        p.amount = ONLY_FREE.equals(p.type) ? BigDecimal.ZERO.setScale(2) : charge(p, end);
        p.status = FINISHED;
        user.balance = user.balance.subtract(p.amount);
        if (sockets != null) {
            sockets.stop(user, socketRes(p));
            sockets.balance(user);
        }
    }

    /** A free-only parking ends when its free 15 minutes are over. */
    private void expireFreeParkings() {
        long now = System.currentTimeMillis();
        for (Parking p : new ArrayList<>(parkings)) {
            if (p.active() && ONLY_FREE.equals(p.type) && now >= p.startMillis + FREE_MILLIS) {
                finish(p.user, p, p.startMillis + FREE_MILLIS);
            }
        }
    }

    /** The user's newest running parking, or null. */
    public synchronized Parking active(ServerState.User user) {
        expireFreeParkings();
        Parking newest = null;
        for (Parking p : parkings) {
            if (p.userId == user.id && p.active() && (newest == null || p.startMillis >= newest.startMillis)) {
                newest = p;
            }
        }
        return newest;
    }

    public synchronized Parking parking(long id) {
        for (Parking p : parkings) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    public synchronized List<Parking> of(ServerState.User user) {
        List<Parking> list = new ArrayList<>();
        for (Parking p : parkings) {
            if (p.userId == user.id) {
                list.add(p);
            }
        }
        return list;
    }

    /** Finished parkings of the user, newest first, whose plate contains govNumber; one page. */
    public synchronized List<Parking> history(ServerState.User user, String govNumber, int page, int size) {
        expireFreeParkings();
        List<Parking> all = new ArrayList<>();
        String filter = govNumber == null ? "" : govNumber.trim().toUpperCase(Locale.ROOT);
        for (Parking p : parkings) {
            if (p.userId == user.id && !p.active() && p.govNumber.contains(filter)) {
                all.add(p);
            }
        }
        all.sort((a, b) -> a.startMillis != b.startMillis ? Long.compare(b.startMillis, a.startMillis) : Long.compare(b.id, a.id));
        int from = Math.max(0, page) * Math.max(0, size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** Moves a running parking's start back, as if it had been running that much longer. */
    public synchronized void backdate(long id, long minutes) {
        parking(id).startMillis -= minutes * 60 * 1000L;
    }

    /** Sets the user's balance and tells the user's connections. */
    public synchronized void setBalance(ServerState.User user, String amount) {
        user.balance = new BigDecimal(amount);
        if (sockets != null) {
            sockets.balance(user);
        }
    }

    // ---- JSON

    static String date(long millis) {
        return OffsetDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault())
                .truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    /** StartDetails; difference is the seconds parked so far (or in all, once finished). */
    JsonObject startDetails(Parking p) {
        long end = p.endMillis != null ? p.endMillis : System.currentTimeMillis();
        JsonObject place = new JsonObject();
        place.addProperty("uniqueNumber", p.lot.uniqueNumber());
        place.addProperty("address", p.lot.address);
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("carId", p.carId);
        o.addProperty("govNumber", p.govNumber);
        o.add("parkingPlace", place);
        o.addProperty("startDate", date(p.startMillis));
        o.addProperty("chargeStartDate", date(p.chargeStartMillis()));
        if (p.endMillis != null) {
            o.addProperty("endDate", date(p.endMillis));
        }
        o.addProperty("fixedAmount", p.amount);
        o.addProperty("fixedTime", false);
        o.addProperty("includeFreeParking", p.includeFreeParking);
        o.addProperty("status", p.status);
        o.addProperty("difference", Math.max(0, (end - p.startMillis) / 1000));
        o.addProperty("zoneCardExists", false);
        return o;
    }

    /** SocketRes: the parking as the socket events carry it. */
    JsonObject socketRes(Parking p) {
        JsonObject o = startDetails(p);
        o.remove("parkingPlace");
        o.remove("chargeStartDate");
        o.remove("zoneCardExists");
        o.addProperty("parkingPlaceId", p.lot.id);
        o.addProperty("parkingPlaceUniqueNumber", p.lot.uniqueNumber());
        o.addProperty("parkingPlaceAddress", p.lot.address);
        return o;
    }

    /** PriceInfo of a lot: its zone's price list and whether free parking is allowed there. */
    JsonObject priceInfo(Lot lot) {
        JsonArray prices = new JsonArray();
        for (Rate r : rates(lot.zone)) {
            JsonObject price = new JsonObject();
            price.addProperty("startTime", r.from.format(TIME));
            price.addProperty("endTime", r.to.format(TIME));
            price.addProperty("price", r.hourly);
            prices.add(price);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", lot.id);
        o.addProperty("uniqueNumber", lot.uniqueNumber());
        o.addProperty("address", lot.address);
        o.add("parkingPrices", prices);
        o.addProperty("freeParking", lot.freeParking);
        return o;
    }
}
