package ge.msda.parking.core.response;

/**
 * The law article a fine was issued under. article is public because FineDetailActivity reads it
 * directly.
 */
public class Law {

    public String article;
    private String description;

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "Law{article='" + article + "', description='" + description + "'}";
    }
}
