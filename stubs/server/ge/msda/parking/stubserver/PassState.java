// Replacement for the app's server, for runs and tests: the state of pass types, each car's passes and their history, SMS subscriptions.
package ge.msda.parking.stubserver;

public final class PassState {
}
