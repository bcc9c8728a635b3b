package ge.msda.parking.core.response;

import java.util.List;

/**
 * Envelope of the public API: {"result": {"data": ...}, "errors": [{"keyword": ...}]}.
 */
public class MsdaResponse<T> {

    private ResponseResult<T> result;
    private List<ResponseError> errors;

    public MsdaResponse() {
    }

    public MsdaResponse(ResponseResult<T> result, List<ResponseError> errors) {
        this.result = result;
        this.errors = errors;
    }

    /**
     * True when the reply carries data, so getResult().getData() is not null.
     */
    public boolean isData() {
        return result != null && result.getData() != null;
    }

    public boolean isError() {
        return errors != null && !errors.isEmpty();
    }

    public ResponseResult<T> getResult() {
        return result;
    }

    public void setResult(ResponseResult<T> result) {
        this.result = result;
    }

    public List<ResponseError> getErrors() {
        return errors;
    }

    public void setErrors(List<ResponseError> errors) {
        this.errors = errors;
    }
}
