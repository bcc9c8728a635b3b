// Replacement for the app's server, for runs and tests: the state of cars tracked for fines, their fines and payments.
package ge.msda.parking.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The vehicle registry (who owns which number; transit cars have no owner code), the fines the
 * police issued per car number, and each user's cars tracked for fines. Amounts are in tetri.
 * Statuses use the app's FineStatusType codes.
 *
 * For the cars area (CarRoutes, j-park): tracking a user's own car for fines (add-vehicle-fine-subscribe,
 * or addCar with the fines box) goes through {@link #track}, which checks the owner code as
 * vehicleForFine does and throws ApiError when refused; {@link #isTracked} and
 * {@link #unpaidCount} give fineServiceIsSubscribed and notPayedFinesCnt for a car.
 * GET parking/person/countUnPayedFines is served by FineRoutes (the fines area owns it): CarRoutes
 * registers before FineRoutes, so a route for it there hides this one; please drop it there.
 */
public final class FineState {

    public static final int CURRENT = 10;
    public static final int PAYED = 20;
    public static final int CANCELED = 30;
    public static final int PAUSED = 40;
    public static final int RESUMED = 50;

    public static final String KEY_VEHICLE_NOT_FOUND = "VEHICLE_NOT_FOUND";
    public static final String KEY_WRONG_OWNER_CODE = "WRONG_OWNER_CODE";
    public static final String KEY_NOT_TRANSIT = "CAR_IS_NOT_TRANSIT";
    public static final String KEY_ALREADY_TRACKED = "VEHICLE_ALREADY_SUBSCRIBED";
    public static final String KEY_FINE_NOT_FOUND = "FINE_NOT_FOUND";
    public static final String KEY_NOTHING_TO_PAY = "NOTHING_TO_PAY";

    /** A registry entry; ownerCode null means a transit car. */
    public static final class Vehicle {
        public final String govNumber;
        public final String ownerCode;
        public final String modelName;

        Vehicle(String govNumber, String ownerCode, String modelName) {
            this.govNumber = govNumber;
            this.ownerCode = ownerCode;
            this.modelName = modelName;
        }

        public boolean transit() {
            return ownerCode == null;
        }
    }

    public static final class TrackedCar {
        public final long id;
        public final long userId;
        public final String name;
        public final String govNumber;
        public final String ownerCode;
        public final int isTransit;

        TrackedCar(long id, long userId, String name, String govNumber, String ownerCode, int isTransit) {
            this.id = id;
            this.userId = userId;
            this.name = name;
            this.govNumber = govNumber;
            this.ownerCode = ownerCode;
            this.isTransit = isTransit;
        }
    }

    public static final class Evacuation {
        public final String evacuationNo;
        public int status = CURRENT;
        public long createDate = System.currentTimeMillis();
        public int paymentAmount;
        /** Null when no keep fee was set. */
        public Integer keepAmount;
        public int alreadyPayed;
        public String baseAddress;

        Evacuation(String evacuationNo, int paymentAmount, Integer keepAmount, String baseAddress) {
            this.evacuationNo = evacuationNo;
            this.paymentAmount = paymentAmount;
            this.keepAmount = keepAmount;
            this.baseAddress = baseAddress;
        }

        public int due() {
            return status == CURRENT ? Math.max(0, paymentAmount + (keepAmount == null ? 0 : keepAmount) - alreadyPayed) : 0;
        }
    }

    public static final class Fine {
        public final long id;
        public final String fineNo;
        public final String carNo;
        public long createDate = System.currentTimeMillis();
        public String address = "";
        public int payAmount;
        public int surcharge;
        public int alreadyPayed;
        public int status = CURRENT;
        public String lawArticle;
        public String lawDescription;
        public long zoneId;
        public String zoneNumber;
        /** {first name, last name} of each witness. */
        public final List<String[]> witnesses = new ArrayList<>();
        public Evacuation evacuation;
        public Long paymentDate;
        public Long paymentId;
        /** While a discount lasts: the tetri that pay the fine, its percentage and last day (yyyy-MM-dd). */
        public Integer discountAmount;
        public int discountPercentage;
        public String discountEndDate;

        Fine(long id, String fineNo, String carNo, int payAmount) {
            this.id = id;
            this.fineNo = fineNo;
            this.carNo = carNo;
            this.payAmount = payAmount;
        }

        public Fine address(String address) {
            this.address = address;
            return this;
        }

        public Fine surcharge(int surcharge) {
            this.surcharge = surcharge;
            return this;
        }

        public Fine status(int status) {
            this.status = status;
            return this;
        }

        public Fine law(String article, String description) {
            this.lawArticle = article;
            this.lawDescription = description;
            return this;
        }

        public Fine zone(long id, String uniqueNumber) {
            this.zoneId = id;
            this.zoneNumber = uniqueNumber;
            return this;
        }

        public Fine witness(String firstName, String lastName) {
            witnesses.add(new String[]{firstName, lastName});
            return this;
        }

        /** A discount of this percentage off the pay amount, until the given day. */
        public Fine discount(int percentage, String endDate) {
            this.discountPercentage = percentage;
            this.discountAmount = payAmount * (100 - percentage) / 100;
            this.discountEndDate = endDate;
            return this;
        }

        public Fine evacuation(String evacuationNo, int paymentAmount, Integer keepAmount, String baseAddress) {
            this.evacuation = new Evacuation(evacuationNo, paymentAmount, keepAmount, baseAddress);
            return this;
        }

        /** Tetri still owed for the fine itself (not its evacuation). */
        public int due() {
            boolean open = status == CURRENT || status == PAUSED || status == RESUMED;
            return open ? Math.max(0, (discountAmount != null ? discountAmount : payAmount + surcharge) - alreadyPayed) : 0;
        }

        /** Something is left to pay: the fine or its evacuation. */
        public boolean unpaid() {
            return due() > 0 || (evacuation != null && evacuation.due() > 0);
        }

        /** Nothing is left to pay and the fine was paid (not cancelled). */
        public boolean paid() {
            return status == PAYED && !unpaid();
        }
    }

    private long nextFineId = 1;
    private long nextCarId = 1;
    private final Map<String, Vehicle> registry = new LinkedHashMap<>();
    private final List<Fine> fines = new ArrayList<>();
    private final List<TrackedCar> tracked = new ArrayList<>();

    static String plate(String govNumber) {
        return govNumber == null ? "" : govNumber.trim().toUpperCase(Locale.ROOT);
    }

    // ---- registry and fines (seeded by tests)

    /** A car in the registry; ownerCode null registers a transit car. */
    public synchronized Vehicle registerVehicle(String govNumber, String ownerCode, String modelName) {
        Vehicle v = new Vehicle(plate(govNumber), ownerCode, modelName);
        registry.put(v.govNumber, v);
        return v;
    }

    synchronized Vehicle vehicle(String govNumber) {
        return registry.get(plate(govNumber));
    }

    /** A new unpaid fine of payAmount tetri for the car; its number is "FN" + id. */
    public synchronized Fine addFine(String govNumber, int payAmount) {
        Fine f = new Fine(nextFineId, "FN" + nextFineId, plate(govNumber), payAmount);
        nextFineId++;
        fines.add(f);
        return f;
    }

    public synchronized Fine fine(long id) {
        for (Fine f : fines) {
            if (f.id == id) {
                return f;
            }
        }
        return null;
    }

    /** The car's fines, newest first, that are unpaid (or, with paid true, fully paid). */
    public synchronized List<Fine> finesOf(String govNumber, boolean paid) {
        List<Fine> out = new ArrayList<>();
        for (Fine f : fines) {
            if (f.carNo.equals(plate(govNumber)) && (paid ? f.paid() : f.unpaid())) {
                out.add(f);
            }
        }
        out.sort((a, b) -> Long.compare(b.createDate, a.createDate));
        return out;
    }

    public synchronized int unpaidCount(String govNumber) {
        return finesOf(govNumber, false).size();
    }

    /**
     * Checks that ownerCode may see the car's fines: a transit car (isTransit 1) takes no owner
     * code, any other car the one in the registry.
     */
    synchronized Vehicle checkOwner(String govNumber, String ownerCode, Integer isTransit) {
        Vehicle v = vehicle(govNumber);
        if (v == null) {
            throw ApiError.notFound(KEY_VEHICLE_NOT_FOUND, "No car " + govNumber + " in the registry");
        }
        if (isTransit != null && isTransit == 1) {
            if (!v.transit()) {
                throw ApiError.badRequest(KEY_NOT_TRANSIT, govNumber + " is not a transit car");
            }
        } else if (v.transit() || !v.ownerCode.equals(ownerCode == null ? null : ownerCode.trim())) {
            throw ApiError.badRequest(KEY_WRONG_OWNER_CODE, "Owner code does not match " + govNumber);
        }
        return v;
    }

    // ---- cars tracked for fines

    /** Tracks the car for the user after checking the owner code; ApiError when refused. */
    public synchronized TrackedCar track(long userId, String name, String govNumber, String ownerCode, Integer isTransit) {
        if (Json.blank(govNumber)) {
            throw ApiError.badRequest(ServerState.KEY_BAD_REQUEST, "A car number is required");
        }
        Vehicle v = checkOwner(govNumber, ownerCode, isTransit);
        if (isTracked(userId, v.govNumber)) {
            throw ApiError.badRequest(KEY_ALREADY_TRACKED, v.govNumber + " is tracked already");
        }
        TrackedCar car = new TrackedCar(nextCarId++, userId, Json.blank(name) ? v.modelName : name.trim(), v.govNumber,
                v.transit() ? null : v.ownerCode, v.transit() ? 1 : 0);
        tracked.add(car);
        return car;
    }

    public synchronized boolean isTracked(long userId, String govNumber) {
        for (TrackedCar c : tracked) {
            if (c.userId == userId && c.govNumber.equals(plate(govNumber))) {
                return true;
            }
        }
        return false;
    }

    public synchronized List<TrackedCar> trackedBy(long userId) {
        List<TrackedCar> out = new ArrayList<>();
        for (TrackedCar c : tracked) {
            if (c.userId == userId) {
                out.add(c);
            }
        }
        return out;
    }

    synchronized boolean untrack(long userId, long carId) {
        return tracked.removeIf(c -> c.userId == userId && c.id == carId);
    }

    // ---- payments (the bank page settles them through WalletRoutes)

    /**
     * The fine (serviceCode TBPARK_PEN, abonentCode "fineNo/carNo") or evacuation (TBPARK_EV,
     * "evacuationNo/carNo") a payment is for, checked before the payment page is handed out.
     */
    synchronized Fine fineForPayment(String serviceCode, String abonentCode, long amountTetri) {
        int slash = abonentCode == null ? -1 : abonentCode.indexOf('/');
        String number = slash < 0 ? null : abonentCode.substring(0, slash);
        String carNo = slash < 0 ? null : plate(abonentCode.substring(slash + 1));
        boolean evacuation = FineRoutes.EVACUATION.equals(serviceCode);
        for (Fine f : fines) {
            boolean match = evacuation ? f.evacuation != null && f.evacuation.evacuationNo.equals(number)
                    : f.fineNo.equals(number);
            if (match && f.carNo.equals(carNo)) {
                int due = evacuation ? f.evacuation.due() : f.due();
                if (due <= 0) {
                    throw ApiError.badRequest(KEY_NOTHING_TO_PAY, abonentCode + " has nothing to pay");
                }
                if (amountTetri <= 0 || amountTetri > due) {
                    throw ApiError.badRequest(WalletState.KEY_INVALID_AMOUNT, "Amount must be above 0 and at most " + due);
                }
                return f;
            }
        }
        throw ApiError.notFound(KEY_FINE_NOT_FOUND, "No fine " + abonentCode);
    }

    /** Records a paid amount; the fine or its evacuation is paid once nothing is owed. */
    synchronized void recordPayment(String serviceCode, String abonentCode, long amountTetri, long paymentId) {
        Fine f = fineForPayment(serviceCode, abonentCode, amountTetri);
        if (FineRoutes.EVACUATION.equals(serviceCode)) {
            f.evacuation.alreadyPayed += (int) amountTetri;
            if (f.evacuation.due() == 0) {
                f.evacuation.status = PAYED;
            }
        } else {
            f.alreadyPayed += (int) amountTetri;
            if (f.due() == 0) {
                f.status = PAYED;
                f.paymentDate = System.currentTimeMillis();
                f.paymentId = paymentId;
            }
        }
    }
}
