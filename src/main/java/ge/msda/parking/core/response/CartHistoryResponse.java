package ge.msda.parking.core.response;

/**
 * One bought pass in the pass history. payAmount is in tetri; the dates are epoch milliseconds.
 * Fields are public because PassHistoryAdapter reads them directly.
 */
public class CartHistoryResponse {

    public CardType cardType;
    public Long payAmount;
    public Long activeFromDate;
    public Long activeToDate;
}
