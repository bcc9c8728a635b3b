// Replacement for the app's server, for runs and tests: the state of pass types, each car's passes and their history, SMS subscriptions.
package ge.msda.parking.stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The TTC pass system: the card types on sale (the dictionaries), the vehicles it knows (owner's
 * personal number, or transit), the passes sold, payments waiting for the bank page, SMS
 * subscription requests and subscriptions (car -> phone). Car numbers are kept upper-cased.
 */
public final class PassState {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /** A card type of the dictionaries, in CardType's fields, with how long a bought pass lasts. */
    public static final class CardType {
        public final int id;
        public final long price;
        public final int forZoneParking;
        public final String cardColor;
        public final String shortName;
        public final String shortNameEng;
        public final String shortNameKeyword;
        public final int days;
        public String description;
        public String descriptionEng;

        CardType(int id, long price, int forZoneParking, String cardColor, String shortName, String shortNameEng,
                 String shortNameKeyword, int days) {
            this.id = id;
            this.price = price;
            this.forZoneParking = forZoneParking;
            this.cardColor = cardColor;
            this.shortName = shortName;
            this.shortNameEng = shortNameEng;
            this.shortNameKeyword = shortNameKeyword;
            this.days = days;
        }
    }

    /** A vehicle of the registry: a Georgian car has its owner's personal number, a transit car none. */
    public static final class Car {
        public final String carNo;
        public final String ownerCode;
        public final boolean transit;
        /** Electric cars need no pass. */
        public boolean electric;

        Car(String carNo, String ownerCode, boolean transit) {
            this.carNo = carNo;
            this.ownerCode = ownerCode;
            this.transit = transit;
        }

        public Car electric(boolean electric) {
            this.electric = electric;
            return this;
        }
    }

    /** A bought pass: active from activeFrom (inclusive) to activeTo (exclusive), epoch ms. */
    public static final class Pass {
        public final String carNo;
        public final CardType type;
        public final long payAmount;
        public final long activeFrom;
        public final long activeTo;

        Pass(String carNo, CardType type, long payAmount, long activeFrom, long activeTo) {
            this.carNo = carNo;
            this.type = type;
            this.payAmount = payAmount;
            this.activeFrom = activeFrom;
            this.activeTo = activeTo;
        }

        boolean activeAt(long time) {
            return activeFrom <= time && time < activeTo;
        }
    }

    /** An order waiting for its payment page to be opened; the page records the passes. */
    public static final class Payment {
        public final long id;
        public final List<String> carNos = new ArrayList<>();
        public final List<CardType> types = new ArrayList<>();
        public final String returnUrl;
        /** The phone of the signed-in buyer who asked for SMS notices, else null. */
        public final String smsPhone;
        public boolean paid;

        Payment(long id, String returnUrl, String smsPhone) {
            this.id = id;
            this.returnUrl = returnUrl;
            this.smsPhone = smsPhone;
        }
    }

    /** A subscription waiting for the code sent to phone (uuid names the code in ServerState). */
    public static final class SmsRequest {
        public final long id;
        public final String carNo;
        public final String phone;
        public final String uuid;
        public int failedAttempts;

        SmsRequest(long id, String carNo, String phone, String uuid) {
            this.id = id;
            this.carNo = carNo;
            this.phone = phone;
            this.uuid = uuid;
        }
    }

    private final Map<Integer, CardType> cardTypes = new LinkedHashMap<>();
    private final Map<String, Car> cars = new LinkedHashMap<>();
    private final List<Pass> passes = new ArrayList<>();
    private final Map<Long, Payment> payments = new LinkedHashMap<>();
    private final Map<Long, SmsRequest> smsRequests = new LinkedHashMap<>();
    private final Map<String, String> subscriptions = new LinkedHashMap<>();
    private long nextPaymentId = 1;
    private long nextSmsRequestId = 501;

