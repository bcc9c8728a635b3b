package ge.msda.parking.rx.ui;

/**
 * RX Author util: input checks used by the RX form streams
 */
public class RxAuthorUtils {

    /**
     * Which check authCheck applies.
     */
    public enum InputType {
        USERNAME,
        PASSWORD,
        PHONE,
        EMAIL_REGEX,
        CAR_NUMBER,
        GOV_NUMBER
    }

    /**
     * 4 to 30 letters or digits; single dots are allowed inside, e.g. "john.doe1".
     */
    private static final String usernameRegEx = "^(?=.{4,30}$)[a-zA-Z0-9]([.](?![.])|[a-zA-Z0-9])*[a-zA-Z0-9]$";
    /**
     * At least 8 characters with a digit, a lowercase and an uppercase letter, e.g. "Abcdefg1".
     */
    private static final String passwordRegEx = "^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,}$";
    /**
     * A Georgian number without the country code: 9 digits, e.g. "555123456".
     */
    private static final String phoneRegEx = "^\\d{9}$";
    private static final String emailRegEx = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$";
    /**
     * 4 to 12 letters and digits, with single dashes allowed between them, e.g. "AA-123-BB".
     */
    private static final String carNumberRegEx = "^(?=.{4,12}$)[A-Za-z0-9]+(-[A-Za-z0-9]+)*$";
    /**
     * A personal or identification code: 9 to 11 letters or digits, e.g. "01001012345".
     */
    private static final String govNumberRegEx = "^[A-Za-z0-9]{9,11}$";

    /**
     * Null never passes.
     */
    public static boolean authCheck(String value, InputType type) {
        if (value == null || type == null) {
            return false;
        }
        switch (type) {
            case USERNAME:
                return value.matches(usernameRegEx);
            case PASSWORD:
                return value.matches(passwordRegEx);
            case PHONE:
                return value.matches(phoneRegEx);
            case EMAIL_REGEX:
                return value.trim().matches(emailRegEx);
            case CAR_NUMBER:
                return value.matches(carNumberRegEx);
            case GOV_NUMBER:
                return value.matches(govNumberRegEx);
            default:
                return false;
        }
    }

}
