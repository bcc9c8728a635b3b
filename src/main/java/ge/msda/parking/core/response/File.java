package ge.msda.parking.core.response;

/**
 * A file (photo or document) attached to a fine, named by its stored id as the signed file ids
 * are. Not java.io.File.
 */
public class File {

    private String id;
    private String name;

    @Override
    public String toString() {
        return "File{id='" + id + "', name='" + name + "'}";
    }
}
