/*
 * Writes a BusinessCar to an Android Parcel and rebuilds it, using Parceler's IdentityCollection
 * so an object already written goes out as its identity number alone. Any field added to write
 * needs a matching read at the same position, or every later field is read from the wrong bytes.
 */
package ge.msda.parking.core.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Carries a BusinessCar through a Parcel. write and read keep the same field order; a nullable id
 * takes a -1 marker for null, or 1 followed by the value.
 */
public class BusinessCar$$Parcelable implements Parcelable, ParcelWrapper<BusinessCar> {

    /**
     * Android uses CREATOR to rebuild the wrapper. Each parcel starts a fresh identity map,
     * matching the fresh one writeToParcel passes.
     */
    public static final Parcelable.Creator<BusinessCar$$Parcelable> CREATOR = new Parcelable.Creator<BusinessCar$$Parcelable>() {
        @Override
        public BusinessCar$$Parcelable createFromParcel(Parcel parcel) {
            return new BusinessCar$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public BusinessCar$$Parcelable[] newArray(int size) {
            return new BusinessCar$$Parcelable[size];
        }
    };

    private BusinessCar businessCar;

    public BusinessCar$$Parcelable(BusinessCar businessCar) {
        this.businessCar = businessCar;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(businessCar, parcel, flags, new IdentityCollection());
    }

    public static void write(BusinessCar car, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an object not yet written. Otherwise only its number is sent, and
        // read returns the instance it already built.
        int identity = identityMap.getKey(car);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put assigns the identity number, which read takes first and uses to register the
            // rebuilt car.
            parcel.writeInt(identityMap.put(car));
            if (car.id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(car.id);
            }
            parcel.writeString(car.govNumber);
            parcel.writeString(car.mark);
            parcel.writeString(car.model);
            // balanceAmount goes out as a Serializable, since Parcel has no BigDecimal method;
            // readSerializable reverses it.
            parcel.writeSerializable(car.balanceAmount);
        }
    }

    public static BusinessCar read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved identity means that car is still being built further up the read. Reading
            // stops with an exception rather than returning a half-filled object.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (BusinessCar) identityMap.get(identity);
        }
        // The empty car fills the reserved slot before any of its fields are read.
        int key = identityMap.reserve();
        BusinessCar car = new BusinessCar();
        identityMap.put(key, car);
        // The marker int is read first: a negative value gives null, and any other value is
        // followed by the long. For example, the ints 1 then 42 yield id 42.
        car.id = (parcel.readInt() < 0) ? null : parcel.readLong();
        car.govNumber = parcel.readString();
        car.mark = parcel.readString();
        car.model = parcel.readString();
        car.balanceAmount = (BigDecimal) parcel.readSerializable();
        // Registers the car under the identity number read from the parcel, so later references to
        // that number return this instance.
        identityMap.put(identity, car);
        return car;
    }

    @Override
    public BusinessCar getParcel() {
        return businessCar;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
