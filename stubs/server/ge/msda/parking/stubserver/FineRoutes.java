// Replacement for the app's server, for runs and tests: cars tracked for fines, fines and their payment.
package ge.msda.parking.stubserver;

final class FineRoutes {

    private FineRoutes() {
    }

    static void register(Router router, ServerState state) {
    }
}
