package ge.msda.parking.core.response;

/**
 * A parking lot drawn on the map: its id, its unique number (the first character is the zone, A,
 * B or C) and its polygon as text rings of "longitude latitude" pairs, e.g.
 * "POLYGON((44.8 41.7, 44.9 41.8, 44.8 41.8))".
 */
public class FreeParkingPolygons {

    private Long id;
    private String uniqueNumber;
    private String polygon;

    public FreeParkingPolygons() {
    }

    public Long getId() {
        return id;
    }

    public String getUniqueNumber() {
        return uniqueNumber;
    }

    public String getPolygon() {
        return polygon;
    }
}
