package ge.msda.parking.ui.utils.appUtil;

/**
 * Values the registration screens share while a sign-up is in progress (App.umRegistrationData).
 */
public class UmRegistrationData {

    /**
     * The number a code was last requested for; cleared once the code is confirmed.
     */
    private String phoneNumber;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
