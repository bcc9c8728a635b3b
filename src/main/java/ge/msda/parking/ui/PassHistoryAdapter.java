/*
 * Binds a list of card history responses to RecyclerView rows, one row per list element.
 * onCreateViewHolder inflates the row layout, and the holder finds its three text views and
 * records the type view's original text colours. onBindViewHolder fills in the price, the validity
 * dates and the zonal or parking label. It then colours all three views green while the pass's end
 * time is still in the future, and back to the recorded colours otherwise.
 */
package ge.msda.parking.ui;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ge.msda.parking.R;
import ge.msda.parking.core.response.CartHistoryResponse;
import ge.msda.parking.ui.utils.uiUtil.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Pass History adapter
 */
public class PassHistoryAdapter extends RecyclerView.Adapter<PassHistoryAdapter.PassItemViewHolder> {

    /**
     * The caller's list itself, not a copy, so getItemCount and onBindViewHolder see later changes
     * to it.
     */
    private List<CartHistoryResponse> mArrayList;

    public PassHistoryAdapter(List<CartHistoryResponse> cartHistoryList) {
        this.mArrayList = cartHistoryList;
    }

    @Override
    public PassItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_pass_history_item, parent, false);
        return new PassItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PassItemViewHolder holder, int position) {
        CartHistoryResponse currentItem = mArrayList.get(position);
        // The label joins the card type's short name and payAmount divided by 100.
        String price = currentItem.cardType.shortName + " " + currentItem.payAmount / 100 + "\u20be";
        holder.tvTypePrice.setText(price);

        String dates;
        // Cards whose short-name keyword is oneDayZoneCardShortName show start and end with time
        // on two lines, joined by the platform line separator. All other cards show a dd/MM/yyyy
        // start-end range on one line.
        if (currentItem.cardType.getShortNameKeyword().equals("oneDayZoneCardShortName")) {
            dates = Utils.getFormattedDate(currentItem.activeFromDate, "dd/MM/yyyy HH:mm") +
                    System.getProperty("line.separator") +
                    Utils.getFormattedDate(currentItem.activeToDate, "dd/MM/yyyy HH:mm");

        } else {
            // The displayed end is activeToDate minus 8640, while the expiry check below still
            // uses the unshifted activeToDate.
            long stoppedDate = currentItem.activeToDate - 8640L;
            dates = Utils.getFormattedDate(currentItem.activeFromDate, "dd/MM/yyyy") + "-"
                    + Utils.getFormattedDate(stoppedDate, "dd/MM/yyyy");
        }
        holder.tvDuration.setText(dates);
        // Any forZoneParking value other than 1 gets the parking label.
        if (currentItem.cardType.forZoneParking == 1) {   // for ZoneParking
            holder.tvType.setText(holder.itemView.getContext().getResources().getString(R.string.zonal));
        } else {
            holder.tvType.setText(holder.itemView.getContext().getResources().getString(R.string.parking));
        }
        // Formats activeToDate and parses it back to get milliseconds to compare with the current
        // time. A parse failure leaves the colours as they are.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        Date activeToDate = null;
        try {
            activeToDate = format.parse(Utils.getFormattedDate(currentItem.activeToDate, "dd/MM/yyyy HH:mm:ss"));
            if (System.currentTimeMillis() < activeToDate.getTime()) {
                holder.tvDuration.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.appGreen));
                holder.tvTypePrice.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.appGreen));
                holder.tvType.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.appGreen));
            } else {
                // RecyclerView reuses holders, so an expired row must restore the layout colours
                // or it would keep the green of an active pass it showed before.
                holder.tvDuration.setTextColor(holder.layoutColors);
                holder.tvTypePrice.setTextColor(holder.layoutColors);
                holder.tvType.setTextColor(holder.layoutColors);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    public class PassItemViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTypePrice;
        private TextView tvDuration;
        private TextView tvType;
        /** The layout's text colours, which expired passes keep. */
        private ColorStateList layoutColors;

        public PassItemViewHolder(View itemView) {
            super(itemView);
            tvTypePrice = itemView.findViewById(R.id.tvTypePrice);
            tvDuration = itemView.findViewById(R.id.tvTimeDuration);
            tvType = itemView.findViewById(R.id.tvHistoryPassType);
            // Captured once from the freshly inflated view, before any bind recolours it, so it
            // holds the layout's own colours.
            layoutColors = tvType.getTextColors();
        }
    }
}
