/*
 * Bottom sheet for a car that has fines: it shows the car's name and government number and offers
 * two actions. The history button opens UnPayedFinesActivity for the car and closes the sheet. The
 * delete button asks for confirmation and, on yes, calls deleteCarFromFine, reports the result
 * through MainActivity and notifies the CarRemovedCallback on success. The owner must call setCar,
 * setContext and setCarRemovedCallback before the user acts, since the click handlers read all
 * three; FineCarBottomSheet_ViewBinding fills the views and strings.
 */
package ge.msda.parking.ui.sheetDialogFragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import ge.msda.parking.R;
import ge.msda.parking.core.api.RetrofitApi;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.response.Car;
import ge.msda.parking.core.response.CarActionResponse;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.ui.activities.MainActivity;
import ge.msda.parking.ui.activities.UnPayedFinesActivity;
import ge.msda.parking.ui.fragments.callbacks.CarRemovedCallback;

import org.parceler.Parcels;

public class FineCarBottomSheet extends BaseBottomSheetDialogFragment {

    @BindView(R.id.tvFineCarDefaultName)
    TextView tvFineCarDefaultName;

    @BindView(R.id.tvFineCarGovNumber)
    TextView tvFineCarGovNumber;

    @BindView(R.id.btnFinecarHistory)
    FrameLayout btnFinecarHistory;

    @BindString(R.string.yes)
    String yes;
    @BindString(R.string.no)
    String no;

    @BindString(R.string.delete)
    String delete;
    @BindString(R.string.delete_question)
    String deleteQuestion;
    @BindString(R.string.deleted_successfully)
    String deletedSuccessfully;

    /**
     * May be null; onViewCreated then leaves the text views as they are, but both click handlers
     * still read this field.
     */
    private Car car;
    /**
     * Used to build the alert dialog and cast to MainActivity for progress and messages, so it
     * must be a MainActivity.
     */
    private Context context;
    private CarRemovedCallback carRemovedCallback;

    public Car getCar() {
        return car;
    }

    public void setCar(Car car) {
        this.car = car;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCarRemovedCallback(CarRemovedCallback carRemovedCallback) {
        this.carRemovedCallback = carRemovedCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only if it is called before the dialog is created, which is why it
        // runs in onCreate.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
    }

    @Override
    protected String getBottomSheetDialogFragmentTag() {
        // The tag is the fully qualified class name, so every instance of this sheet shares one
        // tag.
        return this.getClass().getName();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.layout_fine_car_bottom_sheet;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (car != null) {
            tvFineCarDefaultName.setText(car.getName());
            tvFineCarGovNumber.setText(car.getGovNumber());
        }

    }

   @OnClick(R.id.btnFinecarHistory) void goToFineHistory(){
       // The car is wrapped with Parceler and sent under CAR_WITH_FINE, along with PAYED_CAR set
       // to true, for the opened activity to read.
       Intent carIntent = new Intent(requireContext(), UnPayedFinesActivity.class);
       carIntent.putExtra("CAR_WITH_FINE", Parcels.wrap(car));
       carIntent.putExtra("PAYED_CAR", true);
       startActivity(carIntent);
       dismiss();

   }

    @OnClick(R.id.btnDeleteFineCar)
    void onCarDeleteClick() {
        // The buttons swap their usual roles: the positive button only closes the dialog, and the
        // negative button runs the delete request.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(delete)
                .setMessage(deleteQuestion)
                .setPositiveButton(no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton(yes, (dialog1, which) -> {
                    ((MainActivity) context).showProgress();
                    // The showProgress call made just before this request is paired with
                    // hideProgress in onFinish.
                    RetrofitApi.getInstance().deleteCarFromFine(car.getId(), new RestCallback<MsdaResponse<CarActionResponse>>() {
                        @Override
                        public void onResponse(MsdaResponse<CarActionResponse> response) {
                            super.onResponse(response);
                            // isData is the success flag; only when it is true is success shown,
                            // the callback run and the sheet closed, otherwise a default error
                            // appears and the sheet stays open.
                            if (response.isData()) {
                                ((MainActivity) context).showSuccessMessage(deletedSuccessfully);
                                carRemovedCallback.onCarRemove();
                                FineCarBottomSheet.this.dismiss();
                            } else {
                                ((MainActivity) context).showDefaultErrorMessage();
                            }
                        }

                        @Override
                        public void onHandledFailure(String message) {
                            // A handled failure carries a message that is shown unchanged, while
                            // onFailure shows the default error text instead.
                            super.onHandledFailure(message);
                            ((MainActivity) context).showErrorMessage(message);
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            super.onFailure(t);
                            ((MainActivity) context).showDefaultErrorMessage();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            ((MainActivity) context).hideProgress();
                        }
                    });
                })
                .setCancelable(true)
                .show();

        // getButton only returns buttons after show(). BUTTON_POSITIVE is labelled with the no
        // string, and BUTTON_NEGATIVE with the yes string.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.red));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.appGreen));

    }
}
