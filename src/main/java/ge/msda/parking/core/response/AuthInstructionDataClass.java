/*
 * Holds one instruction's HTML title and description, set once in the constructor and returned
 * unchanged by the getters.
 */
package ge.msda.parking.core.response;

/**
 * One authentication instruction: HTML title and description text.
 */
public class AuthInstructionDataClass {

    private String title;
    private String description;

    public AuthInstructionDataClass(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
