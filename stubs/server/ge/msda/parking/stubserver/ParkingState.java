// Replacement for the app's server, for runs and tests: the state of parkings with their start, zone and price, and the history.
package ge.msda.parking.stubserver;

public final class ParkingState {
}
