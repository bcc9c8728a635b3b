package ge.msda.parking.core.response;

import java.util.ArrayList;
import java.util.List;

/**
 * Error body the TTC (pass) API puts in "data" when a request is refused:
 * {"errors": [{"keyword": ...}]}. A body without the key reads as an empty list.
 */
public class TtcError {

    private List<ResponseError> errors = new ArrayList<>();

    public List<ResponseError> getErrors() {
        return errors == null ? new ArrayList<>() : errors;
    }

    public void setErrors(List<ResponseError> errors) {
        this.errors = errors;
    }
}
