/*
 * Declares an empty type with no fields or methods to hold contact data.
 */
package ge.msda.parking.core.response;

public class ContactInfo {

}
