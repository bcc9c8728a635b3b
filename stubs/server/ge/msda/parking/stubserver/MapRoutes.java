// Replacement for the app's server, for runs and tests: zones, lots, prices, real estates and free-parking places.
package ge.msda.parking.stubserver;

final class MapRoutes {

    private MapRoutes() {
    }

    static void register(Router router, ServerState state) {
    }
}
