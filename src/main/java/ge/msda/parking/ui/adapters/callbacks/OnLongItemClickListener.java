/*
 * Receives row long-presses with the pressed view and the item's position.
 */
package ge.msda.parking.ui.adapters.callbacks;

import android.view.View;

public interface OnLongItemClickListener {
    void onItemLongClick(View view,  int position);
}
