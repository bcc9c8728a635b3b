package ge.msda.parking.core.response;

/**
 * The phone part of the older User model, read from the same "primaryPhone" key.
 */
public class PhoneInfo {

    private String phone;

    public PhoneInfo() {
    }

    public PhoneInfo(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
