/*
 * Models one transaction entry sent as JSON, whose capitalized keys come from the SerializedName
 * annotations rather than the field names. Three constructors fill different subsets: a full one
 * with transit flag, card type and owner code, a basic one with only service code, abonent code
 * and amount, and one that adds a surcharge. Fields a constructor leaves unset stay null, except
 * isTransit, which stays false.
 */
package ge.msda.parking.core.request;

import com.google.gson.annotations.SerializedName;

import ge.msda.parking.core.response.CardType;

public class TransactionItem {

    @SerializedName("ServiceCode")
    public String serviceCode;
    @SerializedName("AbonentCode")
    public String abonentCode;
    /**
     * Amount is kept as a string, so any number formatting is up to the caller before it is passed
     * in.
     */
    @SerializedName("Amount")
    public String amount;

    @SerializedName("Surcharge")
    public String surcharge;

    /**
     * As a primitive boolean this key is always emitted, false when no constructor set it, while
     * null reference fields are dropped by a default Gson.
     */
    @SerializedName("IsTransit")
    public boolean isTransit;

    @SerializedName("CardTypeId")
    public CardType cardTypeId;

    @SerializedName("OwnerCode")
    public String ownerCode;

    /**
     * Leaves surcharge null, so this form carries no Surcharge key under a default Gson.
     */
    public TransactionItem(String serviceCode, String abonentCode, String amount, boolean isTransit, CardType cardTypeId, String ownerCode) {
        this.serviceCode = serviceCode;
        this.abonentCode = abonentCode;
        this.amount = amount;
        this.isTransit = isTransit;
        this.cardTypeId = cardTypeId;
        this.ownerCode = ownerCode;

    }

    public TransactionItem(String serviceCode, String abonentCode, String amount) {
        this.serviceCode = serviceCode;
        this.abonentCode = abonentCode;
        this.amount = amount;
    }

    public TransactionItem(String serviceCode, String abonentCode, String amount, String surcharge) {
        this.serviceCode = serviceCode;
        this.abonentCode = abonentCode;
        this.amount = amount;
        this.surcharge = surcharge;
    }

    public String getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(String surcharge) {
        this.surcharge = surcharge;
    }

    public String getOwnerCode() {
        return ownerCode;
    }

    public void setOwnerCode(String ownerCode) {
        this.ownerCode = ownerCode;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getAbonentCode() {
        return abonentCode;
    }

    public void setAbonentCode(String abonentCode) {
        this.abonentCode = abonentCode;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public boolean isTransit() {
        return isTransit;
    }

    public void setTransit(boolean transit) {
        isTransit = transit;
    }

    public CardType getCardTypeId() {
        return cardTypeId;
    }

    public void setCardTypeId(CardType cardTypeId) {
        this.cardTypeId = cardTypeId;
    }
}
