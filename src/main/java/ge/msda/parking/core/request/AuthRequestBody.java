/*
 * Login body of a username, a password and a privateLogin flag. All three are fixed at
 * construction, and Gson leaves the boxed flag out of the JSON when it is null.
 */
package ge.msda.parking.core.request;

public class AuthRequestBody {

    private String username;
    private String password;
    private Boolean privateLogin;

    public AuthRequestBody(String username, String password, Boolean privateLogin) {
        this.username = username;
        this.password = password;
        this.privateLogin = privateLogin;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public Boolean getPrivateLogin() {
        return privateLogin;
    }
}
