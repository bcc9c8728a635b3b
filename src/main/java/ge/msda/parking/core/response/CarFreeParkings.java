package ge.msda.parking.core.response;

import java.util.List;

import org.parceler.Parcel;

/**
 * One free parking location of a car, with its lots. The list is public because the holders and
 * MapFragment read it directly; it stays null when the payload omits it.
 */
@Parcel
public class CarFreeParkings {

    public List<FreeParkingPlace> freeParkingPlaces;

    public CarFreeParkings() {
    }
}
