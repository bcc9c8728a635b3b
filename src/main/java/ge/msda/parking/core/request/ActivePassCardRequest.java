/*
 * Carries the query for active pass cards of one car: car number, a transit-or-foreign flag, owner
 * code and paging, all as public fields with matching accessors.
 */
package ge.msda.parking.core.request;

import ge.msda.parking.core.response.Paging;

public class ActivePassCardRequest {

    public String carNo;
    /**
     * Primitive int, so it reads 0 after the no-argument constructor and cannot be null, unlike
     * the reference fields.
     */
    public int transitOrForeignCar;
    public String ownerCode;
    public Paging paging;

    /**
     * Leaves every reference field null so callers or a deserializer can fill them through
     * setters.
     */
    public ActivePassCardRequest() { }

    public ActivePassCardRequest(String carNo, int transitOrForeignCar, String ownerCode, Paging paging) {
        this.carNo = carNo;
        this.transitOrForeignCar = transitOrForeignCar;
        this.ownerCode = ownerCode;
        this.paging=paging;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public int getTransitOrForeignCar() {
        return transitOrForeignCar;
    }

    public void setTransitOrForeignCar(int transitOrForeignCar) {
        this.transitOrForeignCar = transitOrForeignCar;
    }

    public String getOwnerCode() {
        return ownerCode;
    }

    public void setOwnerCode(String ownerCode) {
        this.ownerCode = ownerCode;
    }

    public Paging getPaging() {
        return paging;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }
}
