/*
 * Fills one parking history row from a StartDetails item: the car number, the parking place
 * number, the start date passed through DateUtil.dayOfYear, and the fixed amount followed by the
 * lari sign. Each field falls back to an empty string when its source is null, so a recycled row
 * does not keep text from the item it showed before.
 */
package ge.msda.parking.ui.adapters.holders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import ge.msda.parking.R;
import ge.msda.parking.core.response.StartDetails;
import ge.msda.parking.ui.adapters.callbacks.OnItemClickListener;
import ge.msda.parking.ui.adapters.callbacks.OnLongItemClickListener;
import ge.msda.parking.ui.utils.dateTimeUtil.DateUtil;

public final class ParkingHistoryViewHolder extends BaseItemViewHolder<StartDetails> {
    @BindView(R.id.history_car_number)
    protected TextView carNumber;
    @BindView(R.id.history_zone_number)
    protected TextView parkingNumber;
    @BindView(R.id.history_paid_amount)
    protected TextView amount;
    @BindView(R.id.history_date)
    protected TextView date;

    public ParkingHistoryViewHolder(Context context, View view, OnItemClickListener itemClickListener, OnLongItemClickListener longItemClickListener) {
        super(context,view,itemClickListener,longItemClickListener);
    }

    @Override
    public void bind(StartDetails item) {

        carNumber.setText(item.getGovNumber() != null ? item.getGovNumber(): "");
        // A null parking place and a null unique number both blank the zone field, so the place is
        // checked before its number is read.
        if(item.getParkingPlace() != null){
            parkingNumber.setText(item.getParkingPlace().getUniqueNumber() != null ?item.getParkingPlace().getUniqueNumber() : "");
        } else {
            parkingNumber.setText("");
        }
        date.setText(item.getStartDate() != null ? DateUtil.dayOfYear(item.getStartDate()) : "");
        amount.setText(item.getFixedAmount() != null ?item.getFixedAmount() +" ₾" :  "");
    }
}