    public PassState() {
        for (CardType t : new CardType[]{
                addCardType(1, 5000, 0, "#2E7D32", "1 თვე", "1 month", "oneMonthCardShortName", 30),
                addCardType(2, 14000, 0, "#1565C0", "3 თვე", "3 months", "threeMonthCardShortName", 90)}) {
            t.description = "მოქმედებს ქალაქის ყველა პარკირების ადგილზე, ზონების გარდა";
            t.descriptionEng = "Valid at every parking place of the city outside the zones";
        }
        addCardType(3, 1500, 1, "#F9A825", "1 დღე", "1 day", "oneDayZoneCardShortName", 1);
        addCardType(4, 18000, 1, "#C62828", "1 თვე", "1 month", "oneMonthZoneCardShortName", 30);
    }

    static String norm(String carNo) {
        return carNo == null ? null : carNo.trim().toUpperCase(Locale.ROOT);
    }

    // ---- dictionaries

    /** price in tetri; forZoneParking 0 parking, 1 zonal; a bought pass lasts days days. */
    public synchronized CardType addCardType(int id, long price, int forZoneParking, String cardColor, String shortName,
                                             String shortNameEng, String shortNameKeyword, int days) {
        CardType t = new CardType(id, price, forZoneParking, cardColor, shortName, shortNameEng, shortNameKeyword, days);
        cardTypes.put(id, t);
        return t;
    }

    public synchronized CardType cardType(int id) {
        return cardTypes.get(id);
    }

    public synchronized List<CardType> cardTypes() {
        return new ArrayList<>(cardTypes.values());
    }

    public synchronized void clearCardTypes() {
        cardTypes.clear();
    }

    // ---- vehicles

    public synchronized Car addCar(String carNo, String ownerCode) {
        Car car = new Car(norm(carNo), ownerCode, false);
        cars.put(car.carNo, car);
        return car;
    }

    public synchronized Car addTransitCar(String carNo) {
        Car car = new Car(norm(carNo), null, true);
        cars.put(car.carNo, car);
        return car;
    }

    public synchronized Car car(String carNo) {
        return cars.get(norm(carNo));
    }

    // ---- passes

    /** Records a pass for the car from activeFrom for the type's days. */
    public synchronized Pass addPass(String carNo, CardType type, long activeFrom) {
        Pass p = new Pass(norm(carNo), type, type.price, activeFrom, activeFrom + type.days * DAY_MS);
        passes.add(p);
        return p;
    }

    /** The car's passes, newest first. */
    public synchronized List<Pass> passes(String carNo) {
        List<Pass> list = new ArrayList<>();
        for (Pass p : passes) {
            if (p.carNo.equals(norm(carNo))) {
                list.add(p);
            }
        }
        list.sort(Comparator.comparingLong((Pass p) -> p.activeFrom).reversed());
        return list;
    }

    /** The pass active now that counts most: a zonal one before a parking one; null when none. */
    public synchronized Pass currentPass(String carNo, long now) {
        Pass best = null;
        for (Pass p : passes(carNo)) {
            if (p.activeAt(now) && (best == null || p.type.forZoneParking > best.type.forZoneParking)) {
                best = p;
            }
        }
        return best;
    }

    // ---- payments

    synchronized Payment newPayment(String returnUrl, String smsPhone) {
        Payment p = new Payment(nextPaymentId++, returnUrl, smsPhone);
        payments.put(p.id, p);
        return p;
    }

    public synchronized Payment payment(long id) {
        return payments.get(id);
    }

    // ---- SMS subscriptions

    synchronized SmsRequest newSmsRequest(String carNo, String phone, String uuid) {
        SmsRequest r = new SmsRequest(nextSmsRequestId++, norm(carNo), phone, uuid);
        smsRequests.put(r.id, r);
        return r;
    }

    synchronized SmsRequest smsRequest(long id) {
        return smsRequests.get(id);
    }

    synchronized void removeSmsRequest(long id) {
        smsRequests.remove(id);
    }

    /** The phone that gets the car's SMS notices, or null. */
    public synchronized String subscription(String carNo) {
        return subscriptions.get(norm(carNo));
    }

    public synchronized void subscribe(String carNo, String phone) {
        subscriptions.put(norm(carNo), phone);
    }

    synchronized boolean unsubscribe(String carNo, String phone) {
        String current = subscriptions.get(norm(carNo));
        if (current == null || !current.equals(phone)) {
            return false;
        }
        subscriptions.remove(norm(carNo));
        return true;
    }
}
