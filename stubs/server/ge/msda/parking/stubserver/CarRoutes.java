// Replacement for the app's server, for runs and tests: the signed-in home: balance, cars, device token.
package ge.msda.parking.stubserver;

final class CarRoutes {

    private CarRoutes() {
    }

    static void register(Router router, ServerState state) {
    }
}
