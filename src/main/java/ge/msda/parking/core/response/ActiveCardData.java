package ge.msda.parking.core.response;

/**
 * The pass API's reply to a car check. data is set when the car was found; otherwise message and
 * messageKeyword (e.g. "carNotFound", "carIsNotTransit") say why. PassFragment overwrites
 * ownerCode with the typed person number before handing the object to BuyPassActivity.
 */
public class ActiveCardData {

    private ActiveCardResponse data;
    private String message;
    private String messageKeyword;
    private String ownerCode;

    public ActiveCardResponse getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageKeyword() {
        return messageKeyword;
    }

    public String getOwnerCode() {
        return ownerCode;
    }

    public void setOwnerCode(String ownerCode) {
        this.ownerCode = ownerCode;
    }
}
