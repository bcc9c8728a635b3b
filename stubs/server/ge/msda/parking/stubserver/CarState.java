// Replacement for the app's server, for runs and tests: the state of each user's cars.
package ge.msda.parking.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The cars a user parks with (plate, name). Tracking a car for fines is kept in FineState, a car's
 * free-parking places (from the user's real estates) in MapState.
 */
public final class CarState {

    public static final String KEY_CAR_NOT_FOUND = "VEHICLE_NOT_FOUND";
    public static final String KEY_CAR_EXISTS = "VEHICLE_ALREADY_EXISTS";
    public static final String KEY_BAD_PLATE = "INCORRECT_GOV_NUMBER";

    /** Latin letters and digits, optionally split by dashes: AA-123-BB, AA123BB, TR123456. */
    private static final String PLATE = "[A-Z0-9]+(-[A-Z0-9]+)*";

    public static final class Car {
        public final long id;
        public final long userId;
        public String name;
        public final String plate;

        Car(long id, long userId, String name, String plate) {
            this.id = id;
            this.userId = userId;
            this.name = name;
            this.plate = plate;
        }

        /** Car: the number goes out as govNumber, which the app shows; fine data comes from FineState. */
        JsonObject json(FineState fines) {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("name", name);
            o.addProperty("govNumber", plate);
            for (FineState.TrackedCar tracked : fines.trackedBy(userId)) {
                if (tracked.govNumber.equals(plate)) {
                    o.addProperty("ownerCode", tracked.ownerCode);
                    o.addProperty("isTransit", tracked.isTransit);
                }
            }
            o.addProperty("fineServiceIsSubscribed", fines.isTracked(userId, plate) ? 1 : 0);
            o.addProperty("notPayedFinesCnt", fines.unpaidCount(plate));
            return o;
        }
    }

    private long nextId = 501;
    private final Map<Long, Car> cars = new LinkedHashMap<>();

    /** Adds a car after the checks the server makes (plate format, plate not yet the user's). */
    public synchronized Car add(ServerState.User user, String name, String plate) {
        String number = plate == null ? "" : plate.trim().toUpperCase();
        if (number.length() < 2 || number.length() > 12 || !number.matches(PLATE)) {
            throw ApiError.badRequest(KEY_BAD_PLATE, "Incorrect plate " + plate);
        }
        if (byPlate(user.id, number) != null) {
            throw ApiError.badRequest(KEY_CAR_EXISTS, "Plate " + number + " is already added");
        }
        Car car = new Car(nextId++, user.id, name == null ? "" : name.trim(), number);
        cars.put(car.id, car);
        return car;
    }

    public synchronized Car car(long id) {
        return cars.get(id);
    }

    /** The user's car; another user's or an unknown id answers 404. */
    synchronized Car own(ServerState.User user, String id) {
        Car car = null;
        try {
            car = cars.get(Long.parseLong(id));
        } catch (NumberFormatException e) {
            // unknown id
        }
        if (car == null || car.userId != user.id) {
            throw ApiError.notFound(KEY_CAR_NOT_FOUND, "No such vehicle");
        }
        return car;
    }

    public synchronized List<Car> of(ServerState.User user) {
        List<Car> list = new ArrayList<>();
        for (Car c : cars.values()) {
            if (c.userId == user.id) {
                list.add(c);
            }
        }
        return list;
    }

    public synchronized Car byPlate(long userId, String plate) {
        for (Car c : cars.values()) {
            if (c.userId == userId && c.plate.equalsIgnoreCase(plate)) {
                return c;
            }
        }
        return null;
    }

    public synchronized boolean remove(long id) {
        return cars.remove(id) != null;
    }
}
