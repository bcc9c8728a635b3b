/*
 * Holds one active card response: price, type id, activation and expiration dates as strings,
 * permission status and message, car number and a zone-only flag. All fields are public with plain
 * accessors, and the class relies on its implicit no-argument constructor.
 */
package ge.msda.parking.core.response;

public class ActiveCardResponse {
    /**
     * Boxed Long, so an absent price stays null rather than 0.
     */
    public Long cardPrice;
    public Integer cardTypeId;
    /**
     * Dates stay raw strings; nothing here parses or checks their format, so consumers must parse
     * them.
     */
    public String activationDate;
    public String expirationDate;
    public String permittedFrom;
    /**
     * Primitive boolean, so a missing value reads as false and cannot be told apart from an
     * explicit false, whereas onlyZoneCardStatus stays null when missing.
     */
    public boolean permitStatus;
    public String permitMessage;
    public String carNo;
    public Boolean onlyZoneCardStatus;

    public Long getCardPrice() {
        return cardPrice;
    }

    public void setCardPrice(Long cardPrice) {
        this.cardPrice = cardPrice;
    }

    public Integer getCardTypeId() {
        return cardTypeId;
    }

    public void setCardTypeId(Integer cardTypeId) {
        this.cardTypeId = cardTypeId;
    }

    public String getActivationDate() {
        return activationDate;
    }

    public void setActivationDate(String activationDate) {
        this.activationDate = activationDate;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getPermittedFrom() {
        return permittedFrom;
    }

    public void setPermittedFrom(String permittedFrom) {
        this.permittedFrom = permittedFrom;
    }

    public boolean isPermitStatus() {
        return permitStatus;
    }

    public void setPermitStatus(boolean permitStatus) {
        this.permitStatus = permitStatus;
    }

    public String getPermitMessage() {
        return permitMessage;
    }

    public void setPermitMessage(String permitMessage) {
        this.permitMessage = permitMessage;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public Boolean getOnlyZoneCardStatus() {
        return onlyZoneCardStatus;
    }

    public void setOnlyZoneCardStatus(Boolean onlyZoneCardStatus) {
        this.onlyZoneCardStatus = onlyZoneCardStatus;
    }
}
