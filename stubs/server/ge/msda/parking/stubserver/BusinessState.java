// Replacement for the app's server, for runs and tests: the state of organisations with their codes, cars and prices, members, business parkings.
package ge.msda.parking.stubserver;

public final class BusinessState {
}
