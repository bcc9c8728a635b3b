package ge.msda.parking.core.response;

/**
 * An organisation the user may park for (business parking).
 */
public class Organisation {

    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
