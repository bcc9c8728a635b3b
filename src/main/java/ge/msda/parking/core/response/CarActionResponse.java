package ge.msda.parking.core.response;

/**
 * Reply to editing or deleting a car. The app only checks that data came.
 */
public class CarActionResponse {
}
