/*
 * Holds one Boolean success flag of a server reply, null until a value is set.
 */
package ge.msda.parking.core.response;

public class DeviceTokenResponse {

    private Boolean success;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
