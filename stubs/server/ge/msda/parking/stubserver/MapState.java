// Replacement for the app's server, for runs and tests: the state of zones, lots with codes and prices, real estates and free-parking places.
package ge.msda.parking.stubserver;

public final class MapState {
}
