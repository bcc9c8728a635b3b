/*
 * Collects an authentication response: person info, a TWO_FA object, a UUID, an id, primary email
 * and phone, a selected entry, contact info, clients, a list of insufficient fields and a status
 * string. Each field has a getter and setter, and all but personInfo and UUID are also public.
 */
package ge.msda.parking.core.response;

import java.util.ArrayList;

public class AuthResponse {

    private PersonInfo personInfo;

    /**
     * Without SerializedName, a Gson mapping uses field names as keys exactly, so TWO_FA and UUID
     * must match the upper-case keys in the JSON.
     */
    public TwoFa TWO_FA;
    private String UUID;
    public Long id;
    public PrimaryEmail primaryEmail;
    public PrimaryPhone primaryPhone;
    public Selected selected;
    /**
     * ContactInfo and Clients declare no fields, so Gson ignores whatever members those JSON
     * objects hold; these fields only record whether the object was present.
     */
    public ContactInfo contactInfo;
    public Clients clients;
    /**
     * Null when the key is absent, so callers must check before iterating.
     */
    public ArrayList<String> insufficientFields;
    public String status;

    public PersonInfo getPersonInfo() {
        return personInfo;
    }

    public void setPersonInfo(PersonInfo personInfo) {
        this.personInfo = personInfo;
    }

    public TwoFa getTWO_FA() {
        return TWO_FA;
    }

    public void setTWO_FA(TwoFa TWO_FA) {
        this.TWO_FA = TWO_FA;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public ArrayList<String> getInsufficientFields() {
        return insufficientFields;
    }

    public void setInsufficientFields(ArrayList<String> insufficientFields) {
        this.insufficientFields = insufficientFields;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
