/*
 * Body that pairs a user, the contact kind and the new value with the uuid of the finished
 * verification. All four fields are set once in the constructor and have no setters.
 */
package ge.msda.parking.core.request;

/**
 * Replaces a user's phone or email (target) after it was verified under uuid.
 */
public class ContactChangeRequest {

    private String userId;
    private String targetType;
    /**
     * This must be the uuid the earlier verification ran under, so the change can be tied to that
     * verification.
     */
    private String uuid;
    private String target;

    public ContactChangeRequest(String userId, String targetType, String uuid, String target) {
        this.userId = userId;
        this.targetType = targetType;
        this.uuid = uuid;
        this.target = target;
    }

    public String getUserId() {
        return userId;
    }

    public String getTargetType() {
        return targetType;
    }

    public String getUuid() {
        return uuid;
    }

    public String getTarget() {
        return target;
    }
}
