/*
 * Lets a StartDetails travel through an Android Parcel by wrapping it as a Parcelable. The static
 * write emits each field in a fixed order, and the static read, reached through CREATOR, must
 * consume them in exactly that order, so any field added or moved has to change on both sides
 * together. One IdentityCollection is shared across a whole write or read, including the nested
 * ParkingPlace, so an instance seen twice goes out as a back-reference number instead of a second
 * copy.
 */
package ge.msda.parking.core.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class StartDetails$$Parcelable implements Parcelable, ParcelWrapper<StartDetails> {

    /**
     * Android's hook for rebuilding the wrapper; each createFromParcel starts a fresh
     * IdentityCollection, so back-references resolve only within one parcel.
     */
    public static final android.os.Parcelable.Creator<StartDetails$$Parcelable> CREATOR = new android.os.Parcelable.Creator<StartDetails$$Parcelable>() {
        @Override
        public StartDetails$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new StartDetails$$Parcelable(StartDetails$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public StartDetails$$Parcelable[] newArray(int size) {
            return new StartDetails$$Parcelable[size];
        }
    };

    private StartDetails startDetails;

    public StartDetails$$Parcelable(StartDetails startDetails) {
        this.startDetails = startDetails;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(startDetails, parcel, flags, new IdentityCollection());
    }

    /**
     * Writes the identity number first. An instance already in identityMap is written as that
     * number alone; otherwise a new number is assigned and every field follows.
     */
    public static void write(StartDetails startDetails, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(startDetails);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(startDetails));
            // Boxed fields use a presence marker: null writes -1, and a value writes 1 and then
            // the value, so true gives 1, 1 and false gives 1, 0.
            if (startDetails.zoneCardExists == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(startDetails.zoneCardExists ? 1 : 0);
            }
            if (startDetails.cardExactTime == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(startDetails.cardExactTime);
            }
            parcel.writeString(startDetails.endDate);
            // Date and BigDecimal values go through Java serialization, and read casts them back
            // to the same types.
            parcel.writeSerializable(startDetails.zoneCardFinishDate);
            if (startDetails.fixedTime == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(startDetails.fixedTime ? 1 : 0);
            }
            parcel.writeString(startDetails.chargeStartDate);
            if (startDetails.carId == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(startDetails.carId);
            }
            if (startDetails.includeFreeParking == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(startDetails.includeFreeParking ? 1 : 0);
            }
            if (startDetails.difference == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(startDetails.difference);
            }
            if (startDetails.id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(startDetails.id);
            }
            // The nested place shares identityMap, so a ParkingPlace referenced twice in the graph
            // is written once.
            ParkingPlace$$Parcelable.write(startDetails.parkingPlace, parcel, flags, identityMap);
            parcel.writeSerializable(startDetails.fixedAmount);
            parcel.writeString(startDetails.startDate);
            parcel.writeString(startDetails.govNumber);
            parcel.writeString(startDetails.status);
        }
    }

    @Override
    public StartDetails getParcel() {
        return startDetails;
    }

    /**
     * Reads the identity number. A known, finished identity returns the cached instance, while one
     * still reserved means the object is being rebuilt and refers back to itself, so it throws.
     */
    public static StartDetails read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (StartDetails)identityMap.get(identity);
        } else {
            // The empty instance is registered under a reserved key before any field is read, so
            // nested reads can find it; it is stored under the parcel's identity only once every
            // field is set.
            int key = identityMap.reserve();
            StartDetails startDetails = new StartDetails();
            identityMap.put(key, startDetails);
            // A negative marker yields null without consuming a value; otherwise the next int is
            // consumed, and only 1 gives true.
            startDetails.zoneCardExists = (parcel.readInt() < 0) ? null : (parcel.readInt() == 1);
            startDetails.cardExactTime = (parcel.readInt() < 0) ? null : parcel.readInt();
            startDetails.endDate = parcel.readString();
            startDetails.zoneCardFinishDate = ((Date)parcel.readSerializable());
            startDetails.fixedTime = (parcel.readInt() < 0) ? null : (parcel.readInt() == 1);
            startDetails.chargeStartDate = parcel.readString();
            startDetails.carId = (parcel.readInt() < 0) ? null : parcel.readLong();
            startDetails.includeFreeParking = (parcel.readInt() < 0) ? null : (parcel.readInt() == 1);
            startDetails.difference = (parcel.readInt() < 0) ? null : parcel.readLong();
            startDetails.id = (parcel.readInt() < 0) ? null : parcel.readLong();
            startDetails.parkingPlace = ParkingPlace$$Parcelable.read(parcel, identityMap);
            startDetails.fixedAmount = ((BigDecimal)parcel.readSerializable());
            startDetails.startDate = parcel.readString();
            startDetails.govNumber = parcel.readString();
            startDetails.status = parcel.readString();
            identityMap.put(identity, startDetails);
            return startDetails;
        }
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
