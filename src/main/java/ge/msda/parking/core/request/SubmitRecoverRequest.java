/*
 * Carries a typed code together with the uuid and type of its verification. The four-argument
 * constructor adds the user id; the three-argument one leaves it null.
 */
package ge.msda.parking.core.request;

/**
 * Code typed by the user for a recovery (with userId) or a logged-in password change (without).
 */
public class SubmitRecoverRequest {

    private String uuid;
    private String targetType;
    /**
     * This is boxed, so the shorter form sends no userId key at all.
     */
    private Long userId;
    private String code;

    public SubmitRecoverRequest(String uuid, String targetType, Long userId, String code) {
        this.uuid = uuid;
        this.targetType = targetType;
        this.userId = userId;
        this.code = code;
    }

    /**
     * The arguments follow the longer constructor minus userId: uuid, type, then code.
     */
    public SubmitRecoverRequest(String uuid, String targetType, String code) {
        this.uuid = uuid;
        this.targetType = targetType;
        this.code = code;
    }

    public String getUuid() {
        return uuid;
    }

    public String getTargetType() {
        return targetType;
    }

    public Long getUserId() {
        return userId;
    }

    public String getCode() {
        return code;
    }
}
