/*
 * Describes a parking start: vehicle id, place number and a ParkingType, reached through accessors
 * whose names differ from the field names.
 */
package ge.msda.parking.core.request;

public class StartParking {

    /**
     * Field-based serializers such as Gson use these field names (vehicleId, placeNo, type) as
     * keys, not the accessor names, so renaming a field changes the JSON.
     */
    private Long vehicleId;
    private String placeNo;
    private ParkingType type;

    public StartParking() {
    }

    public StartParking(Long carId, String placeUniqueNumber, ParkingType parkingType) {
        this.vehicleId = carId;
        this.placeNo = placeUniqueNumber;
        this.type = parkingType;
    }

    public Long getCarId() {
        return vehicleId;
    }

    public void setCarId(Long carId) {
        this.vehicleId = carId;
    }

    public String getPlaceUniqueNumber() {
        return placeNo;
    }

    public void setPlaceUniqueNumber(String placeUniqueNumber) {
        this.placeNo = placeUniqueNumber;
    }

    public ParkingType getParkingType() {
        return type;
    }

    public void setParkingType(ParkingType parkingType) {
        this.type = parkingType;
    }

}
