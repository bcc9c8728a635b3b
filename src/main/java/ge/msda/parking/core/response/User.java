/*
 * Holds a user's id, username, primary phone, agreement and person details. It is built either at
 * once by the five-argument constructor or empty and then filled by the setters. The id is an
 * Integer and the phone a PhoneInfo, whereas TwoFaSubmitResponse uses a Long id and a
 * PrimaryPhone.
 */
package ge.msda.parking.core.response;

public class User{
    private Integer id;
    private String username;
    private PhoneInfo primaryPhone;
    private UserAgreement userAgreement;
    private PersonInfo personInfo;

    public User(Integer id, String username, PhoneInfo primaryPhone, UserAgreement userAgreement, PersonInfo personInfo) {
        this.id = id;
        this.username = username;
        this.primaryPhone = primaryPhone;
        this.userAgreement = userAgreement;
        this.personInfo = personInfo;
    }

    /**
     * Leaves every field null until the setters run.
     */
    public User() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public PhoneInfo getPrimaryPhone() {
        return primaryPhone;
    }

    public void setPrimaryPhone(PhoneInfo primaryPhone) {
        this.primaryPhone = primaryPhone;
    }

    public UserAgreement getUserAgreement() {
        return userAgreement;
    }

    public void setUserAgreement(UserAgreement userAgreement) {
        this.userAgreement = userAgreement;
    }

    public PersonInfo getPersonInfo() {
        return personInfo;
    }

    public void setPersonInfo(PersonInfo personInfo) {
        this.personInfo = personInfo;
    }
}
