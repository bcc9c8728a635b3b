/*
 * Holds the outcome of one card payment call: an id, a status, service and abonent codes, the
 * amount, the card id, error texts in two languages and a ufc code. It has an empty constructor
 * for setter-based filling and a nine-argument one for building it in one step.
 */
package ge.msda.parking.core.response;

public class PayWithCardResponse {

    private Long id;
    private String status;
    private String serviceCode;
    private String abonentCode;
    /**
     * The amount is a String, so arithmetic or comparison needs parsing by the caller; text that
     * cannot be parsed is not rejected here.
     */
    private String amount;
    private Long creditCardId;
    private String errorCodeEng;
    private String errorCodeGe;
    private String ufcCode;

    public PayWithCardResponse() {
    }

    /**
     * Arguments are assigned by position and seven of them are Strings, so swapping two, for
     * example errorCodeEng and errorCodeGe, still compiles and stores the values in the wrong
     * fields.
     */
    public PayWithCardResponse(Long id, String status, String serviceCode, String abonentCode, String amount, Long creditCardId, String errorCodeEng, String errorCodeGe, String ufcCode) {
        this.id = id;
        this.status = status;
        this.serviceCode = serviceCode;
        this.abonentCode = abonentCode;
        this.amount = amount;
        this.creditCardId = creditCardId;
        this.errorCodeEng = errorCodeEng;
        this.errorCodeGe = errorCodeGe;
        this.ufcCode = ufcCode;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public Long getCreditCardId() {
        return creditCardId;
    }

    public void setCreditCardId(Long creditCardId) {
        this.creditCardId = creditCardId;
    }

    public String getErrorCodeEng() {
        return errorCodeEng;
    }

    public void setErrorCodeEng(String errorCodeEng) {
        this.errorCodeEng = errorCodeEng;
    }

    public String getErrorCodeGe() {
        return errorCodeGe;
    }

    public void setErrorCodeGe(String errorCodeGe) {
        this.errorCodeGe = errorCodeGe;
    }

    public String getUfcCode() {
        return ufcCode;
    }

    public void setUfcCode(String ufcCode) {
        this.ufcCode = ufcCode;
    }
}
