/*
 * Callback interface that hands a ParkingUser to whoever implements onBalanceUpdated.
 */
package ge.msda.parking.ui.services.callbacks;

import ge.msda.parking.core.response.ParkingUser;

public interface BalanceListener {
    void onBalanceUpdated(ParkingUser user);
}
