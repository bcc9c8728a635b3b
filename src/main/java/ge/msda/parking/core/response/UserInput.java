/*
 * Holds entered personal data through plain getters and setters, with no checks. birthDate is a
 * boxed Long, so it can be null and must be checked before it is unboxed. pid and the names stay
 * as the given text.
 */
package ge.msda.parking.core.response;

/**
 * Personal data as the user entered it. birthDate is epoch milliseconds.
 */
public class UserInput {

    private String pid;
    private String firstName;
    private String lastName;
    private Long birthDate;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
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

    public Long getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(Long birthDate) {
        this.birthDate = birthDate;
    }
}
