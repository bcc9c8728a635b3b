package ge.msda.parking.ui.utils.javaUtil;

/**
 * Plain string checks.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null, "" and text made only of whitespace.
     */
    public static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
