/*
 * Shows one price band as a row: its start time, its end time, and either a free label or an
 * hourly price, with a matching row background. The drawables and the free label are fields filled
 * by the binding class before bind runs.
 */
package ge.msda.parking.ui.adapters.holders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.core.response.Price;
import ge.msda.parking.ui.adapters.callbacks.OnItemClickListener;
import ge.msda.parking.ui.adapters.callbacks.OnLongItemClickListener;
import ge.msda.parking.ui.utils.uiUtil.Utils;

import java.math.BigDecimal;

public class ParkingPriceHolder extends BaseItemViewHolder<Price> {
    @BindView(R.id.price_recycler_constraint)
    ConstraintLayout priceLayout;
    @BindView(R.id.from_date)
    TextView fromDate;
    @BindView(R.id.to_date)
    TextView toDate;
    @BindView(R.id.free_price)
    TextView price;

    @BindDrawable(R.drawable.price_default_shape)
    Drawable defaultShape;
    @BindDrawable(R.drawable.price_current_shape)
    Drawable currentShape;
    @BindDrawable(R.drawable.price_free_shape)
    Drawable freeShape;
    @BindString(R.string.free)
    String free;

    public ParkingPriceHolder(Context context, View view , OnItemClickListener itemListener, OnLongItemClickListener longItemListener){
        super(context,view,itemListener,longItemListener);
    }
    @Override
    public void bind(Price data) {
        fromDate.setText(data.getStartTime() != null ? data.getStartTime() : "");

        String endTime = data.getEndTime() != null ? data.getEndTime() : "";
        // Midnight as an end time is shown as 23:59:59, so a band that runs to the end of the day
        // reads as ending on that same day.
        if(endTime.equalsIgnoreCase("00:00:00"))
            endTime = "23:59:59";

        toDate.setText(endTime);

        // compareTo is used rather than equals because BigDecimal.equals also compares scale, so
        // 0.00 would not equal ZERO; with compareTo a null price, 0 and 0.00 all show the free
        // label and background.
        if(data.getPrice() == null || data.getPrice().compareTo(BigDecimal.ZERO) == 0){
            price.setText(free);
            priceLayout.setBackground(freeShape);
        }else if(data.getPrice() != null){
            // The hourly label is read through the application context, and the formatted price is
            // appended right after it with no separator added here.
            String text = App.getInstance().getApplicationContext().getString(R.string.hourly)+ Utils.getFormattedPrice(data.getPrice());
            price.setText(text);
            priceLayout.setBackground(defaultShape);
        }
    }
}
