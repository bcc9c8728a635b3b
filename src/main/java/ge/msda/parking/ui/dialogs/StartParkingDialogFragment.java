/*
 * Dialog that lets the user choose a parking type and then starts parking through the API. Callers
 * set the car, zone, permission and map fields through the setters. onViewCreated then uses those
 * fields, together with the user's remaining daily free parkings, to shape the view. Pressing yes
 * picks a ParkingType from the radio buttons. For priced-only parking with a balance below 0.1, it
 * reports the low balance through the static StartCallback and sends nothing. Otherwise it saves
 * the type and sends the start request, and the result goes to the same callback. The host
 * activity must be a BaseActivity, because the progress display is cast to it.
 */
package ge.msda.parking.ui.dialogs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.core.api.RetrofitApi;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.request.ParkingType;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.core.response.StartDetails;
import ge.msda.parking.ui.activities.BaseActivity;
import ge.msda.parking.ui.fragments.callbacks.StartCallback;
import ge.msda.parking.ui.utils.uiUtil.Alerter;

import java.util.List;

/**
 * Asks which parking type to start with and sends the start request. The setters and
 * setStartCallback must be called before the dialog is shown or the yes button is pressed.
 */
public final class StartParkingDialogFragment extends BaseDialogFragment {

    /**
     * Three parking type choices; which one is checked decides the ParkingType sent.
     */
    @BindView(R.id.free_15) RadioButton free15;
    @BindView(R.id.free_plus_money) RadioButton free15PlusMoney;
    @BindView(R.id.only_money) RadioButton onlyMoney;

    @BindView(R.id.free_parking_icons) LinearLayout freeContainer;
    @BindView(R.id.start_parking_dialog_text_view) TextView dialogTitle;
    /**
     * Four icons showing daily free parkings left, indexed in layout order.
     */
    @BindViews({R.id.first_parking,
            R.id.second_parking,
            R.id.third_parking,
            R.id.fourth_parking}) List<ImageView> freeParkingIcons;

    @BindDrawable(R.mipmap.ic_free_parking_logo) Drawable freeParkingLogo;

    @BindString(R.string.start_parking) String startParking;

    private boolean freeParkingPermission;
    /**
     * Static, so one callback is shared by every instance and stays set until it is replaced.
     */
    private static StartCallback startCallback;
    private Long carId;
    private String zoneCode;
    private String carNumber;
    /**
     * Only null versus non-null matters here; setFromMap(false) still switches to the map layout.
     */
    private Boolean fromMap;
    private Context context;

    @Override
    public void onStart() {
        super.onStart();
        // Widens the dialog to the screen width and fits its height to the content; this runs on
        // every start.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Shows the logo on the first N icons, where N is the daily free parkings left. With 2
        // left, icons 0 and 1 get the logo and icons 2 and 3 are cleared; any value of 4 or more
        // fills all four.
        for (int i = 0; i< 4; i++) {
            if (i >= App.getInstance().getParkingUser().getDailyFreeParkingLeft()) {
                freeParkingIcons.get(i).setImageDrawable(null);
            }
            else {
                freeParkingIcons.get(i).setImageDrawable(freeParkingLogo);
            }
        }
        // With permission, the free options are made visible and the combined option is
        // preselected. Without it, priced-only is preselected.
        if (freeParkingPermission) {
            free15.setVisibility(View.VISIBLE);
            free15PlusMoney.setVisibility(View.VISIBLE);
            free15PlusMoney.setChecked(true);
        }else{
            onlyMoney.setChecked(true);
        }
        // When opened from the map, the free-parking icons are hidden and the title shows the car
        // number.
        if (fromMap != null) {
            freeContainer.setVisibility(View.GONE);
            dialogTitle.setText(carNumber);
        }else{
            dialogTitle.setText(startParking);
        }

    }


    @Override
    protected String getFragmentTag() {
        return getClass().getName();
    }

    public void setFreeParkingPermission(boolean freeParkingPermission) {
        this.freeParkingPermission = freeParkingPermission;
    }

    public void setCarId(Long carId) {
        this.carId = carId;
    }

    public void setZoneCode(String zoneCode) {
        this.zoneCode = zoneCode;
    }

    public Boolean getFromMap() {
        return fromMap;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public void setFromMap(Boolean fromMap) {
        this.fromMap = fromMap;
    }

    @OnClick(R.id.start_parking_no)
    void notStartParking() {
        dismiss();
    }

    public static void setStartCallback(StartCallback startCallback) {
        StartParkingDialogFragment.startCallback = startCallback;
    }

    @OnClick(R.id.start_parking_yes)
    void startParking() {
        ((BaseActivity) requireActivity()).showProgress();
        ParkingType type;
        // Radio buttons are checked in order: combined, then free-only, then priced-only as the
        // fallback.
        if (free15PlusMoney.isChecked()) type = ParkingType.BOTH;
        else if (free15.isChecked()) type = ParkingType.ONLY_FREE_PARKING;
        else type = ParkingType.ONLY_PRICED_PARKING;
        // The balance check applies only to priced-only parking; a balance below 0.1 stops here
        // without any request.
        if (type.name() == ParkingType.ONLY_PRICED_PARKING.name() &&
                App.getInstance().getParkingUser().getBalanceAmount()<0.1){
            Log.e("balance", App.getInstance().getParkingUser().getBalanceAmount() + "  ,,");
            // startCallback must already be set, or this call fails.
            startCallback.notEnoughBalance();
            if (getActivity() != null && getActivity() instanceof BaseActivity) {
                ((BaseActivity) requireActivity()).hideProgress();
                dismiss();
            }
        }else{
            // The chosen type is saved before the request is sent, so it is stored even if the
            // start fails.
            App.getInstance().saveParkingType(type.name());
            RetrofitApi.getInstance().start(carId, zoneCode, type, new RestCallback<MsdaResponse<StartDetails>>() {
                @Override
                public void onResponse(MsdaResponse<StartDetails> result) {
                    super.onResponse(result);
                    // Passes the start details from the response on to the shared callback.
                    startCallback.onStart(result.getResult().getData());
                }

                @Override
                public void onFailure(Throwable t) {
                    super.onFailure(t);
                    if (getActivity() != null && getActivity() instanceof BaseActivity) {
                            ((BaseActivity) requireActivity()).showDefaultErrorMessage();
                    }
                }

                @Override
                public void onHandledFailure(String message) {
                    super.onHandledFailure(message);
                    if (getActivity() != null && getActivity() instanceof BaseActivity) {
                            ((BaseActivity) requireActivity()).showErrorMessage(message);
                    }
                    // The handled error message is also shown through Alerter, even when no
                    // BaseActivity is attached.
                    Alerter.ourInstance.showErrorMessage(message);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Hides the progress indicator and closes the dialog only while a BaseActivity
                    // is still attached.
                    if (getActivity() != null && getActivity() instanceof BaseActivity) {
                        ((BaseActivity) requireActivity()).hideProgress();
                        dismiss();
                    }
                }
            });
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected int getLayoutResourceId() {
        // Layout that holds every view bound by the binding class.
        return R.layout.dialog_fragment_start_parking;
    }
}
