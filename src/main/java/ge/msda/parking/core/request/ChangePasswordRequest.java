package ge.msda.parking.core.request;

/**
 * Starts a password change: the phone or email (target) the code goes to, and its type.
 */
public class ChangePasswordRequest {

    private String target;
    private String targetType;

    public ChangePasswordRequest(String target, String targetType) {
        this.target = target;
        this.targetType = targetType;
    }

    public String getTarget() {
        return target;
    }

    public String getTargetType() {
        return targetType;
    }
}
