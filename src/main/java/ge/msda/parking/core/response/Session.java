package ge.msda.parking.core.response;

/**
 * Session settings of the app configuration; ttl is in milliseconds.
 */
public class Session {

    private Long ttl;

    public Long getTtl() {
        return ttl;
    }

    public void setTtl(Long ttl) {
        this.ttl = ttl;
    }
}
