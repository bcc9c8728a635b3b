/*
 * Screen for topping up the parking wallet balance, either through a payment page opened in the
 * browser or by charging a saved card. onCreate loads the saved cards into a list that supports
 * tap-to-pay and swipe-to-delete. If the screen was opened from a URI carrying paymentId, onCreate
 * also looks up that payment so the card used can be offered for saving. A saved-card payment goes
 * onItemClick, payWithCard, checkPaymentStatus, and repeats getPaymentById while the status is
 * WAITING. The static addNewCard flag decides whether a looked-up payment goes to checkAndSave or
 * to checkPaymentStatus, and paymentInProcess locks the input while a request is running.
 */
package ge.msda.parking.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.api.utils.Provider;
import ge.msda.parking.core.response.ActivatedCardResponse;
import ge.msda.parking.core.response.CreditCard;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.core.response.PageUrl;
import ge.msda.parking.core.response.PayWithCardResponse;
import ge.msda.parking.ui.adapters.CardListAdapter;
import ge.msda.parking.ui.adapters.callbacks.SwipeToDeleteCallback;

import java.util.List;

/**
 * Acts as the listener for card taps from CardListAdapter and for swipes from
 * SwipeToDeleteCallback, so list gestures land in onItemClick and itemSwiped.
 */
public final class BankActivity extends BaseActivity implements CardListAdapter.OnItemClickListener, SwipeToDeleteCallback.OnItemSwipeToDelete {
    @BindArray(R.array.banks)
    String[] banks;

    /**
     * The string fields are filled from resources by the view binding and used as dialog, toast
     * and header text below.
     */
    @BindString(R.string.enter_amount)
    String enterAmount;

    @BindString(R.string.add_balance)
    String addBalance;

    @BindString(R.string.yes)
    String yes;

    @BindString(R.string.no)
    String no;

    @BindString(R.string.payWithCardQuestion)
    String payQuestion;

    @BindString(R.string.errorDuringPay)
    String errorDuringPay;

    @BindString(R.string.successfulPayment)
    String successfulPayment;

    @BindString(R.string.saveCardQuestion)
    String saveCardQuestion;

    @BindString(R.string.errorAddingCard)
    String errorAddingCard;

    @BindString(R.string.cardAdded)
    String cardAdded;

    @BindString(R.string.deleteCard)
    String deleteCard;

    /**
     * Both payment paths read the amount from here with Integer.parseInt, and
     * paymentInProcess(false) empties it.
     */
    @BindView(R.id.amount)
    EditText amountTextView;

    @BindView(R.id.bank_balance)
    TextView bankBalance;

    @BindView(R.id.bank_input)
    ConstraintLayout bankInput;

    @BindView(R.id.payByCard)
    LinearLayout payByCard;

    @BindView(R.id.cardListContainer)
    FrameLayout cardListContainer;

    @BindView(R.id.cardRecyclerView)
    RecyclerView cardRecyclerView;

    @BindView(R.id.bank_progress_bar)
    ProgressBar bankProgressBar;

    @BindView(R.id.disableView)
    View disableView;

    private Provider provider;
    private CardListAdapter cardListAdapter;
    /**
     * Static, so it outlives this instance. The browser-payment path finishes this activity, and
     * the bank's redirect opens a new one. It is set only when a deep link carries paymentId. It
     * is cleared on lookup failure, on a rejected or other deep-link status, on a rejected card
     * payment, on declining to save, and in the activation onFinish.
     */
    private static Boolean addNewCard = false;

    /**
     * Stays null until the first non-empty card response in init. Adapter positions passed to
     * onItemClick and itemSwiped are used directly as indexes into this list.
     */
    List<CreditCard> cards;
    /**
     * Copied from the FILL_BALANCE extra. Together with isSuccessfulPayment, it decides whether
     * leaving the screen reports a result to the caller.
     */
    private Boolean fillBalanceFromStartParking = false;

    /**
     * Set to true only by the OK branch of checkPaymentStatus.
     */
    private Boolean isSuccessfulPayment = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views are used from the next line on, so they must already be bound when
        // super.onCreate returns.
        super.onCreate(savedInstanceState);
        cardRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        Intent intent = getIntent();
        Uri data = intent.getData();
        // Defaults to false when the starting intent has no such extra.
        fillBalanceFromStartParking = intent.getBooleanExtra("FILL_BALANCE", false);
        Log.e("fillBalance",fillBalanceFromStartParking+" ...");
        //go from deepLink

