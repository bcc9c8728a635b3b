/*
 * Receives row taps with the tapped view and the item's position.
 */
package ge.msda.parking.ui.adapters.callbacks;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
