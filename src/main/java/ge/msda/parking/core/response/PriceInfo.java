/*
 * Describes prices for one place: an id, a unique number, an address, a list of Price entries and
 * a free-parking flag. The five-argument constructor and the setters store what they receive
 * without checks.
 */
package ge.msda.parking.core.response;

import java.util.List;

public class PriceInfo {

    private Long id;
    private String uniqueNumber;
    private String address;
    /**
     * The list is kept by reference, so a caller still holding it can change the prices this
     * object reports.
     */
    private List<Price> parkingPrices;
    /**
     * Boxed Boolean, so null is possible alongside true and false.
     */
    private Boolean freeParking;

    public PriceInfo() {
    }

    public PriceInfo(Long id, String uniqueNumber, String address, List<Price> parkingPrices, Boolean freeParking) {
        this.id = id;
        this.uniqueNumber = uniqueNumber;
        this.address = address;
        this.parkingPrices = parkingPrices;
        this.freeParking = freeParking;
    }

    public String getUniqueNumber() {
        return uniqueNumber;
    }

    public void setUniqueNumber(String uniqueNumber) {
        this.uniqueNumber = uniqueNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<Price> getParkingPrices() {
        return parkingPrices;
    }

    public void setParkingPrices(List<Price> parkingPrices) {
        this.parkingPrices = parkingPrices;
    }

    public Boolean getFreeParking() {
        return freeParking;
    }

    public void setFreeParking(Boolean freeParking) {
        this.freeParking = freeParking;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
