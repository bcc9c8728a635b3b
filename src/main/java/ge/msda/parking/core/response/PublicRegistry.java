package ge.msda.parking.core.response;

/**
 * Personal number and last name as the public registry knows them; also the body of the
 * profile info check.
 */
public class PublicRegistry {

    private String pid;
    private String lastName;

    public PublicRegistry() {
    }

    public PublicRegistry(String pid, String lastName) {
        this.pid = pid;
        this.lastName = lastName;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
