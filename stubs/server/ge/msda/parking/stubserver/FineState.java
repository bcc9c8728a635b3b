// Replacement for the app's server, for runs and tests: the state of cars tracked for fines, their fines and payments.
package ge.msda.parking.stubserver;

public final class FineState {
}
