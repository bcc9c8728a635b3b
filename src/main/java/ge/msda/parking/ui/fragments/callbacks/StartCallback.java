/*
 * Listener that receives start details, or a not-enough-balance signal instead.
 */
package ge.msda.parking.ui.fragments.callbacks;

import ge.msda.parking.core.response.StartDetails;

public interface StartCallback {
    void onStart(StartDetails details);

    void notEnoughBalance();
}
