/*
 * Writes a FreeParkingPlace into an Android Parcel and reads it back, keyed through an
 * IdentityCollection so an instance met twice in one write is stored once and returns as the same
 * object. The Parcel carries no field names, so write and read must keep the same order:
 * uniqueNumber, then polygon. CREATOR and writeToParcel each start a fresh identity map. getParcel
 * hands back the wrapped place.
 */
package ge.msda.parking.core.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Carries a FreeParkingPlace through a Parcel, alone or inside CarFreeParkings$$Parcelable.
 */
public class FreeParkingPlace$$Parcelable implements Parcelable, ParcelWrapper<FreeParkingPlace> {

    public static final Parcelable.Creator<FreeParkingPlace$$Parcelable> CREATOR = new Parcelable.Creator<FreeParkingPlace$$Parcelable>() {
        @Override
        public FreeParkingPlace$$Parcelable createFromParcel(Parcel parcel) {
            return new FreeParkingPlace$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public FreeParkingPlace$$Parcelable[] newArray(int size) {
            return new FreeParkingPlace$$Parcelable[size];
        }
    };

    private FreeParkingPlace freeParkingPlace;

    public FreeParkingPlace$$Parcelable(FreeParkingPlace freeParkingPlace) {
        this.freeParkingPlace = freeParkingPlace;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(freeParkingPlace, parcel, flags, new IdentityCollection());
    }

    public static void write(FreeParkingPlace place, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an object not yet written in this pass. Otherwise only its earlier
        // key goes out, and read resolves that key to the instance it already built.
        int identity = identityMap.getKey(place);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(place));
            parcel.writeString(place.uniqueNumber);
            parcel.writeString(place.polygon);
        }
    }

    public static FreeParkingPlace read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (FreeParkingPlace) identityMap.get(identity);
        }
        // A fresh key is reserved and filled with the new object before its fields are read. The
        // final put then records the object under the identity taken from the Parcel, which later
        // references resolve.
        int key = identityMap.reserve();
        FreeParkingPlace place = new FreeParkingPlace();
        identityMap.put(key, place);
        place.uniqueNumber = parcel.readString();
        place.polygon = parcel.readString();
        identityMap.put(identity, place);
        return place;
    }

    @Override
    public FreeParkingPlace getParcel() {
        return freeParkingPlace;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