        if (data != null) {
            Log.e("onStart uri", data.toString());
            String paymentId = data.getQueryParameter("paymentId");
            // A URI without paymentId just shows the screen. Setting the flag before the lookup
            // makes getPaymentById route the result to checkAndSave instead of checkPaymentStatus.
            if (paymentId != null) {
                addNewCard = true;
                // Long.valueOf throws NumberFormatException if the query value is not a decimal
                // long.
                getPaymentById(Long.valueOf(paymentId));
            }
        }
        // The card list and balance load whether or not the screen was opened from a link.
        init(this);
        bankBalance.setText(App.getBalanceAmount());
    }

    /**
     * Throws away the current card list and fetches it again. On a non-empty answer it builds a
     * new adapter and a new ItemTouchHelper, so each call rewires taps and swipes to the fresh
     * list. An empty or data-less answer hides the list container.
     */
    private void init(BankActivity context) {
        if (cards != null && !cards.isEmpty()) {
            cards.clear();
            cards = null;
        }
        retrofitApi.getCreditCards(new RestCallback<MsdaResponse<List<CreditCard>>>() {
            @Override
            public void onResponse(MsdaResponse<List<CreditCard>> response) {
                // An empty card list is treated the same as having no data: the container is
                // hidden.
                if (response.isData() && !response.getResult().getData().isEmpty()) {
                    cards = response.getResult().getData();
                    cardListContainer.setVisibility(View.VISIBLE);
                    cardListAdapter = new CardListAdapter(cards);
                    // Passing this activity as the swipe listener is what makes a swipe reach
                    // itemSwiped.
                    SwipeToDeleteCallback callback = new SwipeToDeleteCallback(cardListAdapter, getApplicationContext(), BankActivity.this);
                    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
                    itemTouchHelper.attachToRecyclerView(cardRecyclerView);
                    // The context argument becomes the click listener, which routes taps to
                    // onItemClick.
                    cardListAdapter.setOnItemClickListener(context, getApplicationContext());
                    cardRecyclerView.setAdapter(cardListAdapter);
                } else {
                    cardListContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // Failures only show a toast and leave the container's visibility as it was.
                super.onFailure(error);
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onHandledFailure(String errorMessage) {
                super.onHandledFailure(errorMessage);
                Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Only a successful card payment in a screen opened with FILL_BALANCE turns Back into
        // returning a result. Every other case gets normal Back handling.
        if(fillBalanceFromStartParking && isSuccessfulPayment) {
            returnToTimerPage();
        }
        else
        super.onBackPressed();
    }

    /**
     * Reports RESULT_OK with the extra result=updateData and then closes, so the caller can tell
     * that the balance changed.
     */
    private void returnToTimerPage(){
        Log.e("2222",isSuccessfulPayment +"  success");
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result","updateData");
        setResult(Activity.RESULT_OK,returnIntent);
        finish();

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_bank;
    }

    @Override
    protected HeaderResource getHeaderParams() {
        return new HeaderResource(addBalance, Header.CLOSE_BACK);
    }

    /**
     * Browser payment path: asks the server for a payment page URL for the entered amount and
     * hands it to openInChrome.
     */
    @OnClick(R.id.payByCard)
    void payClick() {
        // Only emptiness is checked. parseInt below throws NumberFormatException for text that is
        // not an integer in int range.
        if (amountTextView.getText().toString() == null || amountTextView.getText().toString().equals("")) {
            showErrorMessage(enterAmount);
            return;
        }
        hideKeyboard(amountTextView);
        provider = Provider.UCC;
        int amount = Integer.parseInt(amountTextView.getText().toString());
        // Locks the input before the request. The failure callbacks and onFinish unlock it again.
        paymentInProcess(true);
        // The return URL uses the same scheme that onCreate reads as a deep link, and that link
        // carries the paymentId query parameter.
        if (provider != null)
            retrofitApi.payment(App.getInstance().getParkingUser().getWalletNumber(),
                    amount,
                    "ge.msda.parking://bank",
                    new RestCallback<MsdaResponse<PageUrl>>() {
                        @Override
                        public void onResponse(MsdaResponse<PageUrl> response) {
                            super.onResponse(response);
                            if (response.isData() && response.getResult().getData().getUrl() != null) {
                                openInChrome(response.getResult().getData().getUrl());
                                // Finishing right after opening the page means none of this
                                // instance's non-static fields survive until the redirect.
                                finish();
                            } else {
                                showDefaultErrorMessage();
                            }
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            super.onFailure(error);
                            // The input block is shown again on failure, so the user can retry.
                            bankInput.setVisibility(View.VISIBLE);
                            paymentInProcess(false);
                            showDefaultErrorMessage();
                        }

                        @Override
                        public void onHandledFailure(String errorMessage) {
                            super.onHandledFailure(errorMessage);
                            bankInput.setVisibility(View.VISIBLE);
                            paymentInProcess(false);
                            showErrorMessage(errorMessage);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // paymentInProcess(false) also clears the amount field, so a retry
                            // needs the amount entered again.
                            paymentInProcess(false);
                        }
                    });
    }


    /**
     * Saved-card path: charges the card with the given id for the entered amount and passes the
     * response to checkPaymentStatus. onFinish does not unlock the input, so a WAITING status
     * keeps the screen locked while getPaymentById polls.
     */
    private void payWithCard(Long id) {
        hideKeyboard(amountTextView);
        int amount = Integer.parseInt(amountTextView.getText().toString());
        paymentInProcess(true);
        retrofitApi.paymentWithCard(App.getInstance().getParkingUser().getWalletNumber(),
                amount,
                id,
                "ge.msda.parking://bank",
                new RestCallback<MsdaResponse<PayWithCardResponse>>() {
                    @Override
                    public void onResponse(MsdaResponse<PayWithCardResponse> response) {
                        super.onResponse(response);
                        // A response without data only unlocks the input and shows no message.
                        if (response.isData() && response.getResult() != null) {
                            PayWithCardResponse payWithCardResponse = response.getResult().getData();

                            checkPaymentStatus(payWithCardResponse);
                        } else {
                            paymentInProcess(false);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        paymentInProcess(false);
                        // The localized prefix is joined directly to the exception message.
                        showErrorMessage(errorDuringPay + error.getMessage());
                    }

                    @Override
                    public void onHandledFailure(String errorMessage) {
                        super.onHandledFailure(errorMessage);
                        paymentInProcess(false);
                        showErrorMessage(errorMessage);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * true shows the progress bar and overlay and disables the amount field and pay button. false
     * reverses all of that and also sets the amount text to null. For example, after 20 is
     * entered, the field is empty again once the request finishes.
     */
    private void paymentInProcess(boolean disable) {
        if (disable) {
            bankProgressBar.setVisibility(View.VISIBLE);
            payByCard.setEnabled(false);
            payByCard.setClickable(false);
            disableView.setVisibility(View.VISIBLE);
            amountTextView.setEnabled(false);
            amountTextView.setClickable(false);
        } else {
            bankProgressBar.setVisibility(View.GONE);
            amountTextView.setText(null);
            payByCard.setClickable(true);
            payByCard.setEnabled(true);
            disableView.setVisibility(View.GONE);
            amountTextView.setClickable(true);
            amountTextView.setEnabled(true);
        }
    }

    /**
     * Used only while addNewCard is set, for a payment reached from the deep link. id is that
     * payment's id and is polled again on WAITING. OK offers to save the card identified by
     * getCreditCardId. A status not listed here leaves the flag and the screen as they are.
     */
    private void checkAndSave(Long id, PayWithCardResponse payWithCardResponse) {
        switch (payWithCardResponse.getStatus()) {
            case "OK":
                askAndSave(payWithCardResponse.getCreditCardId());
                break;
            case "OTHER":
                showErrorMessage("unknown error");
                addNewCard = false;
                break;
            case "REJECTED":
                showErrorMessage(errorDuringPay);
                addNewCard = false;
                break;
            case "WAITING":
                getPaymentById(id);
                break;
        }
    }

    /**
     * Looks up one payment by id. The callback chooses between save-card handling and card-payment
     * handling by reading the static addNewCard. A WAITING status in either handler calls this
     * method again as soon as the answer arrives, with no delay between requests.
     */
    private void getPaymentById(Long id) {
        retrofitApi.getPaymentById(id,
                new RestCallback<MsdaResponse<PayWithCardResponse>>() {
                    @Override
                    public void onResponse(MsdaResponse<PayWithCardResponse> response) {
                        super.onResponse(response);
                        if (response.isData() && response.getResult() != null) {
                            PayWithCardResponse payWithCardResponse = response.getResult().getData();
                            // The flag is static, so it is still true here in the new instance
                            // opened by the redirect.
                            if (addNewCard)
                                checkAndSave(id, payWithCardResponse);
                            else
                                checkPaymentStatus(payWithCardResponse);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        showErrorMessage(errorDuringPay + error.getMessage());
                        // A failed lookup ends the save-card flow, so a later lookup goes through
                        // checkPaymentStatus.
                        addNewCard = false;

                    }

                    @Override
                    public void onHandledFailure(String errorMessage) {
                        super.onHandledFailure(errorMessage);
                        showErrorMessage(errorMessage);
                        addNewCard = false;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Status handling for a saved-card payment. OK marks success and, when opened with
     * FILL_BALANCE, returns to the caller immediately. WAITING polls by the payment id in the
     * response. Unlisted statuses unlock the input.
     */
    private void checkPaymentStatus(PayWithCardResponse payWithCardResponse) {
        switch (payWithCardResponse.getStatus()) {
            // Showing success, unlocking and setting the flag all happen before returnToTimerPage,
            // so the same flag also lets Back return a result if the screen stays open.
            case "OK":
                showSuccessMessage(successfulPayment);
                paymentInProcess(false);
                isSuccessfulPayment = true;
                if(fillBalanceFromStartParking)
                    returnToTimerPage();
                break;
            case "OTHER":
                showErrorMessage("unknown error");
                paymentInProcess(false);
                break;
            case "REJECTED":
                showErrorMessage(errorDuringPay);
                addNewCard = false;
                paymentInProcess(false);
                break;
            case "WAITING":
                // Polls with the payment id carried in the response, not with the card id passed
                // to payWithCard.
                getPaymentById(payWithCardResponse.getId());
                break;
            default:
                paymentInProcess(false);
                break;
        }
    }

    /**
     * id is the credit card id from the payment response. The positive button carries the "no"
     * label and only ends the save flow. The negative button carries the "yes" label and starts
     * activation.
     */
    private void askAndSave(Long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(saveCardQuestion);
        builder.setPositiveButton(no, (dialog, which) -> {
            addNewCard = false;
            dialog.dismiss();
        });
        builder.setNegativeButton(yes, (dialog, which) -> {
            // Inside the lambda, this is the activity, which activateCard later hands to init as
            // the click listener.
            activateCard(id, this);
            dialog.dismiss();
        });
        builder.show();
    }

    /**
     * Activates the card on the server. When data comes back it reloads the list through init. The
     * flag is cleared in onFinish whatever the outcome.
     */
    private void activateCard(Long id, BankActivity activity) {
        retrofitApi.activateCard(id,
                new RestCallback<MsdaResponse<ActivatedCardResponse>>() {
                    @Override
                    public void onResponse(MsdaResponse<ActivatedCardResponse> response) {
                        super.onResponse(response);
                        if (response.isData() && response.getResult() != null) {
                            init(activity);
                        }
                        // This runs on every onResponse, including one where the list was not
                        // reloaded.
                        showSuccessMessage(cardAdded);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        showErrorMessage(errorAddingCard + error.getMessage());

                    }

                    @Override
                    public void onHandledFailure(String errorMessage) {
                        super.onHandledFailure(errorMessage);
                        showErrorMessage(errorMessage);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        addNewCard = false;
                    }
                });
    }

    /**
     * Same empty-amount check as payClick. After the user confirms, the card at this adapter
     * position in cards is charged. As in askAndSave, "no" is on the positive button and "yes" on
     * the negative one.
     */
    @Override
    public void onItemClick(int position) {
        if (amountTextView.getText().toString() == null || amountTextView.getText().toString().equals("")) {
            showErrorMessage(enterAmount);
            return;
        }
        hideKeyboard(amountTextView);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(payQuestion);
        builder.setPositiveButton(no, (dialog, which) -> {
            dialog.dismiss();
        });
        builder.setNegativeButton(yes, (dialog, which) -> {
            // The card is read from cards when the user confirms, not when the tap happened.
            payWithCard(cards.get(position).getId());
            dialog.dismiss();
        });
        builder.show();
    }

    /**
     * Deletes a saved card. On any response it refetches the list and redraws the current adapter.
     * Failures are dropped with no message.
     */
    private void deleteCard(Long id) {
        retrofitApi.deleteCard(id,
                new RestCallback<MsdaResponse<Void>>() {
                    @Override
                    public void onResponse(MsdaResponse<Void> response) {
                        super.onResponse(response);
                        // init replaces cards and attaches a new adapter when its answer arrives.
                        // Until then, the notify call redraws the adapter that is still attached.
                        init(BankActivity.this);
                        cardListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);

                    }

                    @Override
                    public void onHandledFailure(String errorMessage) {
                        super.onHandledFailure(errorMessage);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Asks whether to delete the card the user swiped. The dialog cannot be dismissed without
     * choosing. Declining calls notifyDataSetChanged, which redraws the row the swipe moved away.
     */
    @Override
    public void itemSwiped(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(deleteCard);
        builder.setPositiveButton(no, (dialog, which) -> {
            cardListAdapter.notifyDataSetChanged();
            dialog.dismiss();
        });
        builder.setNegativeButton(yes, (dialog, which) -> {
            // position indexes cards as it stands when the user confirms.
            deleteCard(cards.get(position).getId());
            dialog.dismiss();
        });
        builder.show();
    }
}
