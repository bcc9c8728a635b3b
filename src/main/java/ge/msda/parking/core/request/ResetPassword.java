/*
 * Body holding only the new password, fixed at construction and read through its getter.
 */
package ge.msda.parking.core.request;

public class ResetPassword {

    private String password;

    public ResetPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }
}
