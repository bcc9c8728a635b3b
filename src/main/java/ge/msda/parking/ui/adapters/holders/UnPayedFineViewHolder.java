/*
 * Fills one list row for a fine: date, report number, amount, status, evacuation price and
 * discount. The string and view fields are filled by UnPayedFineViewHolder_ViewBinding, so bind
 * only reads them. bind runs once per Fine. It first writes the base amount, then picks a status
 * label and color. It then shows or hides the evacuation price, and last it may replace the amount
 * with the discounted one. Because of that last step, the order inside bind decides which amount
 * the row ends up showing.
 */
package ge.msda.parking.ui.adapters.holders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import ge.msda.parking.R;
import ge.msda.parking.core.response.Fine;
import ge.msda.parking.ui.adapters.callbacks.OnItemClickListener;
import ge.msda.parking.ui.adapters.callbacks.OnLongItemClickListener;
import ge.msda.parking.ui.utils.appUtil.FineStatusType;
import ge.msda.parking.ui.utils.dateTimeUtil.DateUtil;
import ge.msda.parking.ui.utils.uiUtil.Utils;

public class UnPayedFineViewHolder extends BaseItemViewHolder<Fine> {

    /**
     * Status labels, currency symbol and discount texts, resolved from resources by the binding
     * class rather than looked up on each bind.
     */
    @BindString(R.string.unPaid) String unPaid;
    @BindString(R.string.paid) String paid;
    @BindString(R.string.cancelled) String cancelled;
    @BindString(R.string.finePaused) String finePaused;
    @BindString(R.string.symbol_lari) String lari;
    @BindString(R.string.fineResumed) String fineResumed;
    @BindString(R.string.discount) String discount;
    @BindString(R.string.until) String until;

    /**
     * Row views; each id must exist in the row layout or the binding class fails.
     */
    @BindView(R.id.tvFineDate) TextView tvFineDate;
    @BindView(R.id.tvFineReportNumber) TextView tvFineReportNumber;
    @BindView(R.id.tvFineStatus) TextView tvFineStatus;
    @BindView(R.id.tvFinePaidAmount) TextView tvFinePaidAmount;
    @BindView(R.id.tvEvacuationSign) TextView tvEvacuationSign;
    @BindView(R.id.tvFineDiscountInfo) TextView tvFineDiscountInfo;
    @BindView(R.id.tvDiscountPercent) TextView tvDiscountPercent;

    public UnPayedFineViewHolder(Context context, View itemView,
                                 OnItemClickListener itemClickListener,
                                 OnLongItemClickListener longItemClickListener) {
        super(context, itemView, itemClickListener, longItemClickListener);
    }

    @Override
    public void bind(Fine data) {
        tvFineDate.setText(Utils.getFormattedDate(data.getCreateDate(), "dd/MM/yyyy"));
        tvFineReportNumber.setText(data.getFineNo());
        // Amounts arrive in hundredths and are divided by 100 before the currency symbol is
        // appended, so a pay amount of 2500 plus a surcharge of 500 shows as 30 followed by the
        // symbol.
        tvFinePaidAmount.setText(((data.getPayAmount() + data.getSurcharge()) / 100) + lari);

        // getStatus must not be null, since equals is called on it. Only one branch matches, and a
        // status matching none of them sets no label or color.
        if (data.getStatus().equals(FineStatusType.CURRENT.getStatus())) {
            tvFineStatus.setText(unPaid);
            tvFineStatus.setTextColor(tvFineDate.getContext().getResources().getColor(R.color.red));
            tvFinePaidAmount.setTextColor(tvFineDate.getContext().getResources().getColor(R.color.red));
        }
        else if (data.getStatus().equals(FineStatusType.PAYED.getStatus())) {
            // Paid sets only the label and changes neither text color.
            tvFineStatus.setText(paid);
        }
        else if (data.getStatus().equals(FineStatusType.FINE_CANCELED.getStatus())) {
            tvFineStatus.setText(cancelled);
            tvFineStatus.setTextColor(tvFineDate.getContext().getResources().getColor(R.color.red));
            tvFinePaidAmount.setTextColor(tvFineDate.getContext().getResources().getColor(R.color.red));
        }
        else if (data.getStatus().equals(FineStatusType.FINE_PAUSED.getStatus())) {
            tvFineStatus.setText(finePaused);
            tvFineStatus.setTextColor(tvFineDate.getContext().getResources().getColor(R.color.red));
            tvFinePaidAmount.setTextColor(tvFineDate.getContext().getResources().getColor(R.color.red));
        }
        else if (data.getStatus().equals(FineStatusType.FINE_RESUMED.getStatus())) {
            tvFineStatus.setText(fineResumed);
            tvFineStatus.setTextColor(tvFineDate.getContext().getResources().getColor(R.color.red));
            tvFinePaidAmount.setTextColor(tvFineDate.getContext().getResources().getColor(R.color.red));
        }
        if (data.getEvacuationStatus() != null) {
            // Evacuation status codes 10 and 30 color the sign red, and any other non-null code
            // colors it green. A null status hides the sign.
            if (data.getEvacuationStatus() == 10 || data.getEvacuationStatus() == 30) {
                tvEvacuationSign.setTextColor(tvFineDate.getContext().getResources().getColor(R.color.red));
            } else {
                tvEvacuationSign.setTextColor(tvFineDate.getContext().getResources().getColor(R.color.appGreen));
            }
            // The evacuation price is in hundredths, like the fine amount.
            tvEvacuationSign.setText((data.getEvacuationPrice() / 100) + lari);
            tvEvacuationSign.setVisibility(View.VISIBLE);
        } else {
            tvEvacuationSign.setVisibility(View.GONE);
        }
        // if discount
        if (data.getDiscount() != null && data.getDiscount()) {
            // Reached only when the discount flag is non-null and true; a null flag counts as no
            // discount.
            String date = DateUtil.dateWithDash(data.getDiscountEndDate());
            // Builds the label from the discount text, a line break, the dashed end date and the
            // "until" text.
            String discountInfo = discount + "\n" + date +  until;
            tvFineDiscountInfo.setText(discountInfo);
            tvFineDiscountInfo.setVisibility(View.VISIBLE);
            tvDiscountPercent.setText(data.getDiscountPercentage() + "%");
            tvDiscountPercent.setVisibility(View.VISIBLE);
            // Overwrites the pay-plus-surcharge text set above, so a discounted row shows only the
            // discount amount.
            tvFinePaidAmount.setText((data.getDiscountAmount() / 100) + lari);
        } else {
            // Without a discount the row keeps the pay-plus-surcharge amount written earlier.
            tvFineDiscountInfo.setVisibility(View.GONE);
            tvDiscountPercent.setVisibility(View.GONE);
        }
    }
}
