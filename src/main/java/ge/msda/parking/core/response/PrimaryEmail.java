/*
 * Holds one email address as text, set by the constructor or the setter; the no-argument
 * constructor leaves it null.
 */
package ge.msda.parking.core.response;

/**
 * The user's main email address.
 */
public class PrimaryEmail {

    private String email;

    public PrimaryEmail() {
    }

    public PrimaryEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
