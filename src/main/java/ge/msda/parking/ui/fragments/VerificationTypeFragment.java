/*
 * Lets the user pick email or phone as the channel for a one-time code, asks the server to send
 * that code, and then hands off to the code-confirmation screen. The UUID and fill id come from
 * the fragment arguments, and the radio group records the chosen channel name. The Next click
 * passes both the UUID and the channel to twoFaSend. When the response has data, the contact shown
 * on the next screen is the email or phone field that matches the chosen channel.
 */
package ge.msda.parking.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import butterknife.BindView;

import ge.msda.parking.R;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.core.response.TwoFaSendResponse;
import ge.msda.parking.core.utils.VerificationType;
import ge.msda.parking.ui.activities.BaseActivity;
import ge.msda.parking.ui.utils.uiUtil.ButtonUtils;

import java.util.Objects;

public class VerificationTypeFragment extends BaseFragment {

    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.btnVerificationNext)
    Button btnVerificationNext;


    /**
     * Read from the "UUID_KEY" argument. It stays null when the fragment has no arguments, and
     * Bundle.getString also gives null when the key is absent.
     */
    private String uuid = null;
    /**
     * Enum constant name of the chosen channel. It is null until a radio button is checked, which
     * is also the point where the Next button is enabled.
     */
    private String targetType = null;
    /**
     * Keeps -1 only when there are no arguments. With arguments but no "FILL_ID" entry,
     * Bundle.getLong returns 0.
     */
    private Long fillId = -1L;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.layout_choose_verification;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            uuid = bundle.getString("UUID_KEY");
            fillId = bundle.getLong("FILL_ID");
        }
        // Next starts in its disabled state and is enabled only by the radio-group listener set up
        // in init.
        ButtonUtils.disableGreenButton(btnVerificationNext);
        init();
        return view;
    }

    private void init() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves both targetType and the button state unchanged.
                switch (checkedId) {
                    case R.id.rbEmailVerification:
                        ButtonUtils.enableBlueButton(btnVerificationNext);
                        targetType = VerificationType.EMAIL_VERIFICATION.name();
                        break;
                    case R.id.rbMobileVerification:
                        ButtonUtils.enableBlueButton(btnVerificationNext);
                        targetType = VerificationType.PHONE_VERIFICATION.name();
                        break;
                }
            }
        });
        btnVerificationNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twoFaSend(uuid, targetType);
            }
        });
    }

    private void twoFaSend(String uuid, String type) {
        retrofitApi.twoFaSend(uuid, type, new RestCallback<MsdaResponse<TwoFaSendResponse>>() {

            @Override
            public void onResponse(MsdaResponse<TwoFaSendResponse> response) {
                super.onResponse(response);
                // A response without data does nothing here: there is no navigation and no error
                // message.
                if (response.isData()) {
                    String showData;
                    // Objects.equals tolerates a null type, so any value other than the email
                    // name, null included, takes the phone branch.
                    if (Objects.equals(type, VerificationType.EMAIL_VERIFICATION.name()))
                        showData = response.getResult().getData().getEmail();
                    else
                        showData = response.getResult().getData().getPhone();


                    SmsCodeConfirmFragment smsCodeConfirmFragment = new SmsCodeConfirmFragment();
                    // A missing delay is passed on as an empty string rather than null.
                    String delay = response.getResult().getData().getDelay() != null ?
                            response.getResult().getData().getDelay() : "";

                    // fillId is the field, not a parameter, so it holds whatever onCreateView read
                    // from the arguments.
                    moveToVerification(uuid, type, fillId,
                            smsCodeConfirmFragment, requireActivity(), showData, delay);

                }
            }


            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                ((BaseActivity) requireActivity()).showDefaultErrorMessage();
            }

            @Override
            public void onHandledFailure(String errorDescription) {
                super.onHandledFailure(errorDescription);
                ((BaseActivity) requireActivity()).showErrorMessage(errorDescription);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

}
