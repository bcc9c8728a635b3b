// Replacement for the app's server, for runs and tests: the state of each user's cars.
package ge.msda.parking.stubserver;

public final class CarState {
}
