/*
 * Collects identity data for a person, either a citizen's personal number and last name or a
 * foreigner's travel document number, names and birth date, checks it with the server, and then
 * carries on an incomplete account fill. The fragment arguments choose which input group is shown
 * and which steps follow. Each check handler stores the person's data in the shared fields at the
 * bottom of the class. During registration it also sends the number to checkPersonPid.
 * handleUserCheck then opens the phone or email fill fragment with that data, or submits the fill
 * directly. A submitted fill whose status is not REQUIRES_FILL saves the user in the App
 * singleton, loads the parking user and shows a confirmation dialog.
 */
package ge.msda.parking.ui.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.request.FillDataFields;
import ge.msda.parking.core.request.PidNumber;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.core.response.NonResident;
import ge.msda.parking.core.response.ParkingUser;
import ge.msda.parking.core.response.Resident;
import ge.msda.parking.core.response.TwoFaSubmitResponse;
import ge.msda.parking.ui.activities.BaseActivity;
import ge.msda.parking.ui.utils.uiUtil.ButtonUtils;

import java.util.Calendar;

public class CitizenFillFragment extends BaseFragment {

    /**
     * Read from the UUID_KEY argument and passed both to the next fill fragments and into the
     * submitted FillDataFields.
     */
    private String uuid = null;

    /**
     * Stays -1 only when there are no arguments at all; with arguments but no FILL_ID key,
     * Bundle.getLong yields 0.
     */
    private Long fillId = -1L;

    @BindView(R.id.lnGeorgianInputs)
    LinearLayout lnGeorgianInputs;

    @BindView(R.id.lnForeignInputs)
    LinearLayout lnForeignInputs;
    @BindView(R.id.tilPersonalNumber)
    TextInputLayout tilPersonalNumber;

    @BindView(R.id.tiePersonalNumber)
    TextInputEditText tiePersonalNumber;

    @BindView(R.id.tieLastname)
    TextInputEditText tieLastname;

    @BindView(R.id.btnCheckGeorgian)
    Button btnCheckGeorgian;

    @BindView(R.id.tieTravelNumber)
    TextInputEditText tieTravelNumber;

    @BindView(R.id.tieLastnameForeign)
    TextInputEditText tieLastnameForeign;

    @BindView(R.id.tieFirstName)
    TextInputEditText tieFirstName;

    @BindView(R.id.tilBirthDate)
    TextInputLayout tilBirthDate;

    @BindView(R.id.tieBirthDate)
    TextInputEditText tieBirthDate;

    @BindView(R.id.btnCheckForeign)
    Button btnCheckForeign;


    private DatePickerDialog datePickerDialog;

    @BindString(R.string.gotIt)
    String gotIt;
    @BindString(R.string.informationFilled)
    String informationFilled;

    private Boolean needCitizen = false;
    /**
     * These flags decide in handleUserCheck whether a phone or email step follows the identity
     * check.
     */
    private Boolean needEmail = false, needPhone = false;
    /**
     * "CITIZEN" shows the Georgian inputs and any other value shows the foreign ones; it must be
     * set by the arguments, since onCreateView calls equals on it.
     */
    private String citizenType = null;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (getArguments() != null) {
            uuid = getArguments().getString("UUID_KEY");
            fillId = getArguments().getLong("FILL_ID");
            needCitizen = getArguments().getBoolean("FILL_CITIZEN");
            needEmail = getArguments().getBoolean("FILL_EMAIL");
            needPhone = getArguments().getBoolean("FILL_PHONE");
            citizenType = getArguments().getString("CITIZENSHIP");
            // When true, a successful identity check is followed by checkPidExists before moving
            // on.
            isRegistration = getArguments().getBoolean("IS_UM_REGISTRATION");
        }
        // The Georgian check button starts disabled, and the two text watchers below enable it
        // once both inputs hold text.
        ButtonUtils.disableGreenButton(btnCheckGeorgian);

        if (citizenType.equals("CITIZEN")) {
            lnGeorgianInputs.setVisibility(View.VISIBLE);
        } else {
            lnForeignInputs.setVisibility(View.VISIBLE);
            // The date picker is created only for the foreign inputs, because the birth date field
            // is the only thing that opens it.
            initDatePicker();
        }

        tieBirthDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog.show();
            }
        });

        tiePersonalNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // A server error shown on the personal number field is cleared as soon as the user
                // edits it.
                if (tilPersonalNumber.getError() != null) {
                    tilPersonalNumber.setError(null);
                }

                // Enabling needs both fields non-empty: with a personal number typed and the last
                // name still empty, neither branch runs and the button stays disabled until the
                // last name watcher enables it.
                if (editable.length() < 1) {
                    ButtonUtils.disableGreenButton(btnCheckGeorgian);
                } else if (editable.length() > 0 && tieLastname.getText().toString().length() > 0) {
                    ButtonUtils.enableBlueButton(btnCheckGeorgian);
                }
            }
        });

        tieLastname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Same rule as the personal number watcher, checked from the last name side.
                if (editable.length() < 1) {
                    ButtonUtils.disableGreenButton(btnCheckGeorgian);
                } else if (editable.length() > 0 && tiePersonalNumber.getText().toString().length() > 0) {
                    ButtonUtils.enableBlueButton(btnCheckGeorgian);
                }
            }
        });

        return view;
    }


    @OnClick(R.id.btnCheckGeorgian)
    void checkGeorgian() {
        // Guards against a click that arrives while either input is empty.
        if (tiePersonalNumber.getText().toString().isEmpty() || tieLastname.getText().toString().isEmpty()) {
            return;
        }
        // Disabled to stop repeated requests; only the failure callbacks enable it again, so after
        // a successful check it stays disabled.
        ButtonUtils.disableGreenButton(btnCheckGeorgian);
        // Stored in shared fields because the later steps read these values rather than the
        // inputs.
        personalNumber = tiePersonalNumber.getText().toString();
        lastName = tieLastname.getText().toString();
        retrofitApi.residentValidate(tiePersonalNumber.getText().toString(),
                tieLastname.getText().toString(), new RestCallback<MsdaResponse<Resident>>() {
                    @Override
                    public void onResponse(MsdaResponse<Resident> response) {
                        super.onResponse(response);

                        // When the response carries no data, no further step runs.
                        if (response.isData()) {
                            firstName = response.getResult().getData().getFirstName();
                            // Keeps only the first ten characters, so a value starting with
                            // yyyy-MM-dd gives the same form the date picker builds; the value
                            // must be at least ten characters long or substring throws.
                            birthDate = response.getResult().getData().getBirthDate().substring(0, 10);
                            if(isRegistration) {
                                checkPidExists();
                            }else{
                                handleUserCheck();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        ((BaseActivity) requireActivity()).showDefaultErrorMessage();
                        ButtonUtils.enableBlueButton(btnCheckGeorgian);
                    }

                    @Override
                    public void onHandledFailure(String s) {
                        super.onHandledFailure(s);
                        ((BaseActivity) requireActivity()).showErrorMessage(s);
                        ButtonUtils.enableBlueButton(btnCheckGeorgian);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Any successful response, whatever its body, leads on to handleUserCheck, while failures only
     * show a message. For foreigners the number sent is the travel document number, because
     * checkForeign stores it in personalNumber.
     */
    private void checkPidExists(){
        PidNumber pidData = new PidNumber(personalNumber);
        retrofitApi.checkPersonPid(pidData,new RestCallback<MsdaResponse<Object>>() {
            @Override
            public void onResponse(MsdaResponse<Object> response) {
                super.onResponse(response);
                handleUserCheck();
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                ((BaseActivity) requireActivity()).showDefaultErrorMessage();
            }

            @Override
            public void onHandledFailure(String s) {
                super.onHandledFailure(s);
                ((BaseActivity) requireActivity()).showErrorMessage(s);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @OnClick(R.id.btnCheckForeign)
    void checkForeign() {
        // A birth date counts as entered only once one has been picked in the dialog, since only
        // the date listener sets birthDate.
        if (tieTravelNumber.getText().toString().isEmpty() || tieLastnameForeign.getText().toString().isEmpty() ||
                tieFirstName.getText().toString().isEmpty() || birthDate == null) {
            return;
        }
        ButtonUtils.disableGreenButton(btnCheckForeign);
        // The travel number goes into personalNumber, so later steps and the submitted fill use
        // that one field for either kind of identifier.
        personalNumber = tieTravelNumber.getText().toString();
        lastName = tieLastnameForeign.getText().toString();
        firstName = tieFirstName.getText().toString();
        retrofitApi.nonResidentValidate(personalNumber,
                firstName, lastName, birthDate, new RestCallback<MsdaResponse<NonResident>>() {
                    @Override
                    public void onResponse(MsdaResponse<NonResident> response) {
                        super.onResponse(response);

                        // Unlike the Georgian path, the first name and birth date here come from
                        // the user's input, not from the response.
                        if (response.isData()) {
                            if(isRegistration) {
                                checkPidExists();
                            }else{
                                handleUserCheck();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        ((BaseActivity) requireActivity()).showDefaultErrorMessage();
                        ButtonUtils.enableBlueButton(btnCheckForeign);
                    }

                    @Override
                    public void onHandledFailure(String s) {
                        super.onHandledFailure(s);
                        ((BaseActivity) requireActivity()).showErrorMessage(s);
                        ButtonUtils.enableBlueButton(btnCheckForeign);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Phone takes precedence: when both flags are set, the phone fragment opens and receives both
     * flags along with the collected identity data. Only when neither phone nor email is needed is
     * the fill submitted from here. newPhone and newEmail are never assigned in this class, so
     * they are passed on as null.
     */
    private void handleUserCheck() {
        if (needPhone) {
            FillPhoneFragment fragment = new FillPhoneFragment();
            moveToFillWithCitizenship(uuid, fillId, false, needEmail, needPhone,
                    citizenType, personalNumber, lastName, firstName, birthDate, fragment, requireActivity(),isRegistration,newPhone,newEmail);
        } else if (needEmail) {
            FillEmailFragment fragment = new FillEmailFragment();
            moveToFillWithCitizenship(uuid, fillId, false, needEmail, needPhone,
                    citizenType, personalNumber, lastName, firstName, birthDate, fragment, requireActivity(),isRegistration,newPhone,newEmail);
        } else {
            submitFill();
        }
    }

    /**
     * Sends the collected data as one fill request; newEmail is still null when the fill is
     * submitted from this fragment.
     */
    private void submitFill() {

        Log.e("id", fillId + " ");
        Log.e("citizenship", citizenType + " ");
        Log.e("personalNumber", personalNumber + " ");
        Log.e("georgianLastName", lastName + " ");
        Log.e("birthDate", birthDate + " ");
        Log.e("newEmail", newEmail + " ");

        // The constructor arguments are positional: id, citizenship, personal number, first name,
        // last name, birth date, email, uuid, and swapping two of the strings would not be caught
        // by the compiler.
        FillDataFields fillDataFields = new FillDataFields(
                fillId,
                citizenType,
                personalNumber,
                firstName,
                lastName,
                birthDate,
                newEmail,
                uuid);

        retrofitApi.fillInsuficient(fillDataFields, new RestCallback<MsdaResponse<TwoFaSubmitResponse>>() {
            @Override
            public void onResponse(MsdaResponse<TwoFaSubmitResponse> response) {
                super.onResponse(response);
                    if (response.isData()) {
                        // Any status other than REQUIRES_FILL is treated as a finished fill. If
                        // the status is REQUIRES_FILL, nothing further happens in this callback.
                        if (!response.getResult().getData().getStatus().equals("REQUIRES_FILL")) {
                            // The username and the returned user are saved before the person
                            // check, so they are already stored even if that check fails.
                            App.getInstance().saveUserName(response.getResult().getData().getUsername());
                            App.getInstance().setNewUmUser(response.getResult().getData());
                            retrofitApi.checkPerson(new RestCallback<MsdaResponse<ParkingUser>>() {
                                @Override
                                public void onResponse(MsdaResponse<ParkingUser> res) {
                                    super.onResponse(res);
                                    if (res.isData()) {
                                        // The dialog gets the parking-user response along with the
                                        // two bound strings for its message and button.
                                        showDialog(informationFilled, gotIt, res);
                                    } else {
                                        ((BaseActivity) requireActivity()).showDefaultErrorMessage();
                                        ((BaseActivity) requireActivity()).hideProgress();
                                    }
                                }

                                @Override
                                public void onFailure(Throwable t) {
                                    super.onFailure(t);
                                    ((BaseActivity) requireActivity()).showDefaultErrorMessage();
                                    ((BaseActivity) requireActivity()).hideProgress();
                                }

                                @Override
                                public void onHandledFailure(String s) {
                                    super.onHandledFailure(s);
                                    ((BaseActivity) requireActivity()).showErrorMessage(s);
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                }
                            });
                        }
                    } else {
                        ((BaseActivity) requireActivity()).showDefaultErrorMessage();
                        ((BaseActivity) requireActivity()).hideProgress();
                    }

            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                ((BaseActivity) requireActivity()).showDefaultErrorMessage();
            }

            @Override
            public void onHandledFailure(String s) {
                super.onHandledFailure(s);
                ((BaseActivity) requireActivity()).showErrorMessage(s);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * DatePicker months are zero-based, so one is added before formatting. Month and day are
     * padded to two digits: a pick of month index 4 and day 7 becomes -05-07, giving yyyy-MM-dd.
     */
    private void initDatePicker() {
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                month = month + 1;
                String dateMonth = month + "";
                String dateDay = day + "";
                if (month < 10) {
                    dateMonth = "0" + month;
                }
                if (day < 10) {
                    dateDay = "0" + day;
                }
                birthDate = year + "-" + dateMonth + "-" + dateDay;
                tieBirthDate.setText(birthDate);
            }
        };
        // The dialog opens on the current date, taken from the default Calendar.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        datePickerDialog = new DatePickerDialog(requireContext(),
                AlertDialog.THEME_HOLO_LIGHT, dateSetListener, year, month, day);
    }

    /**
     * These fields carry the person's data from the check callbacks into handleUserCheck and
     * submitFill.
     */
    private String personalNumber = null, lastName = null, firstName = null, birthDate = null,
            newEmail = null, newPhone = null;

    private Boolean isRegistration = false;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_citizen_fill;
    }
}
