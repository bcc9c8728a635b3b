// Replacement for the app's server, for runs and tests: pass types, passes, their history and purchase, SMS subscriptions.
package ge.msda.parking.stubserver;

final class PassRoutes {

    private PassRoutes() {
    }

    static void register(Router router, ServerState state) {
    }
}
