package ge.msda.parking.core.request;

/**
 * Asks for a code of the given type (VerificationType name). Recovery also names the user and
 * the phone or email (target) to send it to.
 */
public class TwoFaSendRequest {

    private String uuid;
    private String type;
    private Long userId;
    private String target;

    public TwoFaSendRequest(String uuid, String type) {
        this.uuid = uuid;
        this.type = type;
    }

    public TwoFaSendRequest(String uuid, String type, Long userId, String target) {
        this.uuid = uuid;
        this.type = type;
        this.userId = userId;
        this.target = target;
    }

    public String getUuid() {
        return uuid;
    }

    public String getType() {
        return type;
    }

    public Long getUserId() {
        return userId;
    }

    public String getTarget() {
        return target;
    }
}
