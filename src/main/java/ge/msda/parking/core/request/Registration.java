package ge.msda.parking.core.request;

/**
 * New parking account, filled step by step: username and phone first, then the password.
 */
public class Registration {

    private String username;
    private String phone;
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
