package ge.msda.parking.core.response;

/**
 * Whether a car already has SMS notices. getSubscribed() is unboxed by its caller, so a missing
 * value throws NullPointerException there.
 */
public class SmsSubscribeCkeckResponse {

    private Boolean subscribed;
    private String message;

    public Boolean getSubscribed() {
        return subscribed;
    }

    public String getMessage() {
        return message;
    }
}
