/*
 * Body that carries a user's identity and contact data. One constructor fills eight fields and the
 * other adds the phone; the password is set separately after construction.
 */
package ge.msda.parking.core.request;

/**
 * Data that completes (or registers, or merges) a user. The shorter constructor leaves the
 * phone null, and Gson leaves null fields out.
 */
public class FillDataFields {

    /**
     * id is boxed, so a null id is left out of the JSON instead of being sent as zero.
     */
    private Long id;
    private String citizenship;
    private String personalNumber;
    private String firstName;
    private String lastName;
    private String birthDate;
    private String email;
    private String uuid;
    /**
     * Only the nine-argument constructor sets phone. With the eight-argument one it stays null and
     * the key is omitted.
     */
    private String phone;
    /**
     * Set only for a registration, which creates the account with this password.
     */
    private String password;

    public FillDataFields(Long id, String citizenship, String personalNumber, String firstName,
                          String lastName, String birthDate, String email, String uuid) {
        this.id = id;
        this.citizenship = citizenship;
        this.personalNumber = personalNumber;
        this.firstName = firstName;
        this.lastName = lastName;
        this.birthDate = birthDate;
        this.email = email;
        this.uuid = uuid;
    }

    public FillDataFields(Long id, String citizenship, String personalNumber, String firstName,
                          String lastName, String birthDate, String email, String uuid, String phone) {
        // Delegating keeps the eight shared assignments in one place, so a new shared field needs
        // adding only to the first constructor.
        this(id, citizenship, personalNumber, firstName, lastName, birthDate, email, uuid);
        this.phone = phone;
    }

    public Long getId() {
        return id;
    }

    public String getCitizenship() {
        return citizenship;
    }

    public String getPersonalNumber() {
        return personalNumber;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getEmail() {
        return email;
    }

    public String getUuid() {
        return uuid;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }

    /**
     * password is the only mutable field. Set it after construction and before the body is
     * serialized, or no password key is sent.
     */
    public void setPassword(String password) {
        this.password = password;
    }
}
