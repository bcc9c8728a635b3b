package ge.msda.parking.core.response;

/**
 * One entry of an "errors" list: {"keyword": "...", "message": "..."}. The keyword is what the
 * app translates for the user.
 */
public class ResponseError {

    private String keyword;
    private String message;

    public ResponseError() {
    }

    public ResponseError(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
