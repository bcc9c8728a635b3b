/*
 * Serializes a ParkingPlace into an Android Parcel and back, field by field, using an
 * IdentityCollection so one instance appearing twice in a single write is stored once and read
 * back as one shared object. writeToParcel and CREATOR each start a fresh identity map, while the
 * static write and read take the caller's map so an enclosing wrapper can share it. The Parcel
 * carries no field names, so write and read must both keep uniqueNumber before address.
 */
package ge.msda.parking.core.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Carries a ParkingPlace through a Parcel, alone or nested in StartDetails$$Parcelable. A null
 * place is written as identity key 0, which IdentityCollection reserves for null.
 */
public class ParkingPlace$$Parcelable implements Parcelable, ParcelWrapper<ParkingPlace> {

    public static final Parcelable.Creator<ParkingPlace$$Parcelable> CREATOR = new Parcelable.Creator<ParkingPlace$$Parcelable>() {
        @Override
        public ParkingPlace$$Parcelable createFromParcel(Parcel parcel) {
            return new ParkingPlace$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ParkingPlace$$Parcelable[] newArray(int size) {
            return new ParkingPlace$$Parcelable[size];
        }
    };

    private ParkingPlace parkingPlace;

    public ParkingPlace$$Parcelable(ParkingPlace parkingPlace) {
        this.parkingPlace = parkingPlace;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(parkingPlace, parcel, flags, new IdentityCollection());
    }

    public static void write(ParkingPlace parkingPlace, Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 means this place is not yet written in this pass; a place already written is sent as
        // its key alone.
        int identity = identityMap.getKey(parkingPlace);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(parkingPlace));
            parcel.writeString(parkingPlace.uniqueNumber);
            parcel.writeString(parkingPlace.address);
        }
    }

    public static ParkingPlace read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A key already in the map is either a finished instance, which is returned as is, or one
        // still being built, which is refused with ParcelerRuntimeException.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ParkingPlace) identityMap.get(identity);
        }
        int key = identityMap.reserve();
        ParkingPlace parkingPlace = new ParkingPlace();
        identityMap.put(key, parkingPlace);
        parkingPlace.uniqueNumber = parcel.readString();
        parkingPlace.address = parcel.readString();
        // Stores the object under the key read from the Parcel, matching the key write gave it, so
        // later back-references resolve to this instance.
        identityMap.put(identity, parkingPlace);
        return parkingPlace;
    }

    @Override
    public ParkingPlace getParcel() {
        return parkingPlace;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
