// Replacement for the app's server, for runs and tests: sign-up: UmRegistrationActivity and RegistrationActivity.
package ge.msda.parking.stubserver;

final class RegistrationRoutes {

    private RegistrationRoutes() {
    }

    static void register(Router router, ServerState state) {
    }
}
