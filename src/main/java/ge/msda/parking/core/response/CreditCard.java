package ge.msda.parking.core.response;

/**
 * A saved bank card. cardNumber is the masked number; its first digit tells the brand (4 = Visa).
 */
public class CreditCard {

    private Long id;
    private String cardNumber;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }
}
