package ge.msda.parking.core.request;

/**
 * Request envelope: Gson writes the wrapped body under "data", i.e. {"data": {...}}.
 */
public class Data<T> {

    private T data;

    public Data(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
