package ge.msda.parking.core.response;

/**
 * Channels offered for a password recovery. A channel is offered when its key is present; the
 * value is the (masked) phone or email.
 */
public class VerificationOptions {

    private String PHONE_VERIFICATION;
    private String EMAIL_VERIFICATION;

    public String getPHONE_VERIFICATION() {
        return PHONE_VERIFICATION;
    }

    public void setPHONE_VERIFICATION(String PHONE_VERIFICATION) {
        this.PHONE_VERIFICATION = PHONE_VERIFICATION;
    }

    public String getEMAIL_VERIFICATION() {
        return EMAIL_VERIFICATION;
    }

    public void setEMAIL_VERIFICATION(String EMAIL_VERIFICATION) {
        this.EMAIL_VERIFICATION = EMAIL_VERIFICATION;
    }
}
