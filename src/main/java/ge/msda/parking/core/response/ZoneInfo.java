package ge.msda.parking.core.response;

/**
 * The parking zone a fine was issued in.
 */
public class ZoneInfo {

    private Long id;
    private String uniqueNumber;

    @Override
    public String toString() {
        return "ZoneInfo{id=" + id + ", uniqueNumber='" + uniqueNumber + "'}";
    }
}
