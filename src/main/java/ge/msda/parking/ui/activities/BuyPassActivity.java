/*
 * Runs the screen where a parking pass is bought for a vehicle. onCreate shows the pass type taken
 * from the intent, and it prefills the form when PassFragment already holds card data. The search
 * button runs checkGovNumberAndCards, and its response goes through setupUserAndCarResponse. On
 * the search path that method only shows the car's permit status. On the buy path, with the permit
 * granted, it calls buyPassApi, which posts the payment and hands the returned string to
 * openInChrome. Input listeners re-check the fields and call reload, which uses the shared
 * dataIsDrawn flag to drop any shown result once the input changes.
 */
package ge.msda.parking.ui.activities;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.api.passapi.PassApi;
import ge.msda.parking.core.request.PassPaymentRequestBody;
import ge.msda.parking.core.request.TransactionItem;
import ge.msda.parking.core.response.ActiveCardData;
import ge.msda.parking.core.response.CardType;
import ge.msda.parking.core.response.ResponseResult;
import ge.msda.parking.core.response.SmsSubscribeCkeckResponse;
import ge.msda.parking.rx.ui.RxAuthorUtils;
import ge.msda.parking.ui.fragments.PassFragment;
import ge.msda.parking.ui.utils.uiUtil.Alerter;
import ge.msda.parking.ui.utils.uiUtil.ButtonUtils;
import ge.msda.parking.ui.utils.uiUtil.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class BuyPassActivity extends BaseActivity {

    @BindString(R.string.parkingPass)
    String parkingPass;
    @BindString(R.string.zonalHourly)
    String zonalHourly;
    @BindString(R.string.vehicle)
    String vehicle;
    @BindString(R.string.error_occurred_try_later)
    String error_occurred_try_later;
    @BindString(R.string.carNotFound)
    String carNotFound;
    @BindString(R.string.notTransit)
    String notTransit;
    @BindString(R.string.buyPass)
    String buyPass;
    @BindString(R.string.includesParkingToo)
    String includesParkingToo;
    @BindView(R.id.tvDuration)
    protected TextView tvDuration;
    @BindView(R.id.tvPrice)
    protected TextView tvPrice;
    @BindView(R.id.cbBuyIsTransit)
    CheckBox checkBoxIsTransit;
    @BindView(R.id.btnBuyPass)
    Button btnBuyPass;
    @BindView(R.id.btnDataSearch)
    Button btnDataSearch;
    @BindView(R.id.tvType)
    protected TextView tvType;
    @BindView(R.id.tvDescription)
    protected TextView tvDescription;
    @BindView(R.id.flPassCard)
    protected FrameLayout bgToChange;
    @BindView(R.id.tvBuyCarNumber)
    TextView tvBuyCarNumber;
    @BindView(R.id.cbSmsSubscribe)
    CheckBox cbSmsSubscribe;
    @BindView(R.id.lnBuyResults)
    LinearLayout lnBuyResults;
    @BindView(R.id.lnSmsSubscribeCheckbox)
    LinearLayout lnSmsSubscribeCheckbox;
    @BindView(R.id.lnSmsAlert)
    LinearLayout lnSmsAlert;
    @BindView(R.id.tvFillFields)
    TextView tvFillFields;
    @BindView(R.id.tvBuyCarPassDescription)
    TextView tvBuyCarPassDescription;
    @BindView(R.id.tvBuyNoCarFound)
    TextView tvBuyNoCarFound;
    @BindView(R.id.etBuyCarGovNumber)
    TextInputEditText buyCarGovNumber;
    @BindView(R.id.etBuyUserPersonNumber)
    TextInputEditText buyUserPersonInputEditText;
    @BindView(R.id.tvSmsAlertDesc)
    TextView tvSmsAlertDesc;
    @BindView(R.id.buy_pass_progress_bar)
    ProgressBar buyPassProgressBar;
    @BindView(R.id.tilBuyUserPersonalData)
    TextInputLayout tilBuyUserData;

    /**
     * Pass type unwrapped from the SELECTED_PASS extra; read later for the zone flag, the price
     * and the transaction item.
     */
    private CardType type;
    /**
     * Card data taken from PassFragment when the screen opens with a car already known.
     */
    private ActiveCardData active;
    /**
     * True once a search result or error message is on screen; reload() resets the layout only
     * while this is set, then clears it so further keystrokes skip the reset.
     */
    private Boolean dataIsDrawn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners are attached before the fields are prefilled below, so the setText and
        // setChecked calls there also run the watchers and the checkbox listener.
        setupInputListeners();

        /// Disabling Buttons For Ui

       ViewUtils.disableViews(btnBuyPass);
       ButtonUtils.disableGreenButton(btnBuyPass);
       ViewUtils.disableViews(btnDataSearch);
       ButtonUtils.disableGreenButton(btnDataSearch);


        if (Parcels.unwrap(getIntent().getParcelableExtra("SELECTED_PASS")) != null) {
            type = Parcels.unwrap(getIntent().getParcelableExtra("SELECTED_PASS"));

            // The current language "ka" selects the Georgian short name; any other language uses
            // the English one.
            if (App.getInstance().getCurrentLanguage().equals("ka")) {
                tvDuration.setText(type.shortName);
            } else {
                tvDuration.setText(type.shortNameEng);
            }

            tvType.setText(parkingPass);
            // Shows the stored price divided by 100, followed by the lari sign.
            tvPrice.setText(type.price / 100 + "\u20be");

            // Zonal cards (forZoneParking 1) get the zonal-hourly label and a fixed note; other
            // cards show their own description in the current language.
            if (type.forZoneParking == 1) {
                tvType.setText(zonalHourly);
                tvDescription.setText(includesParkingToo);
            } else {
                tvType.setText(parkingPass);
                if(App.getInstance().getCurrentLanguage().equals("ka")) {
                    tvDescription.setText(type.description);
                } else {
                    tvDescription.setText(type.getDescriptionEng());
                }
            }


            final String color;
            // Color.parseColor accepts #RRGGBB (7 characters) or #AARRGGBB (9), so an 8-character
            // value is cut to its first 7. For example, "#A1B2C3F" becomes "#A1B2C3".
            if (type.cardColor.length() == 8) {
                color = type.cardColor.substring(0, 7);
            } else {
                color = type.cardColor;
            }
            // The shape resource is set first, so getBackground returns a GradientDrawable whose
            // fill can be recoloured.
            bgToChange.setBackgroundResource(R.drawable.bg_rounded_8_line);
            GradientDrawable background = (GradientDrawable) bgToChange.getBackground();
            background.setColor(Color.parseColor(color));

            // Cards with forZoneParking 0 get a translucent fill: alpha 95 out of 255.
            if(type.forZoneParking == 0) {
                background.setAlpha(95);
            }

            // On non-zonal cards the texts reuse the card colour, so they stay readable on the
            // pale fill.
            if (type.forZoneParking != 1) {
                tvDuration.setTextColor(Color.parseColor(color));
                tvPrice.setTextColor(Color.parseColor(color));
                tvType.setTextColor(Color.parseColor(color));
                tvDescription.setTextColor(Color.parseColor(color));
            }
        }

        // Non-null data means a car is already known, so the form is prefilled and the buy button
        // replaces the search button.
        if (PassFragment.getActiveCardData() != null) {
            active = PassFragment.getActiveCardData();
            if (active.getData() != null) {
                checkSmsActive(active.getData().getCarNo());
                buyCarGovNumber.setText(active.getData().carNo);
            }
            // A missing or empty owner code is treated as a transit car: the personal-number field
            // is disabled and the transit box is ticked.
            if (active.getOwnerCode() == null || active.getOwnerCode().equals("")) {
                ViewUtils.disableViews(tilBuyUserData);
                checkBoxIsTransit.setChecked(true);
            } else {
                buyUserPersonInputEditText.setText(active.getOwnerCode());
            }

            // Passing true makes setupUserAndCarResponse only draw the status, so opening the
            // screen never starts a payment.
            if (active.getData() != null) {
                setupUserAndCarResponse(active, true);
            } else if(active.getMessage() != null) {
                setupErrorMessageLayout(active.getMessage(), active.getMessageKeyword());
            }

            btnDataSearch.setVisibility(View.GONE);
            btnBuyPass.setVisibility(View.VISIBLE);
        } else {
            btnBuyPass.setVisibility(View.GONE);
            btnDataSearch.setVisibility(View.VISIBLE);


        }
    }

    /**
     * Returns the screen to the search state by hiding the SMS rows and swapping the buy button
     * for the search button; called from reload.
     */
    private void switchButtons() {
        lnSmsSubscribeCheckbox.setVisibility(View.GONE);
        lnSmsAlert.setVisibility(View.GONE);
        btnBuyPass.setVisibility(View.GONE);
        btnDataSearch.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_buy_pass;
    }


    @Override
    protected HeaderResource getHeaderParams() {
        return new HeaderResource(buyPass, Header.CLOSE_BACK);
    }

    /**
     * Asks the server whether the car has SMS alerts; the 41 is passed as is. A subscribed car
     * gets the alert row with the server's message. Otherwise the opt-in checkbox appears, and its
     * state goes into the payment body. Failures only defer to the base callback, so neither row
     * appears.
     */
    private void checkSmsActive(String carNo) {
        PassApi.getPassApiInstance().smsCheck(carNo, 41, App.getInstance().getCurrentLanguage(), new RestCallback<ResponseResult<SmsSubscribeCkeckResponse>>() {
            @Override
            public void onResponse(ResponseResult<SmsSubscribeCkeckResponse> response) {
                super.onResponse(response);

                if (response.getData() != null) {
                    if (response.getData().getSubscribed()) {
                        lnSmsAlert.setVisibility(View.VISIBLE);
                        tvSmsAlertDesc.setText(response.getData().getMessage());
                    } else {
                        lnSmsSubscribeCheckbox.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);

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
     * true sends the search through the status-only path of setupUserAndCarResponse.
     */
    @OnClick({R.id.btnDataSearch})
    void onSearchClick() {
      checkInputAndBuyCard(true);
    }

    /**
     * Tapping the background closes the keyboard.
     */
    @OnClick({R.id.container})
    void onScreenClick() {
        hideKeyboard(tvDescription);
    }

    /**
     * false lets setupUserAndCarResponse go on to payment when the car's permit is granted.
     */
    @OnClick({R.id.btnBuyPass})
    void checkUserData() {

        checkInputAndBuyCard(false);

    }

    /**
     * Reads the form and checks the car and owner on the server. dataFromPrev is passed unchanged
     * to setupUserAndCarResponse.
     */
    private void checkInputAndBuyCard(final Boolean dataFromPrev) {

        String govCarNumber = "", govUserPersonNumber = null;
        int isTransit = 0;

        // The buy button stays disabled during the request. Each failure callback re-enables it,
        // and onFinish hides the progress bar on every outcome.
        buyPassProgressBar.setVisibility(View.VISIBLE);

        ViewUtils.disableViews(btnBuyPass);
        ButtonUtils.disableGreenButton(btnBuyPass);

        // Both numbers are upper-cased. In transit mode the personal number stays null and
        // isTransit is 1.
        if (checkBoxIsTransit.isChecked()) {
            govCarNumber = buyCarGovNumber.getText().toString().toUpperCase();
            isTransit = 1;
        } else {
            isTransit = 0;
            govCarNumber = buyCarGovNumber.getText().toString().toUpperCase();
            govUserPersonNumber = buyUserPersonInputEditText.getText().toString().toUpperCase();
        }
        Log.e("BuyPass","oooooooooooooooo");

        PassApi.getPassApiInstance().checkGovNumberAndCards(govCarNumber, govUserPersonNumber, isTransit, App.getInstance().getCurrentLanguage(), new RestCallback<ActiveCardData>() {
            @Override
            public void onResponse(ActiveCardData response) {
                super.onResponse(response);
                // With car data, the result is drawn and the buy button replaces the search
                // button.
                if (response.getData() != null) {
                    setupUserAndCarResponse(response, dataFromPrev);
                    btnDataSearch.setVisibility(View.GONE);
                    btnBuyPass.setVisibility(View.VISIBLE);
                } else if(response.getMessage() != null) {
                    // setupErrorMessageLayout disables the buy button, so it is re-enabled after
                    // that call and ends enabled.
                    setupErrorMessageLayout(response.getMessage(), response.getMessageKeyword());
                    dataIsDrawn = true;
                    ViewUtils.enableViews(btnBuyPass);
                    ButtonUtils.enableBlueButton(btnBuyPass);
                }
            }

            @Override
            public void onHandledFailure(String message) {
                super.onHandledFailure(message);
                ViewUtils.enableViews(btnBuyPass);
                ButtonUtils.enableBlueButton(btnBuyPass);
                showErrorMessage(message);
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                ViewUtils.enableViews(btnBuyPass);
                ButtonUtils.enableBlueButton(btnBuyPass);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                buyPassProgressBar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Marks results as drawn. The search path only updates the bottom layout. The buy path blocks
     * a non-zonal pass for a car limited to zone cards, shows the permit message when the permit
     * is refused, and pays otherwise.
     */
    private void setupUserAndCarResponse(ActiveCardData data, Boolean dataFromPreviousPage) {
        dataIsDrawn = true;
        hideKeyboard(tvDescription);

        if (dataFromPreviousPage) {
            setupBottomMessageLayout(data);
        } else {
            // getOnlyZoneCardStatus is a nullable Boolean, so null counts as false here.
            if (type.forZoneParking == 0 && data.getData().getOnlyZoneCardStatus() != null && data.getData().getOnlyZoneCardStatus()) {
                ViewUtils.disableViews(btnBuyPass);
                ButtonUtils.disableGreenButton(btnBuyPass);
                ViewUtils.disableViews(btnDataSearch);
                ButtonUtils.disableGreenButton(btnDataSearch);

                setupDescriptionMsg(data);
            } else {
                if (!data.getData().isPermitStatus()) {
                    setupBottomMessageLayout(data);
                } else if (data.getData().isPermitStatus()) {
                    buyPassApi();
                }
            }
        }
    }

    /**
     * Uses the same blocking rule as setupUserAndCarResponse, plus a refused permit. A blocked car
     * gets both buttons disabled and the permit message. An allowed car gets both buttons enabled
     * and a check of its SMS status, using the car number as typed (not upper-cased).
     */
    private void setupBottomMessageLayout(ActiveCardData data) {
        if ((type.forZoneParking == 0 && data.getData().getOnlyZoneCardStatus() != null && data.getData().getOnlyZoneCardStatus()) || !data.getData().isPermitStatus()) {
            ViewUtils.disableViews(btnBuyPass);
            ButtonUtils.disableGreenButton(btnBuyPass);
            ViewUtils.disableViews(btnDataSearch);
            ButtonUtils.disableGreenButton(btnDataSearch);
            setupDescriptionMsg(data);
        } else {
            ViewUtils.enableViews(btnBuyPass);
            ButtonUtils.enableBlueButton(btnBuyPass);
            ViewUtils.enableViews(btnDataSearch);
            ButtonUtils.enableGreenButton(btnDataSearch);
            checkSmsActive(buyCarGovNumber.getText().toString());
        }
    }

    /**
     * Hides the placeholder and the not-found text. The results panel is shown only when the
     * server sent a permit message; otherwise the description is hidden.
     */
    private void setupDescriptionMsg(ActiveCardData data) {
        tvFillFields.setVisibility(View.GONE);
        tvBuyNoCarFound.setVisibility(View.GONE);
        if (data.getData().getPermitMessage() != null) {

            tvBuyCarPassDescription.setText(data.getData().getPermitMessage());
            tvBuyCarPassDescription.setVisibility(View.VISIBLE);
            lnBuyResults.setVisibility(View.VISIBLE);
        } else {
            tvBuyCarPassDescription.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the results with a single error line and disables both buttons.
     */
    private void setupErrorMessageLayout(String message, String keyword) {
        lnBuyResults.setVisibility(View.VISIBLE);
        tvFillFields.setVisibility(View.GONE);
        tvBuyCarNumber.setVisibility(View.GONE);
        tvBuyCarPassDescription.setVisibility(View.GONE);
        lnSmsSubscribeCheckbox.setVisibility(View.GONE);
        tvBuyNoCarFound.setVisibility(View.VISIBLE);

        ViewUtils.disableViews(btnBuyPass);
        ButtonUtils.disableGreenButton(btnBuyPass);
        ViewUtils.disableViews(btnDataSearch);
        ButtonUtils.disableGreenButton(btnDataSearch);


        // Two known keywords map to local strings; any other keyword shows the server's message
        // text.
        if (keyword.equals("carNotFound")) {
            tvBuyNoCarFound.setText(carNotFound);
        } else if (keyword.equals("carIsNotTransit")) {
            tvBuyNoCarFound.setText(notTransit);
        } else {
            tvBuyNoCarFound.setText(message);
        }
    }

    /**
     * Builds a payment for one transaction item and posts it. A non-null response string is passed
     * to openInChrome. Failures re-enable the buy button: a handled failure shows the server
     * message, and any other failure shows a generic error.
     */
    private void buyPassApi() {

        buyPassProgressBar.setVisibility(View.VISIBLE);

        List<TransactionItem> transactionItems = new ArrayList<>();

        // getPrice() divided by 100 is integer division, so 2550 becomes 25 and is sent as the
        // string "25".
        Long price = type.getPrice() / 100;
        String personCode;

        // An empty personal number is sent as null rather than as an empty string.
        if(!buyUserPersonInputEditText.getText().toString().equals("")) {
            personCode = buyUserPersonInputEditText.getText().toString();
        } else {
            personCode = null;
        }

        transactionItems.add(new TransactionItem("TBPPERMOTH", buyCarGovNumber.getText().toString(),
                price.toString(), checkBoxIsTransit.isChecked(), type, personCode));

        // Request constants are fixed, including the app return address. The SMS checkbox state
        // subscribes the car to alerts.
        PassPaymentRequestBody passPaymentRequestBody = new PassPaymentRequestBody("TBIL_PARK",
                "ucc", transactionItems, "ge", "ge.msda.parking://buypass", cbSmsSubscribe.isChecked());

        PassApi.getPassApiInstance().payment(passPaymentRequestBody, new RestCallback<String>() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                Log.e("PAYMENT", "200 " + response);
                if (response != null) {
                    openInChrome(response);
                }
            }

            @Override
            public void onHandledFailure(String message) {
                super.onHandledFailure(message);
                ViewUtils.enableViews(btnBuyPass);
                ButtonUtils.enableBlueButton(btnBuyPass);
                showErrorMessage(message);
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                ViewUtils.enableViews(btnBuyPass);
                ButtonUtils.enableBlueButton(btnBuyPass);
                Alerter.ourInstance.showErrorMessage(error_occurred_try_later);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                buyPassProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Resets the form to its initial empty state. Clearing the fields runs their watchers first,
     * so the explicit disables below decide the final button state.
     */
    @OnClick({R.id.btnClose})
    void reloadPage() {

        buyCarGovNumber.setText("");
        buyUserPersonInputEditText.setText("");

        lnBuyResults.setVisibility(View.VISIBLE);
        tvFillFields.setVisibility(View.VISIBLE);
        tvBuyNoCarFound.setVisibility(View.GONE);
        tvBuyCarNumber.setVisibility(View.GONE);
        tvBuyCarPassDescription.setVisibility(View.GONE);
        checkBoxIsTransit.setChecked(false);

        ViewUtils.disableViews(btnBuyPass);
        ButtonUtils.disableGreenButton(btnBuyPass);

        ViewUtils.disableViews(btnDataSearch);
        ButtonUtils.disableGreenButton(btnDataSearch);

        btnBuyPass.setVisibility(View.GONE);
        btnDataSearch.setVisibility(View.VISIBLE);

        lnSmsSubscribeCheckbox.setVisibility(View.GONE);

        buyCarGovNumber.requestFocus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Does nothing unless results are shown. Otherwise it returns to the search state and brings
     * back the fill-fields hint.
     */
    private void reload() {

        if (dataIsDrawn) {
            dataIsDrawn = false;

            switchButtons();
            tvBuyNoCarFound.setVisibility(View.GONE);
            tvBuyCarNumber.setVisibility(View.GONE);
            tvFillFields.setVisibility(View.VISIBLE);

        }
    }


    private void setupInputListeners() {

        checkBoxIsTransit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Clears any shown result before the new checkbox state is validated.
                reload();

                if (isChecked) {

                    // Clearing the personal number also fires its watcher. In transit mode that
                    // watcher skips its disable branch, so it does not undo the enable below.
                    buyUserPersonInputEditText.setText("");
                    ViewUtils.disableViews(tilBuyUserData);

                    // In transit mode, a car number that passes the CAR_NUMBER check is enough to
                    // search.
                    if(buyCarGovNumber.getText() != null && RxAuthorUtils.authCheck(buyCarGovNumber.getText().toString(),  RxAuthorUtils.InputType.CAR_NUMBER)) {
                        ButtonUtils.enableGreenButton(btnDataSearch);
                        ViewUtils.enableViews(btnDataSearch);
                        lnBuyResults.setVisibility(View.GONE);
                    }

                } else {
                    ViewUtils.enableViews(tilBuyUserData);
                    // Leaving transit mode disables search when the car number is empty or the
                    // personal number is shorter than 8 characters. The watchers enable search
                    // only above 8 characters.
                    if((buyCarGovNumber.getText() != null && buyCarGovNumber.getText().toString().isEmpty()) || (buyUserPersonInputEditText.getText() != null && buyUserPersonInputEditText.getText().toString().length() < 8)) {
                        ButtonUtils.disableGreenButton(btnDataSearch);
                        ViewUtils.disableViews(btnDataSearch);
                        lnBuyResults.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        buyCarGovNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence carNumber, int start, int before, int count) {
                reload();

                // && binds tighter than ||, so search is enabled for a valid car number with a
                // personal number longer than 8 characters, or for any non-empty car number in
                // transit mode. For example, "AB" with transit ticked enables search.
                if (RxAuthorUtils.authCheck(carNumber.toString(), RxAuthorUtils.InputType.CAR_NUMBER) && buyUserPersonInputEditText.getText() != null &&  buyUserPersonInputEditText.getText().toString().length() > 8 || carNumber.length() > 0 && checkBoxIsTransit.isChecked()) {
                    ButtonUtils.enableGreenButton(btnDataSearch);
                    ViewUtils.enableViews(btnDataSearch);
                    lnBuyResults.setVisibility(View.GONE);

                } else {
                    ButtonUtils.disableGreenButton(btnDataSearch);
                    ViewUtils.disableViews(btnDataSearch);
                    lnBuyResults.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        buyUserPersonInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence personNumber, int start, int before, int count) {

                // A personal number longer than 8 characters, with a valid car number, enables
                // search. Otherwise search is disabled only outside transit mode, and in transit
                // mode reload is skipped.
                if(personNumber.length() > 8 && buyCarGovNumber.getText() != null && RxAuthorUtils.authCheck(buyCarGovNumber.getText().toString(), RxAuthorUtils.InputType.CAR_NUMBER)) {
                    ButtonUtils.enableGreenButton(btnDataSearch);
                    ViewUtils.enableViews(btnDataSearch);
                    lnBuyResults.setVisibility(View.GONE);
                    reload();

                } else if(!checkBoxIsTransit.isChecked()) {
                    ButtonUtils.disableGreenButton(btnDataSearch);
                    ViewUtils.disableViews(btnDataSearch);
                    lnBuyResults.setVisibility(View.VISIBLE);
                    reload();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }



}
