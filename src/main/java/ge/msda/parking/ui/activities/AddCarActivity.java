/*
 * Screen that adds a car, edits a stored car's name, or registers a car for fines, with the mode
 * chosen in onCreate from the intent extras. A wrapped Car selects name editing or, with
 * ADD_CAR_TO_FINE, fine registration for that car. ADD_CAR_ONLY_IN_FINES without a car selects
 * adding a vehicle only for fines, and anything else adds a new car. Checkbox and text listeners
 * keep the submit button enabled only while the inputs for the current mode look complete.
 * addCarClick checks the car number, shows progress and sends one of four requests through
 * retrofitApi; each request hides progress in onFinish and, on success, restarts MainActivity
 * without the back stack.
 */
package ge.msda.parking.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.response.Car;
import ge.msda.parking.core.response.CarActionResponse;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.ui.utils.uiUtil.ButtonUtils;
import ge.msda.parking.ui.utils.uiUtil.ViewUtils;

import java.util.List;

import org.parceler.Parcels;

/**
 * Add car page for creating or updating car, or adding fine in user cars
 */
public final class AddCarActivity extends BaseActivity {

    /**
     * Global field variables
     */
    /**
     * Add to fine btn click codes
     */
    public static final Integer MOVE_TO_FINE_CODE = 10;
    public static final Integer MOVE_TO_AUTHORIZATION_CODE = 11;
    /**
     * Key word variables for intents and parceles
     */
    public static final String ADD_CAR_TO_FINE = "ADD_CAR_TO_FINE";
    /**
     * Intent flag that, when no CAR extra is given, opens the screen to add a vehicle only for
     * fines.
     */
    public static final String ADD_CAR_ONLY_IN_FINES = "ADD_CAR_ONLY_IN_FINES";
    /**
     * Passed with MOVE_TO_FINE_CODE when MainActivity is restarted after a vehicle is added only
     * for fines.
     */
    public static final String MOVE_TO_FINE_FRAGMENT = "MOVE_TO_FINE_FRAGMENT";
    public static final String MOVE_TO_AUTHORIZATION = "MOVE_TO_AUTHORIZATION";
    /**
     * Intent extra key for a Parceler-wrapped Car; when present, the screen edits that car or adds
     * it to fines.
     */
    public static final String CAR = "CAR";
    @BindView(R.id.tvError)
    TextView tvError;
    @BindView(R.id.car_name_edit_text)
    TextInputEditText carNameEditText;
    @BindView(R.id.car_number_edit_text)
    TextInputEditText carNumberEditText;
    @BindView(R.id.cbIsTransit)
    CheckBox cbIsTransit;
    @BindView(R.id.cbAddToFines)
    CheckBox cbAddToFines;
    @BindView(R.id.etFineVehiclePN)
    TextInputEditText etFineVehiclePN;
    @BindView(R.id.tilFineVehiclePN)
    TextInputLayout tilFineVehiclePN;
    @BindView(R.id.car_number_text_input_layout)
    TextInputLayout carNumberTextInputLayout;
    @BindView(R.id.add_car_button)
    Button addCarButton;
    @BindView(R.id.lnCheckboxAddFines)
    LinearLayout lnCheckboxAddFines;
    @BindView(R.id.lnFineAdd)
    LinearLayout lnFineAdd;
    @BindView(R.id.imgReload)
    ImageView imgReload;
    @BindString(R.string.enter_car_number)
    String enterCarNumber;
    @BindString(R.string.car_number)
    String carNumber;


    @BindString(R.string.added_successful)
    String addedSuccessful;
    @BindString(R.string.edited_successful)
    String editedSuccessful;
    @BindString(R.string.addToFines)
    String addToFines;
    @BindString(R.string.edit_car)
    String editCar;

    @BindString(R.string.add_car)
    String addCar;

    @BindString(R.string.edit)
    String edit;


