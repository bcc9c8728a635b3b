/*
 * Pairs two boxed flags for phone and email verification, set through the constructor or the
 * setters. Because they are Boolean, either one may be null as well as true or false. The accessor
 * names keep the upper-case field names.
 */
package ge.msda.parking.core.response;

public class TwoFa {
    private Boolean PHONE_VERIFICATION;
    private Boolean EMAIL_VERIFICATION;

    public TwoFa(Boolean PHONE_VERIFICATION, Boolean EMAIL_VERIFICATION) {
        this.PHONE_VERIFICATION = PHONE_VERIFICATION;
        this.EMAIL_VERIFICATION = EMAIL_VERIFICATION;
    }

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
}
