/*
 * Wraps one CardData value; the no-argument constructor leaves it null until setData is called.
 */
package ge.msda.parking.core.response;

public class Data {

    public CardData getData() {
        return data;
    }

    public void setData(CardData data) {
        this.data = data;
    }

    public CardData data;

    public Data(CardData data) {
        this.data = data;
    }

    public Data() {
    }
}
