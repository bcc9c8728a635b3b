package ge.msda.parking.core.request;

/**
 * Activation of a new registration with the code sent by SMS.
 */
public class Activate {

    private Long id;
    private String code;

    public Activate(Long id, String code) {
        this.id = id;
        this.code = code;
    }

    public Long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }
}
