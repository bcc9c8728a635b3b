/*
 * Carries one parking session as flat values: session and car ids, plate text, place id, unique
 * number and address, two boxed flags, start and end dates as strings, a status string, a Long
 * difference and a BigDecimal fixed amount. StartDetails(SocketRes) copies most of these into a
 * StartDetails and turns the place id into the ParkingPlace unique number. The unique number and
 * address held here are not copied.
 */
package ge.msda.parking.core.response;

import java.math.BigDecimal;

public class SocketRes {
    private Long id;
    private Long carId;
    private String govNumber;
    private Long parkingPlaceId;
    /**
     * Boxed rather than primitive, so an absent flag stays null; StartDetails copies it unchanged,
     * and its parcel wrapper writes null as a -1 marker.
     */
    private Boolean fixedTime;
    private Boolean includeFreeParking;
    /**
     * Dates stay as plain text, and nothing here parses them or checks their format.
     */
    private String startDate;
    private String endDate;
    private String status;
    private Long difference;
    private String parkingPlaceUniqueNumber;
    private String parkingPlaceAddress;
    /**
     * Held as a BigDecimal, so the exact decimal value passes into StartDetails without rounding.
     */
    private BigDecimal fixedAmount;

    public SocketRes() {
    }

    /**
     * Assigns all thirteen fields straight from the arguments, which come in field-declaration
     * order; any of them may be null.
     */
    public SocketRes(Long id, Long carId, String govNumber, Long parkingPlaceId, Boolean fixedTime, Boolean includeFreeParking, String startDate, String endDate, String status, Long difference, String parkingPlaceUniqueNumber, String parkingPlaceAddress, BigDecimal fixedAmount) {
        this.id = id;
        this.carId = carId;
        this.govNumber = govNumber;
        this.parkingPlaceId = parkingPlaceId;
        this.fixedTime = fixedTime;
        this.includeFreeParking = includeFreeParking;
        this.startDate = startDate;
        this.endDate = endDate;
        this.status = status;
        this.difference = difference;
        this.parkingPlaceUniqueNumber = parkingPlaceUniqueNumber;
        this.parkingPlaceAddress = parkingPlaceAddress;
        this.fixedAmount = fixedAmount;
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

    /**
     * StartDetails(SocketRes) reads this and turns it into text, so 42 becomes "42" and a null id
     * becomes the string "null".
     */
    public Long getParkingPlaceId() {
        return parkingPlaceId;
    }

    public void setParkingPlaceId(Long parkingPlaceId) {
        this.parkingPlaceId = parkingPlaceId;
    }

    public Boolean getFixedTime() {
        return fixedTime;
    }

    public void setFixedTime(Boolean fixedTime) {
        this.fixedTime = fixedTime;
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

    public String getParkingPlaceUniqueNumber() {
        return parkingPlaceUniqueNumber;
    }

    public void setParkingPlaceUniqueNumber(String parkingPlaceUniqueNumber) {
        this.parkingPlaceUniqueNumber = parkingPlaceUniqueNumber;
    }

    public String getParkingPlaceAddress() {
        return parkingPlaceAddress;
    }

    public void setParkingPlaceAddress(String parkingPlaceAddress) {
        this.parkingPlaceAddress = parkingPlaceAddress;
    }

    public BigDecimal getFixedAmount() {
        return fixedAmount;
    }

    public void setFixedAmount(BigDecimal fixedAmount) {
        this.fixedAmount = fixedAmount;
    }
}
