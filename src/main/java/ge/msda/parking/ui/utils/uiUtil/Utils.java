package ge.msda.parking.ui.utils.uiUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Formatting helpers for dates, prices and request ids.
 */
public final class Utils {

    private static final String LARI = "\u20be";

    private Utils() {
    }

    /**
     * Formats epoch milliseconds with the given pattern in the device time zone, e.g.
     * "dd/MM/yyyy". Null gives "".
     */
    public static String getFormattedDate(Long millis, String pattern) {
        if (millis == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * A lari amount with two decimals and the lari sign, e.g. 1.5 gives "1.50 ₾".
     */
    public static String getFormattedPrice(BigDecimal price) {
        if (price == null) {
            return "";
        }
        return price.setScale(2, RoundingMode.HALF_UP).toPlainString() + " " + LARI;
    }

    /**
     * A new random id for a verification session.
     */
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }
}
