/*
 * Wraps a single FineDetailsData in one data field, which stays null until setData is called.
 */
package ge.msda.parking.core.response;

public class FineDetails {
    private FineDetailsData data;

    public FineDetailsData getData() {
        return data;
    }

    public void setData(FineDetailsData data) {
        this.data = data;
    }
}
