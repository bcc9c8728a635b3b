package ge.msda.parking.core.response;

import java.util.Objects;

/**
 * A witness of a fine. FineDetailsData keeps witnesses in a Set, so two entries with the same id
 * and name collapse into one.
 */
public class Witness {

    private Long id;
    private String firstName;
    private String lastName;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Witness)) return false;
        Witness witness = (Witness) o;
        return Objects.equals(id, witness.id)
                && Objects.equals(firstName, witness.firstName)
                && Objects.equals(lastName, witness.lastName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, firstName, lastName);
    }

    @Override
    public String toString() {
        return "Witness{id=" + id + ", firstName='" + firstName + "', lastName='" + lastName + "'}";
    }
}
