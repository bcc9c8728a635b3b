/*
 * Carries a foreigner's document number, names and birth date as plain text. The values come from
 * the four-argument constructor or from the setters. The no-argument constructor leaves every
 * field null.
 */
package ge.msda.parking.core.response;

/**
 * A foreigner's travel document data: sent for validation and returned as validated.
 */
public class NonResident {

    private String docNumber;
    private String firstName;
    private String lastName;
    /**
     * birthDate stays text here, unlike UserInput's Long, so no date format is checked when it is
     * set.
     */
    private String birthDate;

    public NonResident() {
    }

    public NonResident(String docNumber, String firstName, String lastName, String birthDate) {
        this.docNumber = docNumber;
        this.firstName = firstName;
        this.lastName = lastName;
        this.birthDate = birthDate;
    }

    public String getDocNumber() {
        return docNumber;
    }

    public void setDocNumber(String docNumber) {
        this.docNumber = docNumber;
    }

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
