/*
 * Describes one parking stay: plate, place, start, charge-start and end dates, fixed amount, ids,
 * flags, status and zone-card details. Its constructors fill it from a SocketRes, from explicit
 * values, from five values or from a HistoryResponse, and each leaves the fields it does not take
 * null. The @Parcel annotation pairs it with StartDetails$$Parcelable, which reads and sets the
 * package-private fields directly, not through the accessors.
 */
package ge.msda.parking.core.response;

import java.math.BigDecimal;
import java.util.Date;

import org.parceler.Parcel;

@Parcel
public class StartDetails {

    Integer cardExactTime;
    Boolean zoneCardExists;
    /**
     * Unlike the string dates, this is a Date, and the parcel wrapper carries it by Java
     * serialization.
     */
    Date zoneCardFinishDate;
    String govNumber;
    ParkingPlace parkingPlace;
    String startDate;
    String endDate;
    /**
     * Kept as a BigDecimal and parceled by serialization, so the exact value survives.
     */
    BigDecimal fixedAmount;
    Long id;
    Long carId;
    Boolean fixedTime;
    Boolean includeFreeParking;
    String status;
    Long difference;
    String chargeStartDate;

    /**
     * Required by StartDetails$$Parcelable.read, which creates an empty instance and then assigns
     * each field.
     */
    public StartDetails() {}

    /**
     * Copies the session values from a SocketRes. The place is a new ParkingPlace whose unique
     * number is the place id as text, so 42 becomes "42" and a null id becomes the string "null".
     * chargeStartDate and the zone-card fields stay null.
     */
    public StartDetails(SocketRes startRes) {
        this.id = startRes.getId();
        this.carId = startRes.getCarId();
        this.govNumber = startRes.getGovNumber();
        this.fixedTime = startRes.getFixedTime();
        this.parkingPlace = new ParkingPlace();
        this.parkingPlace.setUniqueNumber(String.valueOf(startRes.getParkingPlaceId()));
        this.includeFreeParking = startRes.getIncludeFreeParking();
        this.startDate = startRes.getStartDate();
        this.endDate = startRes.getEndDate();
        this.status = startRes.getStatus();
        this.difference = startRes.getDifference();
        this.fixedAmount = startRes.getFixedAmount();
    }

    /**
     * Takes every value except cardExactTime and the zone-card fields, and stores the given
     * ParkingPlace by reference.
     */
    public StartDetails(Long id, Long carId, String govNumber, Boolean fixedTime, ParkingPlace parkingPlace, Boolean includeFreeParking, String startDate, String chargeStartDate, String endDate, String status, Long difference, BigDecimal fixedAmount) {
        this.id = id;
        this.carId = carId;
        this.govNumber = govNumber;
        this.fixedTime = fixedTime;
        this.parkingPlace = parkingPlace;
        this.includeFreeParking = includeFreeParking;
        this.startDate = startDate;
        this.chargeStartDate = chargeStartDate;
        this.endDate = endDate;
        this.status = status;
        this.difference = difference;
        this.fixedAmount = fixedAmount;
    }

    /**
     * Fills only the plate, place, start and end dates and fixed amount; ids, flags, status and
     * charge-start date stay null.
     */
    public StartDetails(String govNumber, ParkingPlace parkingPlace, String startDate, String endDate, BigDecimal fixedAmount) {
        this.govNumber = govNumber;
        this.parkingPlace = parkingPlace;
        this.startDate = startDate;
        this.endDate = endDate;
        this.fixedAmount = fixedAmount;
    }

    /**
     * A null HistoryResponse leaves every field null. Otherwise the fixed amount is rebuilt
     * through doubleValue and BigDecimal.valueOf, which goes through Double.toString, so 2.5 stays
     * 2.5; a null fixed amount there throws NullPointerException.
     */
    public StartDetails(HistoryResponse historyResponse) {
        if(historyResponse != null) {
            this.govNumber = historyResponse.govNumber;
            this.parkingPlace = new ParkingPlace(historyResponse.getPlaceUniqueNumber());
            this.startDate = historyResponse.getStartDate();
            this.endDate = historyResponse.getEndDate();
            this.fixedAmount = BigDecimal.valueOf(historyResponse.getFixedAmount().doubleValue());
        }
    }

    public Integer getCardExactTime() {
        return cardExactTime;
    }

    public void setCardExactTime(Integer cardExactTime) {
        this.cardExactTime = cardExactTime;
    }

    public Boolean getZoneCardExists() {
        return zoneCardExists;
    }

    public void setZoneCardExists(Boolean zoneCardExists) {
        this.zoneCardExists = zoneCardExists;
    }

    public Date getZoneCardFinishDate() {
        return zoneCardFinishDate;
    }

    public void setZoneCardFinishDate(Date zoneCardFinishDate) {
        this.zoneCardFinishDate = zoneCardFinishDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCarId() {
        return carId;
    }

    public void setCarId(Long carId) {
        this.carId = carId;
    }

    public String getGovNumber() {
        return govNumber;
    }

    public void setGovNumber(String govNumber) {
        this.govNumber = govNumber;
    }

    public Boolean getFixedTime() {
        return fixedTime;
    }

    public void setFixedTime(Boolean fixedTime) {
        this.fixedTime = fixedTime;
    }

    public ParkingPlace getParkingPlace() {
        return parkingPlace;
    }

    public void setParkingPlace(ParkingPlace parkingPlace) {
        this.parkingPlace = parkingPlace;
    }

    public Boolean getIncludeFreeParking() {
        return includeFreeParking;
    }

    public void setIncludeFreeParking(Boolean includeFreeParking) {
        this.includeFreeParking = includeFreeParking;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getChargeStartDate() {
        return chargeStartDate;
    }

    public void setChargeStartDate(String chargeStartDate) {
        this.chargeStartDate = chargeStartDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getDifference() {
        return difference;
    }

    public void setDifference(Long difference) {
        this.difference = difference;
    }

    public BigDecimal getFixedAmount() {
        return fixedAmount;
    }

    public void setFixedAmount(BigDecimal fixedAmount) {
        this.fixedAmount = fixedAmount;
    }

    /**
     * Lists the main fields but leaves out cardExactTime, zoneCardExists and zoneCardFinishDate;
     * the place prints through its own toString.
     */
    @Override
    public String toString() {
        return "StartDetails{" +
                "id=" + id +
                ", carId=" + carId +
                ", govNumber='" + govNumber + '\'' +
                ", fixedTime=" + fixedTime +
                ", parkingPlace=" + parkingPlace +
                ", includeFreeParking=" + includeFreeParking +
                ", startDate='" + startDate + '\'' +
                ", chargeStartDate='" + chargeStartDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", status='" + status + '\'' +
                ", difference=" + difference +
                ", fixedAmount=" + fixedAmount +
                '}';
    }
}
