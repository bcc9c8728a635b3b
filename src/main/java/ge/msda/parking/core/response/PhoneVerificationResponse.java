package ge.msda.parking.core.response;

/**
 * Reply to a profile phone code request: the resend wait in seconds (decimal text) and whether
 * the number is already used by another account.
 */
public class PhoneVerificationResponse {

    private String delay;
    private Boolean duplicates;

    public String getDelay() {
        return delay;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    public Boolean getDuplicates() {
        return duplicates;
    }

    public void setDuplicates(Boolean duplicates) {
        this.duplicates = duplicates;
    }
}