    /**
     * Null in both add modes; otherwise the car being edited or added to fines, whose id editCar
     * and addFineToVehicle send.
     */
    private Car car;
    /**
     * Set from ADD_CAR_TO_FINE and honoured only when a car was passed, where it switches the
     * screen and the submit to fine registration.
     */
    private Boolean addFine = false;
    /**
     * Set from ADD_CAR_ONLY_IN_FINES and honoured only when no car was passed.
     */
    private Boolean addVehicleToFinesFromFines = false;
    /**
     * True only in the plain add mode chosen below; the car number watcher uses it together with
     * addVehicleToFinesFromFines to pick its enabling rule.
     */
    private Boolean addNewCar = false;


    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_add_car;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The mode setup below runs before any listener is attached, so its setText and
        // setVisibility calls do not trigger the watchers.
        car = Parcels.unwrap(getIntent().getParcelableExtra(CAR));
        addFine = getIntent().getBooleanExtra(ADD_CAR_TO_FINE, false);
        addVehicleToFinesFromFines = getIntent().getBooleanExtra(ADD_CAR_ONLY_IN_FINES, false);
        if (car != null) {
            carNumberEditText.setText(car.getGovNumber());
            carNameEditText.setText(car.getName());
            // A stored car's number is locked. In fine mode the name is locked too, leaving only
            // the personal number and the transit box.
            carNumberEditText.setEnabled(false);
            lnCheckboxAddFines.setVisibility(View.GONE);
            if (addFine) {
                headerTitle.setText(addToFines);
                carNameEditText.setEnabled(false);
                lnFineAdd.setVisibility(View.VISIBLE);
                // Stays disabled until the personal-number watcher or the transit box enables it.
                enableButton(false);
            } else {
                addCarButton.setText(edit);
                headerTitle.setText(editCar);
                imgReload.setVisibility(View.GONE);
                enableButton(true);
            }
        } else if (addVehicleToFinesFromFines) {
            headerTitle.setText(addToFines);
            lnFineAdd.setVisibility(View.VISIBLE);
            lnCheckboxAddFines.setVisibility(View.GONE);
            enableButton(false);
        } else {
            // Plain add: the button waits for a car number to be typed.
            enableButton(false);
            addNewCar = true;
        }

