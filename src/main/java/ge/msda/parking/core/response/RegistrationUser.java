package ge.msda.parking.core.response;

/**
 * A registered but not yet activated user; its id is sent with the SMS code.
 */
public class RegistrationUser {

    private Long id;
    private String username;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
