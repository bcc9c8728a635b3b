/*
 * Pairs a user id with a VerificationOptions value; with no explicit constructor, both fields stay
 * null until their setters run.
 */
package ge.msda.parking.core.response;

public class RecoveryStartResponse {
    private Long userId;
    private VerificationOptions verificationOptions;

    public VerificationOptions getVerificationOptions() {
        return verificationOptions;
    }

    public void setVerificationOptions(VerificationOptions verificationOptions) {
        this.verificationOptions = verificationOptions;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
