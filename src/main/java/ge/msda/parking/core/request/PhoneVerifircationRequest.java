package ge.msda.parking.core.request;

/**
 * Asks for a code to a new phone number of the profile.
 */
public class PhoneVerifircationRequest {

    private String phone;
    private String uuid;
    private String target;

    public PhoneVerifircationRequest(String phone, String uuid, String target) {
        this.phone = phone;
        this.uuid = uuid;
        this.target = target;
    }

    public String getPhone() {
        return phone;
    }

    public String getUuid() {
        return uuid;
    }

    public String getTarget() {
        return target;
    }
}
