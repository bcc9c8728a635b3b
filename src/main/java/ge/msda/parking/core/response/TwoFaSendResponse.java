package ge.msda.parking.core.response;

/**
 * Reply to a request for a verification code: where it went (masked phone or email), the wait
 * before a resend (delay, decimal text), a status such as WAIT_UNTIL_RESEND_DELAY, and whether
 * the phone is already used by another account.
 */
public class TwoFaSendResponse {

    private String phone;
    private String email;
    private String delay;
    private String status;
    private Boolean duplicates;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDelay() {
        return delay;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Boolean getDuplicates() {
        return duplicates;
    }

    public void setDuplicates(Boolean duplicates) {
        this.duplicates = duplicates;
    }
}
