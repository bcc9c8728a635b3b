package ge.msda.parking.core.request;

/**
 * Balance top-up: amount in whole units for the abonent code; the bank page returns to returnUrl.
 */
public class PaymentReq {

    private String abonentCode;
    private int amount;
    private String returnUrl;

    public PaymentReq(String abonentCode, int amount, String returnUrl) {
        this.abonentCode = abonentCode;
        this.amount = amount;
        this.returnUrl = returnUrl;
    }

    public String getAbonentCode() {
        return abonentCode;
    }

    public int getAmount() {
        return amount;
    }

    public String getReturnUrl() {
        return returnUrl;
    }
}
