/*
 * Writes a CarFreeParkings and its FreeParkingPlace lots to a Parcel and reads them back, handing
 * each lot to FreeParkingPlace$$Parcelable. A single IdentityCollection is passed down the whole
 * tree, so a lot that appears twice is written once and rebuilt as one shared instance.
 */
package ge.msda.parking.core.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Carries a CarFreeParkings through a Parcel. The lot list is written as -1 for null, or its size
 * followed by each lot; the lots share this parcel's identity map.
 */
public class CarFreeParkings$$Parcelable implements Parcelable, ParcelWrapper<CarFreeParkings> {

    public static final Parcelable.Creator<CarFreeParkings$$Parcelable> CREATOR = new Parcelable.Creator<CarFreeParkings$$Parcelable>() {
        @Override
        public CarFreeParkings$$Parcelable createFromParcel(Parcel parcel) {
            // createFromParcel starts a fresh identity map, matching the fresh one writeToParcel
            // uses.
            return new CarFreeParkings$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public CarFreeParkings$$Parcelable[] newArray(int size) {
            return new CarFreeParkings$$Parcelable[size];
        }
    };

    private CarFreeParkings carFreeParkings;

    public CarFreeParkings$$Parcelable(CarFreeParkings carFreeParkings) {
        this.carFreeParkings = carFreeParkings;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(carFreeParkings, parcel, flags, new IdentityCollection());
    }

    public static void write(CarFreeParkings parkings, Parcel parcel, int flags, IdentityCollection identityMap) {
        // A known object is sent as its identity number only. A -1 from getKey means the object is
        // new and its content follows.
        int identity = identityMap.getKey(parkings);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(parkings));
            if (parkings.freeParkingPlaces == null) {
                parcel.writeInt(-1);
            } else {
                // The size comes before the elements so read knows how many lots to take and can
                // presize the list. For example, two lots write 2, then lot one, then lot two.
                parcel.writeInt(parkings.freeParkingPlaces.size());
                for (FreeParkingPlace place : parkings.freeParkingPlaces) {
                    // Passing the same identityMap lets a lot already seen in this parcel be
                    // written as its number alone.
                    FreeParkingPlace$$Parcelable.write(place, parcel, flags, identityMap);
                }
            }
        }
    }

    public static CarFreeParkings read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // An identity seen before returns the instance already rebuilt. A reserved one belongs to
        // an object still being read, and the exception stops the read there.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (CarFreeParkings) identityMap.get(identity);
        }
        int key = identityMap.reserve();
        CarFreeParkings parkings = new CarFreeParkings();
        // The empty object takes the reserved slot before the lots are read.
        identityMap.put(key, parkings);
        int size = parcel.readInt();
        // A negative size restores null rather than an empty list, so null and empty stay distinct
        // after the trip.
        if (size < 0) {
            parkings.freeParkingPlaces = null;
        } else {
            List<FreeParkingPlace> places = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                places.add(FreeParkingPlace$$Parcelable.read(parcel, identityMap));
            }
            parkings.freeParkingPlaces = places;
        }
        // Maps the identity read at the start to this object, so later references to that number
        // in the parcel resolve to it.
        identityMap.put(identity, parkings);
        return parkings;
    }

    @Override
    public CarFreeParkings getParcel() {
        return carFreeParkings;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
