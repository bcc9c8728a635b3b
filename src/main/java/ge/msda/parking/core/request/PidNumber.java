package ge.msda.parking.core.request;

/**
 * Personal number whose existing accounts are checked.
 */
public class PidNumber {

    private String pid;

    public PidNumber(String pid) {
        this.pid = pid;
    }

    public String getPid() {
        return pid;
    }
}
