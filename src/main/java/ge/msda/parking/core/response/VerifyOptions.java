package ge.msda.parking.core.response;

/**
 * Channels a logged-in user may verify a password change through.
 */
public class VerifyOptions {

    private PasswordVerificationOptions verificationOptions;

    public PasswordVerificationOptions getVerificationOptions() {
        return verificationOptions;
    }

    public void setVerificationOptions(PasswordVerificationOptions verificationOptions) {
        this.verificationOptions = verificationOptions;
    }
}
