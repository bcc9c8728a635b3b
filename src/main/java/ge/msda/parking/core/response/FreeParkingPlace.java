package ge.msda.parking.core.response;

import org.parceler.Parcel;

/**
 * One free lot of a car's free parking location. polygon is WKT-like text, rings of
 * "longitude latitude" pairs in parentheses, which MapFragment parses. It reaches the map through
 * Parcels.wrap, so FreeParkingPlace$$Parcelable copies these package-private fields directly.
 */
@Parcel
public class FreeParkingPlace {

    String uniqueNumber;
    String polygon;

    public FreeParkingPlace() {
    }

    public String getUniqueNumber() {
        return uniqueNumber;
    }

    public String getPolygon() {
        return polygon;
    }
}
