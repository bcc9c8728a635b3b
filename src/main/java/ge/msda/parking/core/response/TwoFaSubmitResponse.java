/*
 * Carries a submission result in one of two shapes. The long constructor fills the user profile,
 * contact data, clients, status and list of insufficient fields but leaves success null. The
 * Boolean constructor sets only success and leaves everything else null. contactInfo, clients and
 * insufficientFields are public, so they can be read or replaced directly as well as through their
 * accessors.
 */
package ge.msda.parking.core.response;

import java.util.ArrayList;

public class TwoFaSubmitResponse {
    private Boolean success;
    private Long id;
    private String userType;
    private String username;
    private PrimaryEmail primaryEmail;
    private PrimaryPhone primaryPhone;
    private Selected selected;
    private PersonInfo personInfo;
    private UserAgreement userAgreement;

    /**
     * Public, unlike the fields above, so callers may bypass the getters and setters.
     */
    public ContactInfo contactInfo;
    public Clients clients;
    /**
     * A plain string, not the Status enum, and nothing here converts between the two.
     */
    private String status;
    public ArrayList<String> insufficientFields;

    /**
     * The last argument is stored as insufficientFields by reference, so later changes to the
     * caller's list show here; success is not a parameter and stays null.
     */
    public TwoFaSubmitResponse(Long id, String userType, String username, PrimaryEmail primaryEmail, PrimaryPhone primaryPhone, Selected selected, PersonInfo personInfo, UserAgreement userAgreement, ContactInfo contactInfo, Clients clients, String status, ArrayList<String> fields) {
        this.id = id;
        this.userType = userType;
        this.username = username;
        this.primaryEmail = primaryEmail;
        this.primaryPhone = primaryPhone;
        this.selected = selected;
        this.personInfo = personInfo;
        this.userAgreement = userAgreement;
        this.contactInfo = contactInfo;
        this.clients = clients;
        this.status = status;
        this.insufficientFields = fields;
    }

    /**
     * Prints every field, with success appended last.
     */
    @Override
    public String toString() {
        return "TwoFaSubmitResponse{" +
                "id=" + id +
                ", userType='" + userType + '\'' +
                ", username='" + username + '\'' +
                ", primaryEmail=" + primaryEmail +
                ", primaryPhone=" + primaryPhone +
                ", selected=" + selected +
                ", personInfo=" + personInfo +
                ", userAgreement=" + userAgreement +
                ", contactInfo=" + contactInfo +
                ", clients=" + clients +
                ", status='" + status + '\'' +
                ", insufficientFields=" + insufficientFields +
                ", success=" + success +
                '}';
    }

    /**
     * For replies that carry only an outcome: id, user data, status and insufficientFields all
     * stay null.
     */
    public TwoFaSubmitResponse(Boolean success) {
        this.success = success;
    }

    /**
     * Null when the long constructor was used, since that path never sets it.
     */
    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<String> getInsufficientFields() {
        return insufficientFields;
    }

    public void setInsufficientFields(ArrayList<String> insufficientFields) {
        this.insufficientFields = insufficientFields;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public PrimaryEmail getPrimaryEmail() {
        return primaryEmail;
    }

    public void setPrimaryEmail(PrimaryEmail primaryEmail) {
        this.primaryEmail = primaryEmail;
    }

    public PrimaryPhone getPrimaryPhone() {
        return primaryPhone;
    }

    public void setPrimaryPhone(PrimaryPhone primaryPhone) {
        this.primaryPhone = primaryPhone;
    }

    public Selected getSelected() {
        return selected;
    }

    public void setSelected(Selected selected) {
        this.selected = selected;
    }

    public PersonInfo getPersonInfo() {
        return personInfo;
    }

    public void setPersonInfo(PersonInfo personInfo) {
        this.personInfo = personInfo;
    }

    public UserAgreement getUserAgreement() {
        return userAgreement;
    }

    public void setUserAgreement(UserAgreement userAgreement) {
        this.userAgreement = userAgreement;
    }

    public ContactInfo getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(ContactInfo contactInfo) {
        this.contactInfo = contactInfo;
    }

    public Clients getClients() {
        return clients;
    }

    public void setClients(Clients clients) {
        this.clients = clients;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
