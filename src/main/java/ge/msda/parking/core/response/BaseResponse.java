/*
 * Generic reply envelope whose data and errors Gson fills. Callers test isData and isError before
 * reading either one.
 */
package ge.msda.parking.core.response;

import java.util.List;

/**
 * Flat envelope without the "result" level: {"data": ..., "errors": [{"keyword": ...}]}.
 */
public class BaseResponse<T> {

    private T data;
    private List<ResponseError> errors;

    public BaseResponse() {
    }

    public BaseResponse(T data, List<ResponseError> errors) {
        this.data = data;
        this.errors = errors;
    }

    /**
     * Success depends only on data being non-null and ignores errors, so both checks can be true
     * at once.
     */
    public boolean isData() {
        return data != null;
    }

    /**
     * A null errors list and an empty one both count as no error.
     */
    public boolean isError() {
        return errors != null && !errors.isEmpty();
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public List<ResponseError> getErrors() {
        return errors;
    }

    public void setErrors(List<ResponseError> errors) {
        this.errors = errors;
    }
}
