package ge.msda.parking.core.response;

/**
 * A user's real estate. The coordinates are text, parsed with Double.parseDouble by MapFragment,
 * and may be null.
 */
public class RealEstate {

    private String cadCode;
    private String address;
    private String latitude;
    private String longitude;

    public RealEstate() {
    }

    public String getCadCode() {
        return cadCode;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
