package ge.msda.parking.core.response;

/**
 * The "result" part of a public API reply, and the whole reply of the TTC (pass) API:
 * {"data": ...}.
 */
public class ResponseResult<T> {

    private T data;

    public ResponseResult() {
    }

    public ResponseResult(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
