/*
 * Groups a PublicRegistry object, a UserInput object and a citizenship String into one value. Both
 * constructors and the setters keep the references as given, so the nested objects are shared with
 * whoever passed them in.
 */
package ge.msda.parking.core.response;

public class PersonInfo {

    private PublicRegistry publicRegistry;
    private UserInput userInput;
    private String citizenship;

    public PersonInfo() {
    }

    /**
     * Any argument may be null; nothing checks them.
     */
    public PersonInfo(PublicRegistry publicRegistry, UserInput userInput, String citizenship) {
        this.publicRegistry = publicRegistry;
        this.userInput = userInput;
        this.citizenship = citizenship;
    }

    public String getCitizenship() {
        return citizenship;
    }

    public void setCitizenship(String citizenship) {
        this.citizenship = citizenship;
    }

    public PublicRegistry getPublicRegistry() {
        return publicRegistry;
    }

    public void setPublicRegistry(PublicRegistry publicRegistry) {
        this.publicRegistry = publicRegistry;
    }

    public UserInput getUserInput() {
        return userInput;
    }

    public void setUserInput(UserInput userInput) {
        this.userInput = userInput;
    }
}
