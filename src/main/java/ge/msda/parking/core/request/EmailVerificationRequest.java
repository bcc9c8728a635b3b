/*
 * Body that asks for a code for a new profile email. It carries the address, the verification
 * uuid, its target and a checkEmail flag, all fixed at construction.
 */
package ge.msda.parking.core.request;

/**
 * Asks for a code to a new email address of the profile.
 */
public class EmailVerificationRequest {

    private String email;
    private String uuid;
    private String target;
    /**
     * This is boxed, so a null value is left out of the JSON instead of being sent as false.
     */
    private Boolean checkEmail;

    public EmailVerificationRequest(String email, String uuid, String target, Boolean checkEmail) {
        this.email = email;
        this.uuid = uuid;
        this.target = target;
        this.checkEmail = checkEmail;
    }

    public String getEmail() {
        return email;
    }

    public String getUuid() {
        return uuid;
    }

    public String getTarget() {
        return target;
    }

    public Boolean getCheckEmail() {
        return checkEmail;
    }
}
