/*
 * Payment order body for the TTC API. Each field is tied to its JSON key by SerializedName, so
 * renaming a Java field leaves the wire format unchanged, while editing an annotation changes the
 * key that is sent.
 */
package ge.msda.parking.core.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payment order of the TTC API. Like its TransactionItem entries, it is written with capitalized
 * keys.
 */
public class PassPaymentRequestBody {

    @SerializedName("ClientCode")
    private String clientCode;
    @SerializedName("Provider")
    private String provider;
    /**
     * The entries are written as a JSON array in list order. A null list leaves the Items key out.
     */
    @SerializedName("Items")
    private List<TransactionItem> items;
    @SerializedName("Language")
    private String language;
    @SerializedName("ReturnUrl")
    private String returnUrl;
    /**
     * Null leaves the key out.
     */
    @SerializedName("SmsSubscribe")
    private Boolean smsSubscribe;

    /**
     * All six values are fixed here and there are no setters, so a different order needs a new
     * instance.
     */
    public PassPaymentRequestBody(String clientCode, String provider, List<TransactionItem> items,
                                  String language, String returnUrl, Boolean smsSubscribe) {
        this.clientCode = clientCode;
        this.provider = provider;
        this.items = items;
        this.language = language;
        this.returnUrl = returnUrl;
        this.smsSubscribe = smsSubscribe;
    }

    public String getClientCode() {
        return clientCode;
    }

    public String getProvider() {
        return provider;
    }

    public List<TransactionItem> getItems() {
        return items;
    }

    public String getLanguage() {
        return language;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public Boolean getSmsSubscribe() {
        return smsSubscribe;
    }
}
