/*
 * Holds one phone number as text, set by the constructor or the setter; the no-argument
 * constructor leaves it null.
 */
package ge.msda.parking.core.response;

/**
 * The user's main phone number.
 */
public class PrimaryPhone {

    private String phone;

    public PrimaryPhone() {
    }

    public PrimaryPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
