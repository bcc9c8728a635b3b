// Replacement for the app's server, for runs and tests: the profile: names, personal number, phone, email.
package ge.msda.parking.stubserver;

final class ProfileRoutes {

    private ProfileRoutes() {
    }

    static void register(Router router, ServerState state) {
    }
}
