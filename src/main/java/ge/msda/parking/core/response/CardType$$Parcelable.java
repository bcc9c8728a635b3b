/*
 * Writes every field of a CardType to a Parcel and reads them back, in the same sequence, into a
 * new CardType. Shared instances are tracked through an IdentityCollection. The first write of an
 * object sends a new identity number and its fields, a repeat sends the number alone, and read
 * returns the instance already built for that number.
 */
package ge.msda.parking.core.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Carries a CardType through a Parcel. Nullable boxed fields take a -1 marker for null, or 1
 * followed by the value; write and read keep the same order.
 */
public class CardType$$Parcelable implements Parcelable, ParcelWrapper<CardType> {

    /**
     * Android calls createFromParcel to rebuild the wrapper. Each call starts its own identity
     * map.
     */
    public static final Parcelable.Creator<CardType$$Parcelable> CREATOR = new Parcelable.Creator<CardType$$Parcelable>() {
        @Override
        public CardType$$Parcelable createFromParcel(Parcel parcel) {
            return new CardType$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public CardType$$Parcelable[] newArray(int size) {
            return new CardType$$Parcelable[size];
        }
    };

    private CardType cardType;

    public CardType$$Parcelable(CardType cardType) {
        this.cardType = cardType;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(cardType, parcel, flags, new IdentityCollection());
    }

    public static void write(CardType type, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(type);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(type));
            // id and price are boxed, so each gets a marker int: -1 for null, or 1 before the
            // value. For example, a price of 500 writes 1 then 500, while a null id writes just
            // -1.
            if (type.id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                // id goes out as an int and price as a long, so read must use readInt and readLong
                // at the same positions.
                parcel.writeInt(type.id);
            }
            if (type.price == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(type.price);
            }
            // forZoneParking is written as a plain int with no null marker.
            parcel.writeInt(type.forZoneParking);
            // The eight strings follow in a fixed order. writeString handles null itself, so they
            // need no marker.
            parcel.writeString(type.cardColor);
            parcel.writeString(type.shortName);
            parcel.writeString(type.shortNameEng);
            parcel.writeString(type.shortNameFullText);
            parcel.writeString(type.shortNameFullTextEng);
            parcel.writeString(type.shortNameKeyword);
            parcel.writeString(type.description);
            parcel.writeString(type.descriptionEng);
        }
    }

    public static CardType read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                // A reserved identity is a CardType still being read. The exception stops reading
                // instead of returning a half-built object.
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (CardType) identityMap.get(identity);
        }
        int key = identityMap.reserve();
        CardType type = new CardType();
        identityMap.put(key, type);
        // Each marker is read before its value. A negative marker gives null, and the value read
        // is skipped.
        type.id = (parcel.readInt() < 0) ? null : parcel.readInt();
        type.price = (parcel.readInt() < 0) ? null : parcel.readLong();
        type.forZoneParking = parcel.readInt();
        type.cardColor = parcel.readString();
        type.shortName = parcel.readString();
        type.shortNameEng = parcel.readString();
        type.shortNameFullText = parcel.readString();
        type.shortNameFullTextEng = parcel.readString();
        type.shortNameKeyword = parcel.readString();
        type.description = parcel.readString();
        type.descriptionEng = parcel.readString();
        // Maps the identity read first to this CardType, so later repeats of that number return
        // it.
        identityMap.put(identity, type);
        return type;
    }

    @Override
    public CardType getParcel() {
        return cardType;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
