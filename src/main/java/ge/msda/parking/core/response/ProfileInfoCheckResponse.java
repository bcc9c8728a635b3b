/*
 * Holds the person data returned by a profile check: identifiers, names, birth date, status and
 * gender ids, legal basis, citizenship and living place. Every field is private behind a plain
 * get/set pair and is filled after the implicit no-argument constructor. Nothing parses the String
 * birth date or checks that a status and its id agree.
 */
package ge.msda.parking.core.response;

public class ProfileInfoCheckResponse {

    private Long id;
    private String privateNumber;
    private String pid;
    private String lastName;
    private String firstName;
    /**
     * The birth date stays a String, so its format is whatever the setter was given.
     */
    private String birthDate;
    private String personStatus;
    /**
     * Status and legal basis each come as a text plus an Integer id; the class keeps both forms
     * side by side and does not derive one from the other.
     */
    private Integer personStatusId;
    private Integer genderId;
    private String pLegalbasis;
    private Integer pLegalbasisId;
    private String citizenshipCountry;
    private String citizenshipCountryCode;
    private String livingPlace;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPrivateNumber() {
        return privateNumber;
    }

    public void setPrivateNumber(String privateNumber) {
        this.privateNumber = privateNumber;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getPersonStatus() {
        return personStatus;
    }

    public void setPersonStatus(String personStatus) {
        this.personStatus = personStatus;
    }

    public Integer getPersonStatusId() {
        return personStatusId;
    }

    public void setPersonStatusId(Integer personStatusId) {
        this.personStatusId = personStatusId;
    }

    public Integer getGenderId() {
        return genderId;
    }

    public void setGenderId(Integer genderId) {
        this.genderId = genderId;
    }

    /**
     * The p after get stays lowercase. By JavaBeans decapitalizing, getpLegalbasis yields the
     * property pLegalbasis, which matches the field, whereas getPLegalbasis would yield
     * PLegalbasis because two leading capitals are kept as they are.
     */
    public String getpLegalbasis() {
        return pLegalbasis;
    }

    public void setpLegalbasis(String pLegalbasis) {
        this.pLegalbasis = pLegalbasis;
    }

    /**
     * Uses the same naming as getpLegalbasis, so the property is pLegalbasisId.
     */
    public Integer getpLegalbasisId() {
        return pLegalbasisId;
    }

    public void setpLegalbasisId(Integer pLegalbasisId) {
        this.pLegalbasisId = pLegalbasisId;
    }

    public String getCitizenshipCountry() {
        return citizenshipCountry;
    }

    public void setCitizenshipCountry(String citizenshipCountry) {
        this.citizenshipCountry = citizenshipCountry;
    }

    public String getCitizenshipCountryCode() {
        return citizenshipCountryCode;
    }

    public void setCitizenshipCountryCode(String citizenshipCountryCode) {
        this.citizenshipCountryCode = citizenshipCountryCode;
    }

    public String getLivingPlace() {
        return livingPlace;
    }

    public void setLivingPlace(String livingPlace) {
        this.livingPlace = livingPlace;
    }
}
