package ge.msda.parking.rx.ui;

/**
 * RX Start parking util to use in RX
 */
public class RxStartParkingUtils {

    /**
     * The whole string must be 3 to 6 digits. For example, 1234 passes, while 12 and 12a4 fail.
     */
    private static final String parkingNumberRegEx = "^\\d{3,6}$";

    /**
     * A null argument throws NullPointerException.
     */
    public static boolean isCorrectParkingNumber(String parkingNumber) {
        return parkingNumber.matches(parkingNumberRegEx);
    }

}
