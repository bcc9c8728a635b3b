/*
 * Describes a car: id, display name, government and plate numbers, owner code, transit flag, car
 * number, model name, fine subscription state and unpaid fine count. The Parceler @Parcel
 * annotation pairs it with Car$$Parcelable, which moves these fields through a Parcel.
 */
package ge.msda.parking.core.response;

import org.parceler.Parcel;

@Parcel
public class Car {
    /**
     * Fields stay package-private because Car$$Parcelable, in the same package, reads and writes
     * them directly; making them private would break it.
     */
    Long id;
    String name;
    String govNumber;

    String plateNo;

    String ownerCode;
    /**
     * Both getIsTransit/setIsTransit and getTransit/setTransit act on this one field.
     */
    Integer isTransit;
    String carNo;

    String modelName;

    /**
     * Boxed so they may be null, which Car$$Parcelable encodes as a -1 marker with no value.
     */
    Integer fineServiceIsSubscribed;
    Integer notPayedFinesCnt;

    /**
     * Car$$Parcelable.read needs this constructor to create an empty Car before filling its
     * fields.
     */
    public Car() {
    }

    public Car(String carName) {
        this.name = carName;
    }

    public Car(String name, String govNumber) {
        this.name = name;
        this.plateNo = govNumber;
    }

    /**
     * Leaves id, govNumber, carNo, modelName and the fine counters null.
     */
    public Car(String name, String _plateNo, String _ownerCode, Integer _isTransit) {
        this.name = name;
        this.plateNo = _plateNo;
        this.ownerCode = _ownerCode;
        this.isTransit = _isTransit;
    }

    public Car(Long id, String carName, String carNumber) {
        this.id = id;
        this.name = carName;
        this.govNumber = carNumber;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public Integer getIsTransit() {
        return isTransit;
    }

    public void setIsTransit(Integer isTransit) {
        this.isTransit = isTransit;
    }

    public Integer getNotPayedFinesCnt() {
        return notPayedFinesCnt;
    }

    public void setNotPayedFinesCnt(Integer notPayedFinesCnt) {
        this.notPayedFinesCnt = notPayedFinesCnt;
    }

    public Integer getFineServiceIsSubscribed() {
        return fineServiceIsSubscribed;
    }

    public void setFineServiceIsSubscribed(Integer fineServiceIsSubscribed) {
        this.fineServiceIsSubscribed = fineServiceIsSubscribed;
    }

    public String getOwnerCode() {
        return ownerCode;
    }

    public void setOwnerCode(String ownerCode) {
        this.ownerCode = ownerCode;
    }

    public Integer getTransit() {
        return isTransit;
    }

    public void setTransit(Integer transit) {
        isTransit = transit;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGovNumber() {
        return govNumber;
    }

    public void setGovNumber(String govNumber) {
        this.govNumber = govNumber;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }
}