        // Checking shows the fine fields and disables the button until they are filled. Unchecking
        // also unchecks transit, hides the fields and re-enables the button only when a car number
        // is present.
        cbAddToFines.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tvError.setVisibility(View.GONE);
                if (isChecked) {
                    lnFineAdd.setVisibility(View.VISIBLE);
                    enableButton(false);
                } else {
                    cbIsTransit.setChecked(false);
                    lnFineAdd.setVisibility(View.GONE);

                    if (!carNumberEditText.getText().toString().isEmpty()) {
                        enableButton(true);
                    }

                }
            }
        });

        // Transit replaces the personal number: checking clears and disables that field, and
        // unchecking re-enables it and disables the button until a number is typed.
        cbIsTransit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tvError.setVisibility(View.GONE);
                if (isChecked) {
                    // Clearing the field fires its watcher, which disables the button, and the
                    // enableButton(true) after it then wins, so this order matters.
                    etFineVehiclePN.setText("");
                    ViewUtils.disableViews(tilFineVehiclePN);
                    if (!carNumberEditText.getText().toString().isEmpty()) {
                        enableButton(true);
                    }
                } else {
                    ViewUtils.enableViews(tilFineVehiclePN);
                    enableButton(false);
                }
            }
        });

        etFineVehiclePN.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvError.setVisibility(View.GONE);
                // Here 8 characters are enough when a car number is present; for example, 7
                // characters keep the button disabled and 8 enable it.
                if (etFineVehiclePN.getText().toString().isEmpty() || s.length() < 8) {
                    enableButton(false);
                } else {
                    if (!carNumberEditText.getText().toString().isEmpty()) {
                        enableButton(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Typed letters are upper-cased before they reach the field.
        carNumberEditText.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        carNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvError.setVisibility(View.GONE);
                carNumberTextInputLayout.setError(null);
                // In plain add mode an empty number disables the button. With add-to-fines
                // checked, the button needs a personal number longer than 8 characters (9 or more)
                // or the transit box; otherwise any number enables it. The fines-only mode applies
                // the same fine rule, and in the other modes the field is locked and the watcher
                // only clears errors.
                if (addNewCar) {
                    if (s.length() > 0) {
                        if (cbAddToFines.isChecked()) {
                            if (etFineVehiclePN.getText().toString().length() > 8 || cbIsTransit.isChecked()) {
                                enableButton(true);
                            } else {
                                enableButton(false);
                            }
                        } else {
                            enableButton(true);
                        }
                    } else {
                        enableButton(false);
                    }
                } else if (addVehicleToFinesFromFines) {
                    if (s.length() > 0) {
                        // Evaluates as (non-empty and longer than 8) or transit checked, since &&
                        // binds tighter than ||.
                        if (!etFineVehiclePN.getText().toString().isEmpty() && etFineVehiclePN.getText().toString().length() > 8 || cbIsTransit.isChecked()) {
                            enableButton(true);
                        } else {
                            enableButton(false);
                        }
                    } else {
                        enableButton(false);
                    }
                }
            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Set enabled button
     *
     * @param enable button
     */
    private void enableButton(Boolean enable) {
        // Keeps the button's enabled state and its matching style together.
        if (enable) {
            ButtonUtils.enableBlueButton(addCarButton);
            ViewUtils.enableViews(addCarButton);
        } else {
            ViewUtils.disableViews(addCarButton);
            ButtonUtils.disableGreenButton(addCarButton);
        }
    }

    @Override
    protected HeaderResource getHeaderParams() {
        return new HeaderResource(addCar, Header.CLOSE_BACK);
    }

    @OnClick(R.id.add_car_button)
    protected void addCarClick() {
        String carNumber = "";
        String carName = "";
        String personNumber = "";

        // Null text becomes an empty string, so carNumber, carName and personNumber are never null
        // below.
        if (carNumberEditText.getText() != null) {
            carNumber = carNumberEditText.getText().toString();
        }
        if (carNameEditText.getText() != null) {
            carName = carNameEditText.getText().toString();
        }
        if (etFineVehiclePN.getText() != null) {
            personNumber = etFineVehiclePN.getText().toString();
        }
        // Only the car number is required; the name may be empty.
        if (TextUtils.isEmpty(carNumber)) {
            showErrorMessage(enterCarNumber);
            carNumberTextInputLayout.setError(this.carNumber);
        } else {
            // The progress shown here is hidden in the onFinish of whichever request is sent
            // below.
            showProgress();
            boolean isTransit = cbIsTransit.isChecked();
            // Routes to a new car with fines, a fines-only vehicle, a plain new car with null
            // personal number and transit, fine registration for the stored car, or a name edit.
            if (car == null) {
                if (cbAddToFines.isChecked()) {
                    // Transit is sent as 1 when checked and 0 otherwise.
                    addNewCar(carName, carNumber, personNumber, isTransit == true ? 1 : 0);
                } else {
                    if (addVehicleToFinesFromFines) {
                        addVehicleOnlyInFines(carName, carNumber, personNumber, isTransit == true ? 1 : 0, this);
                    } else {
                        addNewCar(carName, carNumber, null, null);
                    }
                }

            } else {
                if (addFine) {
                    addFineToVehicle(personNumber);
                } else {
                    editCar(carName);
                }
            }
        }
    }

    /**
     * Inline error text; every listener above hides tvError again on the next change.
     */
    private void showErrorText(String errorText) {
        tvError.setText(errorText);
        tvError.setVisibility(View.VISIBLE);
        hideKeyboard(tvError);
    }

    /**
     * Add Vehicle from fines
     */
    private void addVehicleOnlyInFines(String carName, String carGovNumber, String personIdentNumber, Integer isTransit, Context context) {
        retrofitApi.addVehicleForFine(carName, carGovNumber, personIdentNumber, isTransit, new RestCallback<MsdaResponse<Car>>() {
            @Override
            public void onResponse(MsdaResponse<Car> response) {
                super.onResponse(response);
                // A response without data shows only the first error's keyword; one with neither
                // data nor errors shows nothing.
                if (response.isData()) {
                    showSuccessMessage(addedSuccessful);
                    // Restarts MainActivity without the back stack, passing MOVE_TO_FINE_FRAGMENT
                    // and MOVE_TO_FINE_CODE.
                    startNewActivityWithoutStack(MainActivity.class, MOVE_TO_FINE_FRAGMENT, MOVE_TO_FINE_CODE);
                } else if (response.getErrors() != null && !response.getErrors().isEmpty()) {
                    showErrorMessage(response.getErrors().get(0).getKeyword());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
            }

            // Handled failures appear inline in tvError rather than as a message.
            @Override
            public void onHandledFailure(String errorKeyword) {
                super.onHandledFailure(errorKeyword);
                showErrorText(errorKeyword);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }
        });

    }

    /**
     * Method for adding a new car
     */
    private void addNewCar(String carName, String carNumber, String personNumber, Integer isTransit) {
        // Name and number are trimmed; personNumber and isTransit are null in plain add mode.
        retrofitApi.addCar(carName.trim(), carNumber.trim(), personNumber, isTransit, new RestCallback<MsdaResponse<Car>>() {
            @Override
            public void onResponse(MsdaResponse<Car> response) {
                super.onResponse(response);
                showSuccessMessage(addedSuccessful);
                startNewActivityWithoutStack(MainActivity.class);
                // Appends the returned car to the app-wide car list and stores the list back.
                List<Car> temp = App.getInstance().getCarList();
                temp.add(response.getResult().getData());
                App.getInstance().setCarList(temp);

            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                // Unhandled failures show the default error message.
                showDefaultErrorMessage();
            }

            @Override
            public void onHandledFailure(String errorKeyword) {
                super.onHandledFailure(errorKeyword);
                showErrorText(errorKeyword);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }
        });
    }

    /**
     * Method for editing stored car name
     */
    private void editCar(String carName) {
        // Sends the stored car's id and the new name only; the locked car number is not sent.
        retrofitApi.editCar(car.getId(), carName, new RestCallback<MsdaResponse<CarActionResponse>>() {
            @Override
            public void onResponse(MsdaResponse<CarActionResponse> response) {
                super.onResponse(response);
                showSuccessMessage(editedSuccessful);
                startNewActivityWithoutStack(MainActivity.class);
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                showDefaultErrorMessage();
            }

            @Override
            public void onHandledFailure(String errorKeyword) {
                super.onHandledFailure(errorKeyword);
                showErrorText(errorKeyword);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }
        });
    }

    /**
     * Adding fine to existing car
     */

    private void addFineToVehicle(String personNumber) {
        // Transit is read from the box here rather than passed in, and sent as 1 or 0.
        int isTransit = cbIsTransit.isChecked() ? 1 : 0;
        retrofitApi.addFineVehicle(car.getId(), personNumber, isTransit, new RestCallback<MsdaResponse<Car>>() {
            @Override
            public void onResponse(MsdaResponse<Car> response) {
                super.onResponse(response);
                if (response.isData()) {
                    showSuccessMessage(addToFines);
                    startNewActivityWithoutStack(MainActivity.class);
                } else if (response.isError()) {
                    showErrorMessage("Error");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                // The throwable's message is appended to the shown error.
                showErrorMessage("Error " + t.getMessage());
            }

            @Override
            public void onHandledFailure(String errorKeyword) {
                super.onHandledFailure(errorKeyword);
                showErrorText(errorKeyword);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }
        });
    }

    @OnClick(R.id.imgReload)
    void reloadBtnClick() {
        carNumberTextInputLayout.setError(null);
        // In fine mode the car fields are locked, so only transit and the personal number are
        // reset.
        if (addFine) {
            cbIsTransit.setChecked(false);
            etFineVehiclePN.setText("");
        } else {
            carNameEditText.requestFocus();
            // Clearing the number fires its watcher, which disables the button in the add modes.
            carNumberEditText.setText("");
            carNameEditText.setText("");
            cbIsTransit.setChecked(false);
            etFineVehiclePN.setText("");
            // If the box was checked, unchecking fires its listener, which hides the fine fields;
            // with a stored car, lnFineAdd is also hidden directly.
            cbAddToFines.setChecked(false);
            if (car != null) {
                lnFineAdd.setVisibility(View.GONE);
            }
        }
    }

}
