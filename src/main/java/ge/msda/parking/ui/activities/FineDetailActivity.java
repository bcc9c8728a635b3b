/*
 * Shows one parking fine and any evacuation attached to it, and starts online payment for either.
 * onCreate reads the fine id from the intent, getFineDetailsById fetches the details and stores
 * them in detailsData, and setupUI sets text, colours and visibility of the bound views from that
 * data. The two click handlers read detailsData, compute an amount and build a single-item
 * PassPaymentRequestBody that pay sends; a non-null reply string is handed to openInChrome.
 * Amounts are divided by 100 with integer division before display or payment, so 5050 becomes 50.
 */
package ge.msda.parking.ui.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import ge.msda.parking.R;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.api.passapi.PassApi;
import ge.msda.parking.core.request.PassPaymentRequestBody;
import ge.msda.parking.core.request.TransactionItem;
import ge.msda.parking.core.response.Evacuation;
import ge.msda.parking.core.response.FineDetailsData;
import ge.msda.parking.core.response.ResponseResult;
import ge.msda.parking.ui.utils.appUtil.FineStatusType;
import ge.msda.parking.ui.utils.dateTimeUtil.DateUtil;
import ge.msda.parking.ui.utils.uiUtil.Alerter;
import ge.msda.parking.ui.utils.uiUtil.ButtonUtils;
import ge.msda.parking.ui.utils.uiUtil.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FineDetailActivity extends BaseActivity {

        /**
         * Intent extra key for the fine id; callers put a long under it, and a missing extra reads
         * as -1.
         */
        public static final String FINE_ID = "FINE_ID";
        @BindView(R.id.tvDetailsReportNumber)
         TextView tvDetailsReportNumber;
        @BindView(R.id.tvFineDetailsSask)
         TextView tvFineDetailsSask;
        @BindView(R.id.tvFineDetailsCarModel)
         TextView tvFineDetailsCarModel;
        @BindView(R.id.tvFineDetailsDate)
         TextView tvFineDetailsDate;
        @BindView(R.id.tvFineDetailsAddress)
         TextView tvFineDetailsAddress;
        @BindView(R.id.tvFineDetailsDescription)
         TextView tvFineDetailsDescription;
        @BindView(R.id.tvFineDetailsStatus)
         TextView tvFineDetailsStatus;
        @BindView(R.id.tvFineDetailsAmount)
         TextView tvFineDetailsAmount;
        @BindView(R.id.tvFineDetailsAmountToPay)
         TextView tvFineDetailsAmountToPay;
        @BindView(R.id.tvFineDetailsEvacuationAddress)
         TextView tvFineDetailsEvacuationAddress;
        @BindView(R.id.tvFineDetailsEvacuationPrice)
         TextView tvFineDetailsEvacuationPrice;
        @BindView(R.id.tvFineDetailsTimeLimit)
         TextView tvFineDetailsTimeLimit;
        @BindView(R.id.tvSurcharge)
         TextView tvSurcharge;

        @BindView(R.id.tvFineEvacuationAmountToPay)
         TextView tvFineEvacuationAmountToPay;
        @BindView(R.id.tvEvacuationStatus)
         TextView tvEvacuationStatus;
        @BindView(R.id.lnDelayFee)
        LinearLayout lnDelayFee;
        @BindView(R.id.tvDelayFee)
         TextView tvDelayFee;

        @BindView(R.id.tvDiscountPercentage)
         TextView tvDiscountPercentage;
        @BindView(R.id.lnDiscountPercentage)
         LinearLayout lnDiscountPercentage;
        @BindView(R.id.tvDiscountEndDate)
         TextView tvDiscountEndDate;
        @BindView(R.id.lnEvacuationFine)
         LinearLayout lnEvacuationFine;
        @BindView(R.id.lnPayEvacuationFine)
         LinearLayout lnPayEvacuationFine;
        @BindView(R.id.lnPayBaseFine)
         LinearLayout lnPayBaseFine;
        @BindView(R.id.lnSurcharge)
         LinearLayout lnSurcharge;
        @BindView(R.id.btnPayBaseAmont)
         Button btnPayBaseAmont;
        /**
         * Localized strings for the header title, the status texts, the discount row, the error
         * message and the lari suffix after every amount.
         */
        @BindString(R.string.payFine)
         String payFine;
        @BindString(R.string.fineResumed)
         String fineResumed;
        @BindString(R.string.discount)
         String discount;
        @BindString(R.string.until)
         String until;
        @BindString(R.string.cancelled)
         String cancelled;
        @BindString(R.string.finePaused)
         String finePaused;
        @BindString(R.string.paid)
         String paid;
        @BindString(R.string.unPaid)
         String unPaid;
        @BindString(R.string.symbol_lari)
         String symbol_lari;
        @BindString(R.string.error_occurred_try_later)
        String error_occurred_try_later;

        /**
         * Set only by a details response with non-null data; both pay handlers read it, so it
         * stays null until that response arrives.
         */
        private FineDetailsData detailsData;
        /**
         * -1 is the sentinel for no fine id; onCreate fetches details only when the extra gave
         * another value.
         */
        private Long currentFineId = -1L;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            currentFineId = getIntent().getLongExtra(FINE_ID, -1);
            // Without a valid id no request is made and the views keep their layout defaults.
            if (currentFineId != -1) {
                getFineDetailsById();
            }
        }
        @Override
        protected void onResume() {
            super.onResume();
            // pay disables this button when a payment starts; enabling it on every resume makes it
            // usable again when the activity returns to the foreground, e.g. after the page opened
            // by openInChrome.
            ButtonUtils.enableGreenButton(btnPayBaseAmont);
        }

        private void getFineDetailsById() {

            // A response with null data leaves the screen unchanged, and a failure is only logged,
            // so the views keep their layout text in both cases.
            PassApi.getPassApiInstance().getFineDetailsById(currentFineId, new RestCallback<ResponseResult<FineDetailsData>>() {
                @Override
                public void onResponse(ResponseResult<FineDetailsData> response) {
                    super.onResponse(response);
                    if (response.getData() != null) {
                        // Stored before setupUI runs because setupUI and the pay handlers read
                        // detailsData, not only the parameter.
                        detailsData = response.getData();
                        setupUI(detailsData);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    super.onFailure(t);
                    Log.e("error", t.getMessage() + " " + t.toString());
                }

                @Override
                public void onHandledFailure(String message) {
                    super.onHandledFailure(message);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }

        /**
         * Later blocks can override colours set by earlier ones, so their order matters: the
         * already-paid check colours the fine amount first, then the status block may replace that
         * colour.
         */
        private void setupUI(FineDetailsData details) {
            tvDetailsReportNumber.setText(details.getFineNo());
            tvFineDetailsDate.setText(Utils.getFormattedDate(details.getCreateDate(), "dd/MM/yyyy HH:mm"));
            tvFineDetailsCarModel.setText(details.getCar().getModelName());
            tvFineDetailsAddress.setText(details.getAddress());
            tvFineDetailsDescription.setText(details.getLaw().getDescription() != null ? details.getLaw().getDescription() : "");
            tvFineDetailsSask.setText(details.getLaw().article);
            // Shows the base amount only, without surcharge or payments made, e.g. 5000 shows as
            // 50 followed by the lari symbol.
            tvFineDetailsAmount.setText((details.getPayAmount() / 100) + symbol_lari);

            // A missing surcharge counts as 0 in the amount-to-pay sum below.
            Integer surcharge = 0;
            if(details.getSurcharge() != null) {
                surcharge = details.getSurcharge();
            }

            // With an active discount the discount amount replaces the whole sum; otherwise it is
            // pay amount plus surcharge minus already paid, e.g. (5000 + 1000 - 2000) / 100 = 40.
            if(details.getDiscount() != null && details.getDiscount()){
                tvFineDetailsAmountToPay.setText((details.getDiscountAmount() / 100) + symbol_lari);
            }else{
                tvFineDetailsAmountToPay.setText(((detailsData.getPayAmount() + surcharge-detailsData.getAlreadyPayed())/ 100) + symbol_lari);
            }

            // When anything was paid, the base amount turns green once payments cover it and red
            // otherwise, e.g. 5000 with 5000 paid leaves 0, green; with 2000 paid leaves 3000,
            // red. The surcharge is not part of this check.
            if(details.getAlreadyPayed() > 0){
                if((details.getPayAmount()-details.getAlreadyPayed()) <=0 ){
                    tvFineDetailsAmount.setTextColor(getResources().getColor(R.color.appGreen));
                }else{
                    tvFineDetailsAmount.setTextColor(getResources().getColor(R.color.red));
                }
            }

            // The surcharge row appears only for a non-null, non-zero surcharge.
            if(details.getSurcharge() != null && details.getSurcharge() != 0){

                tvSurcharge.setText((details.getSurcharge() / 100) + symbol_lari);
                lnSurcharge.setVisibility(View.VISIBLE);
            }
            // CURRENT and PAYED recolour the base amount only when nothing was paid, so the colour
            // from the check above survives a partial payment; FINE_PAUSED and FINE_RESUMED always
            // make it red. Any other status leaves the status text as laid out.
            if (details.getStatus() == FineStatusType.CURRENT.getStatus()) {
                if(details.getAlreadyPayed() <= 0) {
                    tvFineDetailsAmount.setTextColor(getResources().getColor(R.color.red));
                }
                tvFineDetailsStatus.setText(unPaid);
                tvFineDetailsStatus.setTextColor(getResources().getColor(R.color.red));
                tvFineDetailsAmountToPay.setTextColor(getResources().getColor(R.color.red));
            } else if (details.getStatus() == FineStatusType.PAYED.getStatus()) {
                // A paid fine hides the base payment row.
                lnPayBaseFine.setVisibility(View.GONE);
                tvFineDetailsStatus.setText(paid);
                if(details.getAlreadyPayed() <= 0) {
                    tvFineDetailsAmount.setTextColor(getResources().getColor(R.color.appGreen));
                }
                tvSurcharge.setTextColor(getResources().getColor(R.color.appGreen));
            } else if (details.getStatus() == FineStatusType.FINE_PAUSED.getStatus()) {
                tvFineDetailsStatus.setText(finePaused);
                tvFineDetailsAmount.setTextColor(getResources().getColor(R.color.red));
                tvFineDetailsStatus.setTextColor(getResources().getColor(R.color.red));
                tvFineDetailsAmountToPay.setTextColor(getResources().getColor(R.color.red));
            }else if (details.getStatus() == FineStatusType.FINE_RESUMED.getStatus()) {
                tvFineDetailsStatus.setText(fineResumed);
                tvFineDetailsAmount.setTextColor(getResources().getColor(R.color.red));
                tvFineDetailsStatus.setTextColor(getResources().getColor(R.color.red));
                tvFineDetailsAmountToPay.setTextColor(getResources().getColor(R.color.red));
            }

            // The discount row shows the discount text, then on a second line the end date
            // followed by the until text, and the percentage with a percent sign.
            if (details.getDiscount() != null && details.getDiscount()) {
                String endDate = DateUtil.dateWithDash(details.getDiscountEndDate());
                String discountText = discount + "\n" + endDate + until;
                tvDiscountEndDate.setText(discountText);
                tvDiscountPercentage.setText(details.getDiscountPercentage() +"%");
                lnDiscountPercentage.setVisibility(View.VISIBLE);
            }

            // The evacuation part is filled only when the fine has one; most fields are set only
            // when their value is non-null, so a missing value leaves the layout text.
            if (details.getEvacuation() != null) {
                Log.e("Evacuation",details.getEvacuation()+" ");
                Evacuation evacuation = details.getEvacuation();
                if (evacuation.getBaseLocation() != null && evacuation.getBaseLocation().getAddress() != null ) {
                    tvFineDetailsEvacuationAddress.setText(evacuation.getBaseLocation().getAddress());
                }
                if (evacuation.getPaymentAmount() != null) {
                    tvFineDetailsEvacuationPrice.setText((evacuation.getPaymentAmount() / 100) + symbol_lari);
                }
                // Same colour rule as the base amount: green once payments cover the evacuation
                // price, red while something is left.
                if (evacuation.getAlreadyPayed() != null && evacuation.getAlreadyPayed() > 0) {
                    if((evacuation.getPaymentAmount()-evacuation.getAlreadyPayed()) <=0 ){
                        tvFineDetailsEvacuationPrice.setTextColor(getResources().getColor(R.color.appGreen));
                    }else{
                        tvFineDetailsEvacuationPrice.setTextColor(getResources().getColor(R.color.red));
                    }
                }
                if (evacuation.getCreateDate() != null) {
                    tvFineDetailsTimeLimit.setText(Utils.getFormattedDate(evacuation.getCreateDate(), "dd/MM/yyyy HH:mm"));
                }

                // The delay fee row appears only for a non-null, non-zero keep amount.
                if(evacuation.getKeepAmount() != null && evacuation.getKeepAmount() != 0){

                    tvDelayFee.setText((details.getEvacuation().getKeepAmount() / 100) + symbol_lari);
                    lnDelayFee.setVisibility(View.VISIBLE);
                }

                // For a paid evacuation lnEvacuationFine is made invisible, still taking its
                // space, lnPayEvacuationFine is shown, and the status and delay fee turn green.
                if (evacuation.getStatus() != null && Objects.equals(evacuation.getStatus(), FineStatusType.PAYED.getStatus())){
                    lnEvacuationFine.setVisibility(View.INVISIBLE);
                    lnPayEvacuationFine.setVisibility(View.VISIBLE);
                    tvEvacuationStatus.setTextColor(getResources().getColor(R.color.appGreen));
                    tvEvacuationStatus.setText(paid);
                    // The price turns green here only when the recorded payment is zero or less;
                    // with a positive payment the colour from the coverage check stays.
                    if(evacuation.getAlreadyPayed() != null &&  evacuation.getAlreadyPayed() <= 0) {
                        tvFineDetailsEvacuationPrice.setTextColor(getResources().getColor(R.color.appGreen));
                    }
                   tvDelayFee.setTextColor(getResources().getColor(R.color.appGreen));

                } else if(evacuation.getStatus() != null && Objects.equals(evacuation.getStatus(), FineStatusType.CURRENT.getStatus())){

                    // Evacuation amount to pay is payment + keep - already paid, e.g. (8000 + 2000
                    // - 0) / 100 = 100. A missing keep amount or already-paid counts as 0.
                    tvFineEvacuationAmountToPay.setText(((detailsData.getEvacuation().getPaymentAmount()+
                                                          (detailsData.getEvacuation().getKeepAmount() != null ? detailsData.getEvacuation().getKeepAmount() : 0)-
                                                          (detailsData.getEvacuation().getAlreadyPayed() != null ? detailsData.getEvacuation().getAlreadyPayed() : 0))/ 100) + symbol_lari);

                    // An unpaid evacuation leaves lnEvacuationFine as laid out and shows its
                    // status and delay fee in red.
                    lnPayEvacuationFine.setVisibility(View.VISIBLE);
                    tvEvacuationStatus.setText(unPaid);
                    tvEvacuationStatus.setTextColor(getResources().getColor(R.color.red));
                    tvDelayFee.setTextColor(getResources().getColor(R.color.red));

                    if(evacuation.getAlreadyPayed() != null && evacuation.getAlreadyPayed() <= 0 ){
                        tvFineDetailsEvacuationPrice.setTextColor(getResources().getColor(R.color.red));
                    }

                } else if( evacuation.getStatus() != null  && evacuation.getStatus().equals(FineStatusType.FINE_CANCELED.getStatus())){
                    // A cancelled evacuation is laid out like a paid one but with the cancelled
                    // text; the status colour is not set here, while the delay fee turns red.
                    lnEvacuationFine.setVisibility(View.INVISIBLE);
                    lnPayEvacuationFine.setVisibility(View.VISIBLE);
                    tvEvacuationStatus.setText(cancelled);
                    tvDelayFee.setTextColor(getResources().getColor(R.color.red));
                    if(evacuation.getAlreadyPayed() != null && evacuation.getAlreadyPayed() <= 0) {
                        tvFineDetailsEvacuationPrice.setTextColor(getResources().getColor(R.color.red));
                    }
                }
            }
        }

        /**
         * Builds the base-fine payment: one item whose id joins fine number and car number with a
         * slash, e.g. 123 and AB give 123/AB, and whose amount is sent as text.
         */
        private void payBaseAmount(String fineNo, String carGovNumber, Long amount) {
            List<TransactionItem> items = new ArrayList<>();
            String transactionId = fineNo.concat("/").concat(carGovNumber);
            items.add(new TransactionItem(
                    "TBPARK_PEN",
                    transactionId,
                    amount.toString(),
                    null
            ));
            // Apart from the item, the body has the same fields as the one payEvacuation builds,
            // so both payments go through pay alike.
            PassPaymentRequestBody requestBody = new PassPaymentRequestBody(
                    "TBIL_PARK",
                    "ucc",
                    items,
                    "ge",
                    "ge.msda.parking://main",
                    null
            );

            pay(requestBody);

        }

        /**
         * Nothing happens while detailsData is still null, that is before the details response
         * arrives or when it carried no data.
         */
        @OnClick(R.id.btnPayBaseAmont)
        void payBaseAmount() {
            Log.e("Payment",detailsData+" mmmmmmmmmmm");

            if (detailsData != null) {
                Integer surcharge = 0;
                if(detailsData.getSurcharge() != null) {
                    surcharge = detailsData.getSurcharge();
                }
                // Uses the same amounts as the amount-to-pay text: the discount amount with a
                // discount, else e.g. (5000 + 0 - 0) / 100 = 50.
                Integer amountToPay = detailsData.getDiscount() != null && detailsData.getDiscount() ? detailsData.getDiscountAmount() / 100
                        : (detailsData.getPayAmount() + surcharge - detailsData.getAlreadyPayed())/100;

                // The integer amount, already divided by 100, is widened to long for the request.
                payBaseAmount(detailsData.getFineNo(), detailsData.getCar().getCarNo(), amountToPay.longValue());
            }
        }

        /**
         * Builds the evacuation item like the base one, with the evacuation number in the id and
         * its own item code.
         */
        private void payEvacuation(String evacuationNumber, String carGovNumber, Long evAmount) {
            List<TransactionItem> items = new ArrayList<>();
            String transactionId = evacuationNumber.concat("/").concat(carGovNumber);
            items.add(new TransactionItem(
                    "TBPARK_EV",
                    transactionId,
                    evAmount.toString(),
                    null
            ));
            PassPaymentRequestBody requestBody = new PassPaymentRequestBody(
                    "TBIL_PARK",
                    "ucc",
                    items,
                    "ge",
                    "ge.msda.parking://main",
                    null
            );

            pay(requestBody);
        }

        /**
         * The sum matches the amount-to-pay text shown for a current evacuation, e.g. (8000 + 2000
         * - 3000) / 100 = 70.
         */
        @OnClick(R.id.btnPayEvacuationAmont)
        void payEvacuation() {

            // Pays only when the fine has an evacuation. A missing keep amount or already-paid
            // counts as 0.
            if (detailsData.getEvacuation() != null) {

                Integer evacuationAmount = (detailsData.getEvacuation().getPaymentAmount() +
                                            (detailsData.getEvacuation().getKeepAmount() != null ? detailsData.getEvacuation().getKeepAmount() : 0) -
                                            (detailsData.getEvacuation().getAlreadyPayed() != null ? detailsData.getEvacuation().getAlreadyPayed() : 0))/100;

                payEvacuation(detailsData.getEvacuation().getEvacuationNo(), detailsData.getCar().getCarNo(), evacuationAmount.longValue());
            }
        }



        /**
         * Disables the base pay button while the request runs. On a failure the button is
         * re-enabled and an error shown; on success it stays disabled until onResume, and a
         * non-null reply string is passed to openInChrome.
         */
        private void pay(PassPaymentRequestBody requestBody) {
            ButtonUtils.disableGreenButton(btnPayBaseAmont);
            PassApi.getPassApiInstance().payment(requestBody, new RestCallback<String>() {
                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    Log.e("PAYMENT", "200 " + response);
                    if (response != null) {
                        openInChrome(response);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    super.onFailure(t);
                    ButtonUtils.enableGreenButton(btnPayBaseAmont);
                    // Unhandled failures show the generic error text; handled ones below show the
                    // message that came with them.
                    Alerter.ourInstance.showErrorMessage(error_occurred_try_later);
                }

                @Override
                public void onHandledFailure(String message) {
                    super.onHandledFailure(message);
                    ButtonUtils.enableGreenButton(btnPayBaseAmont);
                    showErrorMessage(message);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }

        @Override
        protected HeaderResource getHeaderParams() {
            // The header shows the payFine title and uses Header.CLOSE_FINISH.
            return new HeaderResource(payFine, Header.CLOSE_FINISH);
        }

        @Override
        protected int getLayoutResourceId() {
            return R.layout.activity_fine_detail;
        }
}
