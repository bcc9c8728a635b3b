package ge.msda.parking.core.response;

/**
 * The user's acceptance of the terms. The app only carries it along; no field of it is read.
 */
public class UserAgreement {
}
