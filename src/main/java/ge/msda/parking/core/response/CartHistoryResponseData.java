package ge.msda.parking.core.response;

import java.util.List;

/**
 * The pass API's reply to the card history request: {"data": [...]}. data is null when absent.
 */
public class CartHistoryResponseData {

    private List<CartHistoryResponse> data;

    public List<CartHistoryResponse> getData() {
        return data;
    }
}
