package ge.msda.parking.core.request;

/**
 * Code typed by the user for the verification started under uuid, with its type.
 */
public class TwoFaSubmitRequest {

    private String uuid;
    private String code;
    private String type;

    public TwoFaSubmitRequest(String uuid, String code, String type) {
        this.uuid = uuid;
        this.code = code;
        this.type = type;
    }

    public String getUuid() {
        return uuid;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }
}
