// Replacement for the app's server, for runs and tests: street parking: start, stop, history, live events.
package ge.msda.parking.stubserver;

final class ParkingRoutes {

    private ParkingRoutes() {
    }

    static void register(Router router, ServerState state) {
    }
}
