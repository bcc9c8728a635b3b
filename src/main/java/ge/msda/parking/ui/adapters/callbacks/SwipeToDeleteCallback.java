/*
 * The callback is built with no drag directions and left as the only swipe direction, so rows can
 * be swiped but never reordered. onChildDraw paints the red background under the part of the row
 * that has slid away before the row itself is drawn.
 */
package ge.msda.parking.ui.adapters.callbacks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import ge.msda.parking.R;

/**
 * Swipe-left on a row of the card list: the row slides over a red background and the listener is
 * told which position was swiped. The listener decides whether to delete; to keep the row, it
 * redraws the adapter.
 */
public class SwipeToDeleteCallback extends ItemTouchHelper.SimpleCallback {

    private final RecyclerView.Adapter<?> adapter;
    private final OnItemSwipeToDelete listener;
    private final ColorDrawable background;

    public SwipeToDeleteCallback(RecyclerView.Adapter<?> adapter, Context context, OnItemSwipeToDelete listener) {
        super(0, ItemTouchHelper.LEFT);
        this.adapter = adapter;
        this.listener = listener;
        this.background = new ColorDrawable(ContextCompat.getColor(context, R.color.red));
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Never called for a drag, as none is enabled; false reports no move.
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        // A holder whose row was removed or is being rebound has no adapter position, and the
        // swipe is ignored.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (listener != null) {
            listener.itemSwiped(position);
        } else {
            // Without a listener, rebinding the row brings it back into place instead of leaving a
            // gap.
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View itemView = viewHolder.itemView;
        if (dX < 0) {
            // dX is negative while sliding left; on a row with right edge 1080 and dX -120 the red
            // area spans x 960 to 1080, the strip the row has uncovered.
            background.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
        } else {
            // The drawable is shared by all rows, so empty bounds stop it from painting a stale
            // area left by another row.
            background.setBounds(0, 0, 0, 0);
        }
        background.draw(c);
        // Drawing the row after the background keeps the row on top of the red strip.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    public interface OnItemSwipeToDelete {
        void itemSwiped(int position);
    }
}
