/*
 * Lets a Car cross an Android Parcel by wrapping it as a Parcelable. The static write and read
 * handle the fields in exactly the same order, and the IdentityCollection passed through them
 * records instances already handled, so a Car met twice in one parcel is written once and
 * afterwards referred to by its key. Nullable Integer and Long fields carry a marker int ahead of
 * their value, and CREATOR is the hook Android uses to rebuild the wrapper.
 */
package ge.msda.parking.core.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Car$$Parcelable
		implements Parcelable, ParcelWrapper<ge.msda.parking.core.response.Car> {

	private ge.msda.parking.core.response.Car car$$3;
	public static final Parcelable.Creator<Car$$Parcelable> CREATOR
			= new Parcelable.Creator<Car$$Parcelable>() {
		@SuppressWarnings({
				"unchecked"
		})
		public Car$$Parcelable createFromParcel(Parcel parcel$$4) {
			// Each unmarshalling starts a fresh IdentityCollection, so keys resolve only within
			// this one parcel.
			return new Car$$Parcelable(Car$$Parcelable.read(parcel$$4, new IdentityCollection()));
		}

		public Car$$Parcelable[] newArray(int size) {
			return new Car$$Parcelable[size] ;
		}
	}
	;

	public Car$$Parcelable(ge.msda.parking.core.response.Car car$$2) {
		car$$3 = car$$2;
	}

	public void writeToParcel(Parcel parcel$$0, int flags) {
		write(car$$3, parcel$$0, flags, new IdentityCollection());
	}

	public static void write(ge.msda.parking.core.response.Car object$$0, Parcel parcel$$1, int flags$$0, IdentityCollection identitySet$$0) {
		// getKey returns -1 for a Car not yet written in this parcel; any other key is written
		// alone, and read then returns the instance it already built.
		int identity$$0 = identitySet$$0.getKey(object$$0) ;
		if ((identity$$0 != -1)) {
			parcel$$1 .writeInt(identity$$0);
		} else {
			// The new key precedes the fields, and the writes below must stay in the same order as
			// the reads in read, or every later field is misread.
			parcel$$1 .writeInt(identitySet$$0.put(object$$0));
			parcel$$1 .writeString(object$$0.modelName);
			parcel$$1 .writeString(object$$0.carNo);
			parcel$$1 .writeString(object$$0.plateNo);
			parcel$$1 .writeString(object$$0.ownerCode);
			parcel$$1 .writeString(object$$0.name);
			// Null is written as the marker -1 alone, a value as 1 followed by it: id null gives
			// just -1, id 42 gives 1 then 42.
			if ((object$$0.id == null)) {
				parcel$$1 .writeInt(-1);
			} else {
				parcel$$1 .writeInt(1);
				parcel$$1 .writeLong(object$$0.id);
			}
			if ((object$$0.fineServiceIsSubscribed == null)) {
				parcel$$1 .writeInt(-1);
			} else {
				parcel$$1 .writeInt(1);
				parcel$$1 .writeInt(object$$0.fineServiceIsSubscribed);
			}
			if ((object$$0.notPayedFinesCnt == null)) {
				parcel$$1 .writeInt(-1);
			} else {
				parcel$$1 .writeInt(1);
				parcel$$1 .writeInt(object$$0.notPayedFinesCnt);
			}
			if ((object$$0.isTransit == null)) {
				parcel$$1 .writeInt(-1);
			} else {
				parcel$$1 .writeInt(1);
				parcel$$1 .writeInt(object$$0.isTransit);
			}
			parcel$$1 .writeString(object$$0.govNumber);
		}
	}

	public int describeContents() {
		return 0;
	}

	public ge.msda.parking.core.response.Car getParcel() {
		return car$$3;
	}

	public static ge.msda.parking.core.response.Car read(Parcel parcel$$2, IdentityCollection identitySet$$1) {
		ge.msda.parking.core.response.Car car$$0;int identity$$1 = parcel$$2 .readInt();
		// A known key means this Car was already read from the parcel; a key still reserved points
		// back to one whose read has not finished, and reading stops.
		if ( identitySet$$1.containsKey(identity$$1)) {
			if ( identitySet$$1.isReserved(identity$$1)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			return ((ge.msda.parking.core.response.Car) identitySet$$1.get(identity$$1));
		} else {
			int key$$0 = identitySet$$1.reserve();
			car$$0 = new ge.msda.parking.core.response.Car();
			identitySet$$1.put(key$$0, car$$0);
			car$$0.modelName = parcel$$2 .readString();
			car$$0.carNo = parcel$$2 .readString();
			car$$0 .plateNo = parcel$$2 .readString();
			car$$0 .ownerCode = parcel$$2 .readString();
			car$$0 .name = parcel$$2 .readString();
			int value$$0 = parcel$$2 .readInt() ;
			// A negative marker gives null without consuming a value, matching the encoding in
			// write.
			car$$0.id = (((value$$0 < 0)) ? null : Long.valueOf(parcel$$2 .readLong()));
			int value$$1 = parcel$$2 .readInt() ;
			car$$0 .fineServiceIsSubscribed = (((value$$1 < 0)) ? null : parcel$$2 .readInt());
			int value$$2 = parcel$$2 .readInt() ;
			car$$0 .notPayedFinesCnt = (((value$$2 < 0)) ? null : parcel$$2 .readInt());
			int value$$3 = parcel$$2 .readInt() ;
			car$$0 .isTransit = (((value$$3 < 0)) ? null : parcel$$2 .readInt());
			car$$0 .govNumber = parcel$$2 .readString();
			identitySet$$1.put(identity$$1, car$$0);
			return car$$0;
		}
	}

}
