package ge.msda.parking.ui.activities;

/**
 * What a screen returns from getHeaderParams(): the header title and its style.
 */
public class HeaderResource {

    private final String title;
    private final Header headerType;

    public HeaderResource(String title, Header headerType) {
        this.title = title;
        this.headerType = headerType;
    }

    public String getTitle() {
        return title;
    }

    public Header getHeaderType() {
        return headerType;
    }
}
