// Replacement for the app's server, for runs and tests: top-ups through the bank page, saved cards.
package ge.msda.parking.stubserver;

final class WalletRoutes {

    private WalletRoutes() {
    }

    static void register(Router router, ServerState state) {
    }
}
