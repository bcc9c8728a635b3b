/*
 * Holds two three-state flags, phone and email verification, each true, false, or null when
 * absent, and prints both in toString.
 */
package ge.msda.parking.core.response;

public class PasswordVerificationOptions {

    private Boolean PHONE_VERIFICATION;
    private Boolean EMAIL_VERIFICATION;

    /**
     * The getter keeps the field's capitals; by JavaBeans decapitalizing, the property stays
     * PHONE_VERIFICATION and matches the field.
     */
    public Boolean getPHONE_VERIFICATION() {
        return PHONE_VERIFICATION;
    }

    public void setPHONE_VERIFICATION(Boolean PHONE_VERIFICATION) {
        this.PHONE_VERIFICATION = PHONE_VERIFICATION;
    }

    public Boolean getEMAIL_VERIFICATION() {
        return EMAIL_VERIFICATION;
    }

    public void setEMAIL_VERIFICATION(Boolean EMAIL_VERIFICATION) {
        this.EMAIL_VERIFICATION = EMAIL_VERIFICATION;
    }

    @Override
    public String toString() {
        return "PasswordVerificationOptions{" +
                "PHONE_VERIFICATION=" + PHONE_VERIFICATION +
                ", EMAIL_VERIFICATION=" + EMAIL_VERIFICATION +
                '}';
    }
}
