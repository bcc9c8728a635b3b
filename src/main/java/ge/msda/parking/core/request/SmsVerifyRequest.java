package ge.msda.parking.core.request;

/**
 * Asks for a code to the phone given while filling in a user.
 */
public class SmsVerifyRequest {

    private String phone;
    private String uuid;

    public SmsVerifyRequest(String phone, String uuid) {
        this.phone = phone;
        this.uuid = uuid;
    }

    public String getPhone() {
        return phone;
    }

    public String getUuid() {
        return uuid;
    }
}
