// Replacement for the app's server, for runs and tests: the state of zones, lots with codes and prices, real estates and free-parking places.
package ge.msda.parking.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The map's side of the street lots that ParkingState keeps (code, address, zone prices): where a
 * lot lies. A placed lot is drawn as a small square around its point; only placed lots are on the
 * map and found by id. Real estates belong to a user, carry the plates attached to them and the
 * codes of their free-parking lots.
 *
 * For other areas: {@link #carFreeParkings(long, String)} answers the List&lt;CarFreeParkings&gt; of a
 * car (parking/person/vehicle/{carId}/places): one entry per real estate of the user that carries
 * the car's plate, holding that real estate's placed free-parking lots.
 */
public final class MapState {

    public static final String KEY_REAL_ESTATE_NOT_FOUND = "REAL_ESTATE_NOT_FOUND";

    /** Half the side of the square a lot is drawn as, in degrees (about 10 m). */
    private static final double HALF_SIDE = 0.0001;

    /** A lot on the map. */
    public static final class Place {
        public final ParkingState.Lot lot;
        public final double latitude;
        public final double longitude;

        Place(ParkingState.Lot lot, double latitude, double longitude) {
            this.lot = lot;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public String uniqueNumber() {
            return lot.uniqueNumber();
        }

        /** The square as text rings of "longitude latitude", the form MapFragment parses. */
        public String polygon() {
            double w = longitude - HALF_SIDE;
            double e = longitude + HALF_SIDE;
            double s = latitude - HALF_SIDE;
            double n = latitude + HALF_SIDE;
            return String.format(Locale.ROOT, "POLYGON((%.6f %.6f, %.6f %.6f, %.6f %.6f, %.6f %.6f, %.6f %.6f))",
                    w, s, e, s, e, n, w, n, w, s);
        }

        /** Whether the square meets the box. */
        boolean meets(double left, double right, double top, double bottom) {
            return longitude + HALF_SIDE >= left && longitude - HALF_SIDE <= right
                    && latitude + HALF_SIDE >= bottom && latitude - HALF_SIDE <= top;
        }
    }

    public static final class RealEstate {
        public final long ownerId;
        public final String cadCode;
        public final String address;
        public final double latitude;
        public final double longitude;
        /** Plates attached to the real estate, with the date each was added. */
        public final Map<String, String> plates = new LinkedHashMap<>();
        /** Codes of its free-parking lots. */
        public final List<String> freeLots = new ArrayList<>();

        RealEstate(long ownerId, String cadCode, String address, double latitude, double longitude) {
            this.ownerId = ownerId;
            this.cadCode = cadCode;
            this.address = address;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public RealEstate plate(String govNumber, String addDate) {
            plates.put(govNumber, addDate);
            return this;
        }

        public RealEstate freeLot(String lotCode) {
            freeLots.add(lotCode);
            return this;
        }
    }

    private ParkingState parkings;
    private final Map<Long, Place> places = new LinkedHashMap<>();
    private final List<RealEstate> realEstates = new ArrayList<>();

    synchronized void bind(ParkingState parkings) {
        this.parkings = parkings;
    }

    /** A new street lot ("A123") with its address, placed at the point. */
    public synchronized Place addLot(String uniqueNumber, String address, boolean freeParking, double latitude, double longitude) {
        if (parkings.lot(uniqueNumber.substring(0, 1), uniqueNumber.substring(1)) != null) {
            throw new IllegalArgumentException("Lot exists: " + uniqueNumber);
        }
        parkings.addLot(uniqueNumber.substring(0, 1), uniqueNumber.substring(1), address, freeParking);
        return place(uniqueNumber, latitude, longitude);
    }

    /** Places a street lot that ParkingState holds at the point. */
    public synchronized Place place(String uniqueNumber, double latitude, double longitude) {
        ParkingState.Lot lot = parkings.lot(uniqueNumber.substring(0, 1), uniqueNumber.substring(1));
        if (lot == null) {
            throw new IllegalArgumentException("No lot " + uniqueNumber);
        }
        Place place = new Place(lot, latitude, longitude);
        places.put(lot.id, place);
        return place;
    }

    public synchronized Place place(long lotId) {
        return places.get(lotId);
    }

    public synchronized Place place(String uniqueNumber) {
        for (Place place : places.values()) {
            if (place.uniqueNumber().equalsIgnoreCase(uniqueNumber)) {
                return place;
            }
        }
        return null;
    }

    public synchronized List<Place> places() {
        return new ArrayList<>(places.values());
    }

    /** Placed lots meeting the box given by its west, east, north and south edges. */
    public synchronized List<Place> placesIn(double left, double right, double top, double bottom) {
        List<Place> found = new ArrayList<>();
        for (Place place : places.values()) {
            if (place.meets(left, right, top, bottom)) {
                found.add(place);
            }
        }
        return found;
    }

    public synchronized RealEstate addRealEstate(ServerState.User owner, String cadCode, String address,
                                                 double latitude, double longitude) {
        RealEstate estate = new RealEstate(owner.id, cadCode, address, latitude, longitude);
        realEstates.add(estate);
        return estate;
    }

    public synchronized List<RealEstate> realEstatesOf(long userId) {
        List<RealEstate> found = new ArrayList<>();
        for (RealEstate estate : realEstates) {
            if (estate.ownerId == userId) {
                found.add(estate);
            }
        }
        return found;
    }

    /** The user's real estate with the cadastral code, or null. */
    public synchronized RealEstate realEstate(long userId, String cadCode) {
        for (RealEstate estate : realEstatesOf(userId)) {
            if (estate.cadCode.equals(cadCode)) {
                return estate;
            }
        }
        return null;
    }

    /** The placed lots of the real estate's free places. */
    public synchronized List<Place> freeLotsOf(RealEstate estate) {
        List<Place> found = new ArrayList<>();
        for (String code : estate.freeLots) {
            Place place = place(code);
            if (place != null) {
                found.add(place);
            }
        }
        return found;
    }

    /** List&lt;CarFreeParkings&gt;: for each of the user's real estates carrying the plate, its free lots. */
    public synchronized JsonArray carFreeParkings(long userId, String govNumber) {
        JsonArray list = new JsonArray();
        for (RealEstate estate : realEstatesOf(userId)) {
            if (govNumber == null || !estate.plates.containsKey(govNumber)) {
                continue;
            }
            JsonArray places = new JsonArray();
            for (Place lot : freeLotsOf(estate)) {
                JsonObject place = new JsonObject();
                place.addProperty("uniqueNumber", lot.uniqueNumber());
                place.addProperty("polygon", lot.polygon());
                places.add(place);
            }
            JsonObject location = new JsonObject();
            location.add("freeParkingPlaces", places);
            list.add(location);
        }
        return list;
    }

    /** FreeParkingPolygons: {id, uniqueNumber, polygon}. */
    static JsonObject polygonOf(Place place) {
        JsonObject o = new JsonObject();
        o.addProperty("id", place.lot.id);
        o.addProperty("uniqueNumber", place.uniqueNumber());
        o.addProperty("polygon", place.polygon());
        return o;
    }
}
