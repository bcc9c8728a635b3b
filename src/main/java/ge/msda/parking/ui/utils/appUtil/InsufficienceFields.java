/*
 * Three constants, each holding a lowercase field name given to its constructor.
 */
package ge.msda.parking.ui.utils.appUtil;

public enum InsufficienceFields {
    CITIZENSHIP("citizenship"),
    EMAIL("email"),
    PHONE("phone");

    private String field;

    InsufficienceFields(String field) {
        this.field = field;
    }
}
