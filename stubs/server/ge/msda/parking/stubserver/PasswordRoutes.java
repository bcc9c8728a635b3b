// Replacement for the app's server, for runs and tests: password recovery and password change.
package ge.msda.parking.stubserver;

final class PasswordRoutes {

    private PasswordRoutes() {
    }

    static void register(Router router, ServerState state) {
    }
}
