package ge.msda.parking.core.request;

/**
 * Reply to a profile email verification. delay is the resend wait in seconds, as decimal text.
 */
public class EmailVerificationResponse {

    private String delay;

    public String getDelay() {
        return delay;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }
}
