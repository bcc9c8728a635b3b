package ge.msda.parking.ui.utils.appUtil;

/**
 * Status codes of a fine, also used for its evacuation. 10 (current) and 30 (cancelled) are the
 * unpaid ones that the fine list shows in red.
 */
public enum FineStatusType {
    CURRENT(10),
    PAYED(20),
    FINE_CANCELED(30),
    FINE_PAUSED(40),
    FINE_RESUMED(50);

    private final int status;

    FineStatusType(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
