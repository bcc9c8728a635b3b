package ge.msda.parking.core.response;

/**
 * status is an AppVersionStatus name, or another value when the installed version may stay.
 */
public class VersionCheckResponse {

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
