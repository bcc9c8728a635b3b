package ge.msda.parking.core.request;

/**
 * New password after a verified recovery or change. The two-argument form (a logged-in change)
 * leaves userId null.
 */
public class FinishRecoveryRequest {

    private Long userId;
    private String password;
    private String targetType;

    public FinishRecoveryRequest(Long userId, String password, String targetType) {
        this.userId = userId;
        this.password = password;
        this.targetType = targetType;
    }

    public FinishRecoveryRequest(String password, String targetType) {
        this.password = password;
        this.targetType = targetType;
    }

    public Long getUserId() {
        return userId;
    }

    public String getPassword() {
        return password;
    }

    public String getTargetType() {
        return targetType;
    }
}
