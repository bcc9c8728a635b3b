// Replacement for the app's server, for runs and tests: the state of organisations with their codes, cars and prices, members, business parkings.
package ge.msda.parking.stubserver;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Organisations are joined with their six-digit code; a member parks the organisation's cars on
 * the map's lots, at the lot zone's hourly price (each started hour), paid from the car's balance
 * when the parking stops.
 */
public final class BusinessState {

    public static final class Organisation {
        public final long id;
        public final String name;
        public final String code;
        public final Set<Long> members = new LinkedHashSet<>();
        public final List<Car> cars = new ArrayList<>();

        Organisation(long id, String name, String code) {
            this.id = id;
            this.name = name;
            this.code = code;
        }

        public Organisation member(ServerState.User user) {
            members.add(user.id);
            return this;
        }
    }

    public static final class Car {
        public final long id;
        public final long organisationId;
        public final String govNumber;
        public final String mark;
        public final String model;
        public BigDecimal balance;

        Car(long id, long organisationId, String govNumber, String mark, String model, BigDecimal balance) {
            this.id = id;
            this.organisationId = organisationId;
            this.govNumber = govNumber;
            this.mark = mark;
            this.model = model;
            this.balance = balance;
        }
    }

    public static final class Parking {
        public final long id;
        public final long organisationId;
        public final long userId;
        public final Car car;
        public final ParkingState.Lot lot;
        public final LocalDateTime start;
        public LocalDateTime end;
        public BigDecimal amount;

        Parking(long id, long organisationId, long userId, Car car, ParkingState.Lot lot, LocalDateTime start) {
            this.id = id;
            this.organisationId = organisationId;
            this.userId = userId;
            this.car = car;
            this.lot = lot;
            this.start = start;
        }

        public boolean running() {
            return end == null;
        }
    }

    private long nextOrganisationId = 301;
    private long nextCarId = 801;
    private long nextParkingId = 9001;
    private final Map<Long, Organisation> organisations = new LinkedHashMap<>();
    private final List<Parking> parkings = new ArrayList<>();

    public synchronized Organisation addOrganisation(String name, String code) {
        if (byCode(code) != null) {
            throw new IllegalArgumentException("Code in use: " + code);
        }
        Organisation org = new Organisation(nextOrganisationId++, name, code);
        organisations.put(org.id, org);
        return org;
    }

    public synchronized Car addCar(Organisation org, String govNumber, String mark, String model, String balance) {
        Car car = new Car(nextCarId++, org.id, govNumber, mark, model, new BigDecimal(balance));
        org.cars.add(car);
        return car;
    }

    public synchronized Organisation organisation(long id) {
        return organisations.get(id);
    }

    public synchronized Organisation byCode(String code) {
        for (Organisation org : organisations.values()) {
            if (org.code.equals(code)) {
                return org;
            }
        }
        return null;
    }

    public synchronized List<Organisation> organisationsOf(long userId) {
        List<Organisation> found = new ArrayList<>();
        for (Organisation org : organisations.values()) {
            if (org.members.contains(userId)) {
                found.add(org);
            }
        }
        return found;
    }

    public synchronized Car car(Organisation org, long carId) {
        for (Car car : org.cars) {
            if (car.id == carId) {
                return car;
            }
        }
        return null;
    }

    /** Starts a parking at the given time (tests may start one in the past). */
    public synchronized Parking start(Organisation org, ServerState.User user, Car car, ParkingState.Lot lot, LocalDateTime start) {
        Parking parking = new Parking(nextParkingId++, org.id, user.id, car, lot, start.truncatedTo(ChronoUnit.SECONDS));
        parkings.add(parking);
        return parking;
    }

    /** Ends the parking: each started hour at the hourly price in force at the start, taken from the car's balance. */
    public synchronized Parking stop(Parking parking, LocalDateTime end, BigDecimal hourly) {
        parking.end = end.truncatedTo(ChronoUnit.SECONDS);
        long seconds = Math.max(1, Duration.between(parking.start, parking.end).getSeconds());
        long hours = (seconds + 3599) / 3600;
        parking.amount = hourly.multiply(BigDecimal.valueOf(hours));
        parking.car.balance = parking.car.balance.subtract(parking.amount);
        return parking;
    }

    public synchronized Parking parking(long id) {
        for (Parking p : parkings) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    /** The user's running business parking, or null. */
    public synchronized Parking runningOf(long userId) {
        for (Parking p : parkings) {
            if (p.userId == userId && p.running()) {
                return p;
            }
        }
        return null;
    }

    public synchronized Parking runningOfCar(long carId) {
        for (Parking p : parkings) {
            if (p.car.id == carId && p.running()) {
                return p;
            }
        }
        return null;
    }

    /** The organisation's ended parkings, newest first. */
    public synchronized List<Parking> history(long organisationId) {
        List<Parking> found = new ArrayList<>();
        for (int i = parkings.size() - 1; i >= 0; i--) {
            Parking p = parkings.get(i);
            if (p.organisationId == organisationId && !p.running()) {
                found.add(p);
            }
        }
        return found;
    }
}
