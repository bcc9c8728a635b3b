package ge.msda.parking.core.response;

import java.math.BigDecimal;

import org.parceler.Parcel;

/**
 * A car of an organisation, as listed for business parking. BusinessParkingFragment hands it to
 * BusinessParkingStartActivity through Parcels.wrap, so BusinessCar$$Parcelable copies these
 * package-private fields directly.
 */
@Parcel
public class BusinessCar {

    Long id;
    String govNumber;
    String mark;
    String model;
    BigDecimal balanceAmount;

    public BusinessCar() {
    }

    public Long getId() {
        return id;
    }

    public String getGovNumber() {
        return govNumber;
    }

    public String getMark() {
        return mark;
    }

    public String getModel() {
        return model;
    }

    public BigDecimal getBalanceAmount() {
        return balanceAmount;
    }
}
