package ge.msda.parking.core.response;

import java.math.BigDecimal;

/**
 * One price interval of a lot. Times are "HH:mm:ss" text; a null or zero price means free.
 */
public class Price {

    private String startTime;
    private String endTime;
    private BigDecimal price;

    public Price() {
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public BigDecimal getPrice() {
        return price;
    }
}
