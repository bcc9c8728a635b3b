package ge.msda.parking.core.response;

import org.parceler.Parcel;

/**
 * The lot a parking session runs on. Package-private fields are copied directly by
 * ParkingPlace$$Parcelable, whose read path needs the public no-arg constructor.
 */
@Parcel
public class ParkingPlace {

    String uniqueNumber;
    String address;

    public ParkingPlace() {
    }

    public ParkingPlace(String uniqueNumber) {
        this.uniqueNumber = uniqueNumber;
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

    @Override
    public String toString() {
        return "ParkingPlace{" +
                "uniqueNumber='" + uniqueNumber + '\'' +
                ", address='" + address + '\'' +
                '}';
    }
}
