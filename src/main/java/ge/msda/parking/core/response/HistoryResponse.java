/*
 * Records one history entry: a place number, a gov number, start and end dates as Strings, and a
 * fixed amount. It has a no-argument constructor for setter-based filling and a five-argument one
 * for filling it in one call.
 */
package ge.msda.parking.core.response;

public class HistoryResponse {
    /**
     * These fields have no access modifier, so code in this package can read and write them
     * directly, bypassing the setters.
     */
    String placeUniqueNumber;
    String govNumber;
    String startDate;
    String endDate;
    /**
     * Boxed Double, so it can be null when unset; as a binary floating value it may not hold a
     * decimal amount such as 0.1 exactly.
     */
    Double fixedAmount;

    public HistoryResponse() {
    }

    public HistoryResponse(String placeUniqueNumber, String govNumber, String startDate, String endDate, Double fixedAmount) {
        this.placeUniqueNumber = placeUniqueNumber;
        this.govNumber = govNumber;
        this.startDate = startDate;
        this.endDate = endDate;
        this.fixedAmount = fixedAmount;
    }

    public String getPlaceUniqueNumber() {
        return placeUniqueNumber;
    }

    public void setPlaceUniqueNumber(String placeUniqueNumber) {
        this.placeUniqueNumber = placeUniqueNumber;
    }

    public String getGovNumber() {
        return govNumber;
    }

    public void setGovNumber(String govNumber) {
        this.govNumber = govNumber;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public Double getFixedAmount() {
        return fixedAmount;
    }

    public void setFixedAmount(Double fixedAmount) {
        this.fixedAmount = fixedAmount;
    }
}
