package ge.msda.parking.core.response;

import org.parceler.Parcel;

/**
 * One pass (card) type from the pass dictionaries. price is in tetri (hundredths of a lari).
 * forZoneParking is 0 for a parking pass, 1 for a zonal hourly pass and 2 for the blank
 * placeholder PassFragment inserts. cardColor is "#RRGGBB", sometimes with one extra character.
 * Fields are public because the screens read them directly; CardType$$Parcelable copies them when
 * the chosen type goes to BuyPassActivity.
 */
@Parcel
public class CardType {

    public Integer id;
    public Long price;
    public int forZoneParking;
    public String cardColor;
    public String shortName;
    public String shortNameEng;
    public String shortNameFullText;
    public String shortNameFullTextEng;
    public String shortNameKeyword;
    public String description;
    public String descriptionEng;

    public CardType() {
    }

    /**
     * A blank placeholder: only the layout type and the colour are set.
     */
    public CardType(int forZoneParking, String cardColor) {
        this.forZoneParking = forZoneParking;
        this.cardColor = cardColor;
    }

    public Long getPrice() {
        return price;
    }

    public String getShortNameKeyword() {
        return shortNameKeyword;
    }

    public String getDescriptionEng() {
        return descriptionEng;
    }
}
