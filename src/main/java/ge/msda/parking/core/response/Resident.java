package ge.msda.parking.core.response;

/**
 * A citizen as the registry returns him. birthDate is ISO text ("yyyy-MM-dd..."), at least ten
 * characters.
 */
public class Resident {

    private String firstName;
    private String lastName;
    private String birthDate;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }
}
