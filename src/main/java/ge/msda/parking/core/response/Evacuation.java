package ge.msda.parking.core.response;

/**
 * The evacuation (towing) attached to a fine. Amounts are in tetri; the amount to pay is
 * paymentAmount + keepAmount - alreadyPayed. status uses the FineStatusType codes and createDate is
 * epoch milliseconds. Every field may be null.
 */
public class Evacuation {

    private String evacuationNo;
    private Integer status;
    private Long createDate;
    private Integer paymentAmount;
    private Integer keepAmount;
    private Integer alreadyPayed;
    private BaseLocation baseLocation;

    /**
     * The lot the car was taken to.
     */
    public static class BaseLocation {
        private String address;

        public String getAddress() {
            return address;
        }

        @Override
        public String toString() {
            return "BaseLocation{address='" + address + "'}";
        }
    }

    public String getEvacuationNo() {
        return evacuationNo;
    }

    public Integer getStatus() {
        return status;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public Integer getPaymentAmount() {
        return paymentAmount;
    }

    public Integer getKeepAmount() {
        return keepAmount;
    }

    public Integer getAlreadyPayed() {
        return alreadyPayed;
    }

    public BaseLocation getBaseLocation() {
        return baseLocation;
    }

    @Override
    public String toString() {
        return "Evacuation{" +
                "evacuationNo='" + evacuationNo + '\'' +
                ", status=" + status +
                ", createDate=" + createDate +
                ", paymentAmount=" + paymentAmount +
                ", keepAmount=" + keepAmount +
                ", alreadyPayed=" + alreadyPayed +
                ", baseLocation=" + baseLocation +
                '}';
    }
}
