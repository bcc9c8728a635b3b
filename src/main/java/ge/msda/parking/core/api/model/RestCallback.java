/*
 * Base for request callbacks: setCall must run before cancel, since call starts null; onResponse
 * keeps data for subclasses to read through getResponse, and the other hooks do nothing by
 * default.
 */
package ge.msda.parking.core.api.model;

import retrofit2.Call;

public abstract class RestCallback<T> {

    private Call call;
    private T mResponse;

    public void setCall(Call call) {
        this.call = call;
    }

    public void cancel() {
        call.cancel();
    }

    public void onFailure(Throwable t) {}

    public void onHandledFailure(String message) {}

    public void onResponse(T data) {
        this.mResponse = data;
    }

    protected T getResponse() {
        return mResponse;
    }

    public void onFinish() {}
}
