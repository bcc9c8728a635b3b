/*
 * Bottom sheet of actions for a single car. It shows the car's name and gov number, hides the
 * fines button for subscribed cars, and offers delete, free places, edit and add-to-fines. Delete
 * asks for confirmation first, calls deleteCar on RetrofitApi and reports the outcome through the
 * hosting MainActivity. The other three actions pass the car as a Parcels-wrapped extra to another
 * activity and close the sheet.
 */
package ge.msda.parking.ui.sheetDialogFragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import ge.msda.parking.R;
import ge.msda.parking.core.api.RetrofitApi;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.response.Car;
import ge.msda.parking.core.response.CarActionResponse;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.ui.activities.AddCarActivity;
import ge.msda.parking.ui.activities.FreeParingActivity;
import ge.msda.parking.ui.activities.MainActivity;
import ge.msda.parking.ui.fragments.ParkingFragment;

import org.parceler.Parcels;

/**
 * Actions sheet for one car. setCar and setContext must be called before showing it, because the
 * view is filled from car and every action uses context. Deletion also needs context to be a
 * MainActivity. When the system recreates the sheet, the car comes back from the saved state and
 * the context is the new activity.
 */
public class CarBottomSheetDialog extends BaseBottomSheetDialogFragment {

    /**
     * Host used for dialogs, activity starts and the delete callbacks; it is kept in a field
     * because those callbacks run after the click handler has returned.
     */
    Context context;
    private Car car;
    @BindView(R.id.tvCarDefaultName)
    TextView tvCarDefaultName;
    @BindView(R.id.tvCarGovNumber)
    TextView tvCarGovNumber;
    @BindView(R.id.btnAddCarToFines)
    FrameLayout flFineAdd;

    @BindString(R.string.yes)
    String yes;
    @BindString(R.string.no)
    String no;

    @BindString(R.string.delete)
    String delete;
    @BindString(R.string.delete_car_question)
    String deleteQuestion;
    @BindString(R.string.deleted_successfully)
    String deletedSuccessfully;

    /**
     * Returns the car given to setCar or restored in onCreate; null before either has happened.
     */
    public Car getCar() {
        return car;
    }

    public void setCar(Car car) {
        this.car = car;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
        if (savedInstanceState != null) {
            // The key "CAR" must match the one written in onSaveInstanceState.
            car = Parcels.unwrap(savedInstanceState.getParcelable("CAR"));
            context = getActivity();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("CAR", Parcels.wrap(car));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a car, the text views keep their layout defaults and the fines button stays
        // visible.
        if (car != null) {
            tvCarDefaultName.setText(car.getName());
            tvCarGovNumber.setText(car.getGovNumber());
            // getFineServiceIsSubscribed is null-checked before it is compared with 1, so unboxing
            // cannot throw; null, 0 or any other value leaves the fines button shown.
            if (car.getFineServiceIsSubscribed() != null && car.getFineServiceIsSubscribed() == 1)
                flFineAdd.setVisibility(View.GONE);

        }

    }


    @Override
    protected String getBottomSheetDialogFragmentTag() {
        return this.getClass().getName();
    }

    @OnClick(R.id.btnDeleteCar)
    void onCarDeleteClick() {
        // As in the main menu, the positive button carries "no" and only dismisses, while the
        // negative "yes" button starts the deletion.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(delete)
                .setMessage(deleteQuestion)
                .setCancelable(true)
                .setPositiveButton(no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(yes, (di, i) -> {
                    ((MainActivity)context).showProgress();
                    // The request is keyed by car.getId(); when a response arrives, isData()
                    // decides between showing success and loading a new ParkingFragment, or
                    // showing the default error.
                    RetrofitApi.getInstance().deleteCar(car.getId(), new RestCallback<MsdaResponse<CarActionResponse>>(){
                        @Override
                        public void onResponse(MsdaResponse<CarActionResponse> response) {
                            super.onResponse(response);
                            if(response.isData()){
                                ((MainActivity)context).showSuccessMessage(deletedSuccessfully);
                                ParkingFragment parkingFragment = new ParkingFragment();
                                ((MainActivity)context).addFragment(parkingFragment,false);
                            }else{
                                ((MainActivity)context).showDefaultErrorMessage();
                            }
                        }

                        // onHandledFailure shows the message it receives, while onFailure falls
                        // back to the default error text.
                        @Override
                        public void onHandledFailure(String message) {
                            super.onHandledFailure(message);
                            ((MainActivity)context).showErrorMessage(message);

                        }

                        @Override
                        public void onFailure(Throwable t) {
                            super.onFailure(t);
                            ((MainActivity)context).showDefaultErrorMessage();

                        }

                        // Progress is hidden and the sheet dismissed here, so the sheet stays open
                        // while the request is pending.
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            ((MainActivity)context).hideProgress();
                            dismiss();
                        }
                    });
                }).show();
        // The buttons are coloured after show() because getButton returns them only once the
        // dialog has been created.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.red));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.appGreen));
    }

    @OnClick(R.id.btnFreePlaces)
    void showFreeLots() {
        Intent intent = new Intent(context, FreeParingActivity.class);
        // Free places receive the car under "car_item", while edit and add-to-fines use "CAR".
        intent.putExtra("car_item", Parcels.wrap(car));
        context.startActivity(intent);
        dismiss();
    }

    @OnClick(R.id.btnEditCar)
    void editCar() {
        Intent intent = new Intent(context, AddCarActivity.class);
        intent.putExtra("CAR", Parcels.wrap(car));
        context.startActivity(intent);
        dismiss();
    }

    @OnClick(R.id.btnAddCarToFines)
    void addCarToFines(){
        Intent intent = new Intent(context, AddCarActivity.class);
        intent.putExtra("CAR",Parcels.wrap(car));
        // Same AddCarActivity and "CAR" extra as editCar; ADD_CAR_TO_FINE set to true is the only
        // difference between the two intents.
        intent.putExtra("ADD_CAR_TO_FINE",true);
        context.startActivity(intent);
        dismiss();
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.layout_car_bottom_sheet;
    }
}
