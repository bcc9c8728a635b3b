// Replacement for the app's server, for runs and tests: the state of saved cards and payments.
package ge.msda.parking.stubserver;

public final class WalletState {
}
