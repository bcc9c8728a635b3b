/*
 * Lets a user check a vehicle's pass eligibility by registration number and either a personal
 * number or a transit flag, and shows the available card types and the vehicle's card history. On
 * view creation it wires input listeners that enable or disable the search button as the inputs
 * change, and it loads the card type dictionary into two lists, parking and zonal. A search sends
 * two requests without waiting between them: one for history, and one for the eligibility check.
 * The check's result decides which lists are clickable and is stored in a static field that others
 * read through getActiveCardData. Any edit to the inputs after results are drawn hides them
 * through reload(), and the static result is cleared when the view is destroyed.
 */
package ge.msda.parking.ui.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.tapadoo.alerter.Alerter;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.api.passapi.PassApi;
import ge.msda.parking.core.request.ActivePassCardRequest;
import ge.msda.parking.core.response.ActiveCardData;
import ge.msda.parking.core.response.CardType;
import ge.msda.parking.core.response.CartHistoryResponseData;
import ge.msda.parking.core.response.Data;
import ge.msda.parking.core.response.Paging;
import ge.msda.parking.rx.ui.RxAuthorUtils;
import ge.msda.parking.rx.util.DisposeUtil;
import ge.msda.parking.ui.PassHistoryAdapter;
import ge.msda.parking.ui.adapters.PassAdapter;
import ge.msda.parking.ui.adapters.callbacks.OnAlertShowListener;
import ge.msda.parking.ui.utils.uiUtil.ButtonUtils;
import ge.msda.parking.ui.utils.uiUtil.ViewUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PassFragment extends BaseFragment implements OnAlertShowListener {

    /**
     * Card types from the dictionary whose forZoneParking is not 1, plus two extra entries
     * inserted by setupRV; refilled on every dictionary load and reused each time a parking
     * adapter is rebuilt.
     */
    List<CardType> parkingCards = new ArrayList<>();
    /**
     * Card types whose forZoneParking is 1; reused each time a zonal adapter is rebuilt.
     */
    List<CardType> zonalCards = new ArrayList<>();
    private PassAdapter passAdapter;
    private PassAdapter zonalAdapter;
    private PassHistoryAdapter passHistoryAdapter;
    @BindView(R.id.rvParkingPass)
    RecyclerView rvParkingPass;
    @BindView(R.id.rvZonalPass)
    RecyclerView rvZonalPass;
    @BindView(R.id.rvPassHistory)
    RecyclerView rvPassHistory;
    @BindView(R.id.etCarGovNumber)
    TextInputEditText regCarGovNumber;
    @BindView(R.id.etUserPersonNumber)
    TextInputEditText regUserPersonNumber;
    @BindView(R.id.btnSearch)
    Button btnSearch;
    @BindView(R.id.cbIsTransit)
    CheckBox checkBoxIsTransit;
    @BindView(R.id.tvCarPassDescription)
    TextView tvCarPassDescription;
    @BindView(R.id.tvCarNumber)
    TextView tvCarNumber;
    @BindView(R.id.btnGetPass)
    Button btnGetPass;
    @BindView(R.id.lnSearchResults)
    LinearLayout lnSearchResults;
    @BindView(R.id.lnPassHistory)
    LinearLayout lnPassHistory;
    @BindView(R.id.tvNoCarFound)
    TextView tvNoCarFound;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.tilUserPersonalData)
    TextInputLayout tilUserData;
    @BindView(R.id.pass_progress_bar)
    ProgressBar pass_progress_bar;
    @BindString(R.string.vehicle)
    String vehicle;
    @BindString(R.string.notTransit)
    String notTransit;
    @BindString(R.string.carNotFound)
    String carNotFound;
    private Disposable carAndTransitDispose;
    private Disposable userAndCarDispose;
    private Observable<String> observableCarGovNumber;
    private Observable<String> observableUserData;
    private Observable<Boolean> observableIsTransit;
    /**
     * True once a check response has been drawn. reload() only tears the results down while this
     * is set, so typing does not rebuild both lists on every keystroke.
     */
    private Boolean searchDataIsDrawn = false;
    /**
     * Last eligibility check result, held statically so it outlives this instance. It is null when
     * there is no result, after reload or reloadPage, and after the view is destroyed.
     */
    public static ActiveCardData activeCardData;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        init();
        return view;
    }

    /**
     * Listeners are attached before the dictionary request. The search button starts disabled
     * until an input listener enables it.
     */
    private void init() {
        setupInputListeners();
        ViewUtils.disableViews(btnSearch);
        getDictionaries();
        // The get-pass button sends no request; it only scrolls the page to its bottom.
        btnGetPass.setOnClickListener(view -> nestedScrollView.fullScroll(View.FOCUS_DOWN));
    }

    public static ActiveCardData getActiveCardData() {
        return activeCardData;
    }

    public static void setActiveCardData(ActiveCardData activeCardData) {
        PassFragment.activeCardData = activeCardData;
    }

    /**
     * Fetches the card type dictionary and, on a non-null response with non-null data, splits the
     * cards into the two lists. A failure does nothing more here, so the lists keep their previous
     * contents, which are empty on first load.
     */
    private void getDictionaries() {
        PassApi.getPassApiInstance().dictionaries(new RestCallback<Data>() {
            @Override
            public void onResponse(Data response) {
                super.onResponse(response);
                if (response != null && response.data != null) setupRV(response.data.cardTypes);

            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Fetches the vehicle's card history with a Paging built from 0 and 20. A non-empty result
     * replaces the history adapter and shows the section, and a null or empty result hides it. A
     * failure leaves the section as it was.
     */
    private void getUserPassHistory(String govNumber, String pin, int isTransit) {
        PassApi.getPassApiInstance().getCardHistory(new ActivePassCardRequest(
                govNumber,
                isTransit,
                pin,
                new Paging(0, 20)), new RestCallback<CartHistoryResponseData>() {
            @Override
            public void onResponse(CartHistoryResponseData response) {
                super.onResponse(response);
                if (response != null && response.getData()!=null && !response.getData().isEmpty()) {
                    passHistoryAdapter = new PassHistoryAdapter(response.getData());
                    rvPassHistory.setAdapter(passHistoryAdapter);
                    lnPassHistory.setVisibility(View.VISIBLE);
                } else {
                    lnPassHistory.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


    /**
     * Runs a search. In transit mode the personal number is sent as null with isTransit 1;
     * otherwise the upper-cased personal number is sent with isTransit 0. The history and check
     * requests go out back to back, so their responses may arrive in either order.
     */
    @OnClick(R.id.btnSearch)
    void checkUserData() {
        // Hidden again in the check request's onFinish; the history request never touches it.
        pass_progress_bar.setVisibility(View.VISIBLE);
        String userID;
        int isTransit;
        if (checkBoxIsTransit.isChecked()) {
            userID = null;
            isTransit = 1;
        } else {
            userID = regUserPersonNumber.getText().toString().toUpperCase();
            isTransit = 0;
        }
        // The history request always gets the personal number field's text, even in transit mode,
        // where the checkbox listener has already emptied that field.
        getUserPassHistory(regCarGovNumber.getText().toString().toUpperCase(), regUserPersonNumber.getText().toString().toUpperCase(), isTransit);
        PassApi.getPassApiInstance().checkGovNumberAndCards(regCarGovNumber.getText().toString().toUpperCase(), userID, isTransit, App.getInstance().getCurrentLanguage(), new RestCallback<ActiveCardData>() {
            @Override
            public void onResponse(ActiveCardData response) {
                super.onResponse(response);
                setupUserAndCarResponse(response);
                // When the check found a vehicle, the result is stored with an owner code. In
                // transit mode the server's own code is kept; otherwise the code is the personal
                // number as typed, without the upper-casing used in the request. For example,
                // typed "ab12" is sent as "AB12" but stored as "ab12". With no vehicle data the
                // stored result is cleared.
                if (response.getData() != null) {
                    if (isTransit == 1) {
                        response.setOwnerCode((response.getOwnerCode()));
                    } else {
                        response.setOwnerCode(regUserPersonNumber.getText().toString());
                    }
                    setActiveCardData(response);
                } else {
                    setActiveCardData(null);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                pass_progress_bar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Resets the form to its start state. Clearing the texts and unchecking the box also fire the
     * input listeners, which call reload() and update the search button. After that both lists are
     * rebuilt as clickable and focus returns to the car number field.
     */
    @OnClick(R.id.btnReload)
    void reloadPage() {
        regCarGovNumber.setText("");
        regUserPersonNumber.setText("");
        lnSearchResults.setVisibility(View.GONE);
        lnPassHistory.setVisibility(View.GONE);
        checkBoxIsTransit.setChecked(false);
        btnGetPass.setVisibility(View.GONE);
        setActiveCardData(null);
        setAdapterToRecyclerview(passAdapter, parkingCards, true, rvParkingPass);
        setAdapterToRecyclerview(zonalAdapter, zonalCards, true, rvZonalPass);
        regCarGovNumber.requestFocus();
    }

    /**
     * Hides drawn results once the input changes, so they never show next to edited input.
     * Clearing searchDataIsDrawn first makes later calls do nothing until the next response draws
     * results again. Unlike reloadPage, it leaves the inputs and the checkbox as they are.
     */
    private void reload() {
        if (searchDataIsDrawn) {
            searchDataIsDrawn = false;
            lnSearchResults.setVisibility(View.GONE);
            lnPassHistory.setVisibility(View.GONE);
            btnGetPass.setVisibility(View.GONE);
            setActiveCardData(null);
            setAdapterToRecyclerview(passAdapter, parkingCards, true, rvParkingPass);
            setAdapterToRecyclerview(zonalAdapter, zonalCards, true, rvZonalPass);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static result is tied to this screen and must not outlive it.
        setActiveCardData(null);
    }

    /**
     * Draws a check response. With vehicle data, the permit status picks one of three list states.
     * Example: permit true with onlyZoneCardStatus true makes the parking list unclickable and
     * keeps the zonal list's current adapter. Permit true otherwise makes both lists clickable,
     * and permit false makes both unclickable and hides the get-pass button. Without vehicle data
     * but with a message, the message is shown and both lists become unclickable. With neither,
     * the results container is shown with whatever it held before.
     */
    private void setupUserAndCarResponse(ActiveCardData data) {
        hideKeyboard(tvCarNumber);
        // Set before drawing so that the next input change hides these results through reload().
        searchDataIsDrawn = true;
        if (data.getData() != null) {
            tvCarNumber.setText(vehicle + " " + data.getData().carNo);
            if (data.getData().getPermitMessage() != null) {
                tvCarPassDescription.setText(data.getData().getPermitMessage());
                tvCarPassDescription.setVisibility(View.VISIBLE);
            } else {
                tvCarPassDescription.setVisibility(View.GONE);
            }
            // A null onlyZoneCardStatus counts as false here and falls through to the plain permit
            // branch.
            if (data.getData().isPermitStatus() && data.getData().getOnlyZoneCardStatus() != null && data.getData().getOnlyZoneCardStatus()) {
                passAdapter = null;
                setAdapterToRecyclerview(passAdapter, parkingCards, false, rvParkingPass);
                btnGetPass.setVisibility(View.VISIBLE);
            } else if (data.getData().isPermitStatus()) {
                btnGetPass.setVisibility(View.VISIBLE);
                setAdapterToRecyclerview(passAdapter, parkingCards, true, rvParkingPass);
                setAdapterToRecyclerview(zonalAdapter, zonalCards, true, rvZonalPass);
            } else if (!data.getData().isPermitStatus()) {
                passAdapter = null;
                zonalAdapter = null;
                setAdapterToRecyclerview(passAdapter, parkingCards, false, rvParkingPass);
                setAdapterToRecyclerview(zonalAdapter, zonalCards, false, rvZonalPass);
                btnGetPass.setVisibility(View.GONE);
            }
            tvNoCarFound.setVisibility(View.GONE);
            tvCarNumber.setVisibility(View.VISIBLE);
        } else if (data.getMessage() != null) {
            tvNoCarFound.setText(data.getMessage());
            tvCarNumber.setVisibility(View.GONE);
            btnGetPass.setVisibility(View.GONE);
            tvCarPassDescription.setVisibility(View.GONE);
            tvNoCarFound.setVisibility(View.VISIBLE);
            setAdapterToRecyclerview(passAdapter, parkingCards, false, rvParkingPass);
            setAdapterToRecyclerview(zonalAdapter, zonalCards, false, rvZonalPass);
        }
        lnSearchResults.setVisibility(View.VISIBLE);

    }

    /**
     * Builds a new PassAdapter over the given list on every call and attaches it. The adapter
     * argument is only reassigned locally, so the new adapter is held only by the RecyclerView.
     * This fragment is passed as the OnAlertShowListener, so the adapter can reach
     * showRecyclerAlert. requireActivity throws if the fragment is not attached.
     */
    private void setAdapterToRecyclerview(PassAdapter adapter, List<CardType> data, Boolean isClickable, RecyclerView
            recyclerView) {
        adapter = new PassAdapter(requireActivity(), data, isClickable, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DisposeUtil.dispose(userAndCarDispose);
        DisposeUtil.dispose(carAndTransitDispose);
    }

    /**
     * Cards with forZoneParking == 1 go to the zonal list and all others to the parking list. Both
     * lists are emptied first, so loading the dictionaries again (a recreated view) does not show
     * the cards twice.
     */
    private void setupRV(List<CardType> cardTypes) {
        parkingCards.clear();
        zonalCards.clear();
        for (int i = 0; i < cardTypes.size(); i++) {
            if (cardTypes.get(i).forZoneParking == 1) {
                zonalCards.add(cardTypes.get(i));
            } else {
                parkingCards.add(cardTypes.get(i));
            }
        }
        // Two extra entries with the same fixed values are inserted: the first at the head, and
        // the second at index 2 of the list that is already shifted by one. Example: [A, B]
        // becomes [E, A, E, B].
        parkingCards.add(0, new CardType(2, "#D9DADD"));
        parkingCards.add(2, new CardType(2, "#D9DADD"));
        setAdapterToRecyclerview(passAdapter, parkingCards, true, rvParkingPass);
        setAdapterToRecyclerview(zonalAdapter, zonalCards, true, rvZonalPass);
        pass_progress_bar.setVisibility(View.GONE);
    }

    private Disposable userAndCarDispose() {
        return Observable.combineLatest(
                observableCarGovNumber,
                observableUserData,
                (carGovNumber, userData) ->
                        RxAuthorUtils.authCheck(carGovNumber, RxAuthorUtils.InputType.USERNAME)
                                && (RxAuthorUtils.authCheck(userData, RxAuthorUtils.InputType.GOV_NUMBER)))
                .subscribe(b -> {
                    if (b) {
                        ButtonUtils.enableGreenButton(btnSearch);
                        ViewUtils.enableViews(btnSearch);
                        reload();
                    } else {
                        ButtonUtils.disableGreenButton(btnSearch);
                        ViewUtils.disableViews(btnSearch);
                        reload();
                    }
                });
    }


    /**
     * Attaches the three listeners that keep the search button state in step with the inputs. Each
     * one also calls reload(), so drawn results disappear as soon as the input changes.
     */
    private void setupInputListeners() {
        checkBoxIsTransit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                reload();
                // Transit mode needs no personal number. The field is emptied and disabled, and a
                // car number that passes the CAR_NUMBER check enables search.
                if (isChecked) {
                    regUserPersonNumber.setText("");
                    ViewUtils.disableViews(tilUserData);
                    if (regCarGovNumber.getText() != null) {
                        if (RxAuthorUtils.authCheck(regCarGovNumber.getText().toString(), RxAuthorUtils.InputType.CAR_NUMBER)) {
                            ButtonUtils.enableGreenButton(btnSearch);
                            ViewUtils.enableViews(btnSearch);
                        }
                    }

                } else {
                    // Leaving transit mode disables search if the car number is empty or the
                    // personal number is shorter than 8 characters. Otherwise the button keeps its
                    // current state.
                    ViewUtils.enableViews(tilUserData);
                    if ((regCarGovNumber.getText() != null && regCarGovNumber.getText().toString().isEmpty())
                            || (regUserPersonNumber.getText() != null && regUserPersonNumber.getText().toString().length() < 8)) {
                        ButtonUtils.disableGreenButton(btnSearch);
                        ViewUtils.disableViews(btnSearch);
                    }

                }
            }
        });

        regCarGovNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence carNumber, int start, int before, int count) {
                reload();
                // Search is enabled when the car number passes the CAR_NUMBER check and the
                // personal number is longer than 8 characters. It is also enabled when transit
                // mode is on and the car number is non-empty, and then the format check is
                // skipped. Example: car "A" with transit on enables search, while a valid car
                // number with a personal number of exactly 8 characters does not.
                if ((RxAuthorUtils.authCheck(carNumber.toString(), RxAuthorUtils.InputType.CAR_NUMBER) && regUserPersonNumber.getText() != null && regUserPersonNumber.getText().toString().length() > 8) || (carNumber.length() > 0 && checkBoxIsTransit.isChecked())) {
                    ButtonUtils.enableGreenButton(btnSearch);
                    ViewUtils.enableViews(btnSearch);
                } else {
                    ButtonUtils.disableGreenButton(btnSearch);
                    ViewUtils.disableViews(btnSearch);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        regUserPersonNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence personNumber, int start, int before, int count) {
                // Only a personal number longer than 8 characters, together with a car number that
                // passes the check, enables search. While transit mode is on, shorter or empty
                // text here never disables search, because transit searches send no personal
                // number.
                if (personNumber.length() > 8 && regCarGovNumber.getText() != null
                        && RxAuthorUtils.authCheck(regCarGovNumber.getText().toString(), RxAuthorUtils.InputType.CAR_NUMBER)) {
                    ButtonUtils.enableGreenButton(btnSearch);
                    ViewUtils.enableViews(btnSearch);
                    reload();
                } else if (!checkBoxIsTransit.isChecked()) {
                    ButtonUtils.disableGreenButton(btnSearch);
                    ViewUtils.disableViews(btnSearch);
                    reload();
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Combines the latest car number and transit flag; the result is true only when the car number
     * passes the CAR_NUMBER check and transit is on. combineLatest emits only after both sources
     * have emitted. On true it mirrors the checkbox listener's transit branch. On false it
     * disables search when the personal number is shorter than 8 characters, then re-enables the
     * personal data field.
     */
    private Disposable isTransitAndCarGovNumberDisposable() {
        return Observable.combineLatest(
                observableCarGovNumber,
                observableIsTransit,
                (carGovNumber, isTransit) -> (RxAuthorUtils.authCheck(carGovNumber, RxAuthorUtils.InputType.CAR_NUMBER)) && isTransit
        ).subscribe(b -> {
            if (b) {
                ButtonUtils.enableGreenButton(btnSearch);
                ViewUtils.enableViews(btnSearch);
                ViewUtils.disableViews(tilUserData);
                regUserPersonNumber.setText("");
                reload();
            } else {
                if (regUserPersonNumber.getText().toString().equals("") || regUserPersonNumber.getText().toString().length() < 8) {
                    ButtonUtils.disableGreenButton(btnSearch);
                    ViewUtils.disableViews(btnSearch);
                }
                reload();
                ViewUtils.enableViews(tilUserData);

            }
        });
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_pass;
    }

    /**
     * Shows the message on a red banner over the activity. This is the callback handed to every
     * PassAdapter built in this class.
     */
    @Override
    public void showRecyclerAlert(String msg) {
        Alerter.create(requireActivity())
                .setText(msg)
                .setBackgroundColorInt(ContextCompat.getColor(requireActivity(), R.color.toastRed))
                .show();
    }
}
