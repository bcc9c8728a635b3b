package ge.msda.parking.core.response;

/**
 * Reply to a card activation. The app only checks that it came; the card list is then fetched
 * again.
 */
public class ActivatedCardResponse {
}
