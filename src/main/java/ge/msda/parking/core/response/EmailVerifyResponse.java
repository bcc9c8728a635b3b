package ge.msda.parking.core.response;

/**
 * Reply to an email code request: the wait before a resend in seconds, as decimal text.
 */
public class EmailVerifyResponse {

    private String delay;

    public String getDelay() {
        return delay;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }
}
