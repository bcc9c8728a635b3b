// Replacement for the app's server, for runs and tests: organisations, business cars, business parking.
package ge.msda.parking.stubserver;

final class BusinessRoutes {

    private BusinessRoutes() {
    }

    static void register(Router router, ServerState state) {
    }
}
