/*
 * Username and password pair sent as a login body. Both values are fixed at construction and only
 * read back through the getters.
 */
package ge.msda.parking.core.request;

public class Authentication {

    private String username;
    private String password;

    public Authentication(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
