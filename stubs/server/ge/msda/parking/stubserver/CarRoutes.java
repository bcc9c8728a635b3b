// Replacement for the app's server, for runs and tests: the signed-in home: balance, cars, device token.
package ge.msda.parking.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The user's cars (list, add, rename, delete), a car's free-parking locations and putting a car
 * under fine tracking (kept in FineState; free parkings come from MapState). Balance (parking/person/check) and the device token are
 * in AuthRoutes; the unpaid-fines count is in FineRoutes.
 */
final class CarRoutes {

    private CarRoutes() {
    }

    static void register(Router router, ServerState state) {
        state.putTranslation(CarState.KEY_CAR_NOT_FOUND, "ავტომობილი ვერ მოიძებნა", "Vehicle not found");
        state.putTranslation(CarState.KEY_CAR_EXISTS, "ავტომობილი ამ ნომრით უკვე დამატებულია", "A vehicle with this number is already added");
        state.putTranslation(CarState.KEY_BAD_PLATE, "სახელმწიფო ნომერი არასწორია", "Incorrect plate number");

        router.get("parking/person/vehicles", call -> {
            JsonArray list = new JsonArray();
            for (CarState.Car car : state.cars.of(call.requireUser())) {
                list.add(car.json(state.fines));
            }
            return Reply.msda(list);
        });

        // addCar: Car {name, plateNo[, ownerCode, isTransit]}; with owner data (the fines box) the
        // car is also tracked for fines, and a refusal there leaves the car out too.
        router.post("parking/person/vehicle", call -> {
            ServerState.User user = call.requireUser();
            JsonObject d = call.data();
            String ownerCode = Json.string(d, "ownerCode");
            Long transit = Json.longValue(d, "isTransit");
            CarState.Car car = state.cars.add(user, Json.string(d, "name"), Json.string(d, "plateNo"));
            if (ownerCode != null || transit != null) {
                try {
                    state.fines.track(user.id, car.name, car.plate, ownerCode, transit == null ? null : transit.intValue());
                } catch (ApiError e) {
                    state.cars.remove(car.id);
                    throw e;
                }
            }
            return Reply.msda(car.json(state.fines));
        });

        // editCar: only the name changes.
        router.put("parking/person/vehicle/{id}", call -> {
            CarState.Car car = state.cars.own(call.requireUser(), call.path("id"));
            String name = call.dataString("name");
            car.name = name == null ? "" : name.trim();
            return Reply.msda(new JsonObject());
        });

        router.delete("parking/person/vehicle/{id}", call -> {
            CarState.Car car = state.cars.own(call.requireUser(), call.path("id"));
            state.cars.remove(car.id);
            return Reply.msda(new JsonObject());
        });

        // CarFreeParkings: one entry per real estate of the user that carries the car's plate.
        router.get("parking/person/vehicle/{carId}/places", call -> {
            ServerState.User user = call.requireUser();
            CarState.Car car = state.cars.own(user, call.path("carId"));
            return Reply.msda(state.map.carFreeParkings(user.id, car.plate));
        });

        // addFineVehicle: {ownerCode, isTransit} for a car already in the list.
        router.put("parking/person/add-vehicle-fine-subscribe/{id}", call -> {
            ServerState.User user = call.requireUser();
            CarState.Car car = state.cars.own(user, call.path("id"));
            Long transit = call.dataLong("isTransit");
            state.fines.track(user.id, car.name, car.plate, call.dataString("ownerCode"), transit == null ? null : transit.intValue());
            return Reply.msda(car.json(state.fines));
        });
    }
}
