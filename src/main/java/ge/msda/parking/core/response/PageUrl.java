package ge.msda.parking.core.response;

/**
 * Address of the bank's payment page.
 */
public class PageUrl {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
