/*
 * Collects a six-digit code from an on-screen keypad and submits it to add an organisation. A tap
 * on the code row shows the keypad. Each digit key goes through pinClick to setPin, which fills
 * the next slot by swapping its placeholder dot for the digit, and sends the request once the
 * sixth digit is in. delete undoes the last digit. counter and userInputText stay in step: the
 * text always holds exactly counter digits, and counter indexes the two slot lists, which hold six
 * views each in matching order.
 */
package ge.msda.parking.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.Optional;

import ge.msda.parking.R;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.response.MsdaResponse;

import java.util.List;

public class AddOrganisationActivity extends BaseActivity {

    /**
     * Number of digits entered so far, from 0 to 6; slot index counter - 1 holds the latest digit.
     */
    private int counter;
    @BindViews({R.id.pin1, R.id.pin2, R.id.pin3, R.id.pin4, R.id.pin5, R.id.pin6})
    List<TextView> viewsList;

    @BindViews({R.id.pin_code_dot1, R.id.pin_code_dot2, R.id.pin_code_dot3, R.id.pin_code_dot4, R.id.pin_code_dot5, R.id.pin_code_dot6})
    List<LinearLayout> dotList;

    @BindView(R.id.business_keyboard_container)
    View keyboardContainer;

    /**
     * Digits typed so far, as text; it is sent as the code once it reaches six characters.
     */
    private String userInputText = "";

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_add_organisation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected HeaderResource getHeaderParams() {
        return new HeaderResource(getResources().getString(R.string.addOrganisation), Header.CLOSE_BACK);
    }

    /**
     * Only makes the keypad visible; nothing in this class hides it again.
     */
    @OnClick(R.id.business_pin_code_linearLayout)
    public void pinCodeClick() {
        keyboardContainer.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9, R.id.pin_code_entry,
            R.id.pin_code_delete})
    @Optional
    void pinClick(View v) {
        // Digit keys map to setPin with their own value and the delete key maps to delete; an id
        // without a case is ignored.
        switch (v.getId()) {
            case R.id.button0:
                setPin(0);
                break;
            case R.id.button1:
                setPin(1);
                break;
            case R.id.button2:
                setPin(2);
                break;
            case R.id.button3:
                setPin(3);
                break;
            case R.id.button4:
                setPin(4);
                break;
            case R.id.button5:
                setPin(5);
                break;
            case R.id.button6:
                setPin(6);
                break;
            case R.id.button7:
                setPin(7);
                break;
            case R.id.button8:
                setPin(8);
                break;
            case R.id.button9:
                setPin(9);
                break;
            case R.id.pin_code_delete:
                delete();
                break;
        }
    }

    /**
     * Digits past the sixth are ignored. For example, with counter at 2 and number 7, counter
     * becomes 3, "7" is appended, and slot index 2 shows 7 in place of its dot.
     */
    private void setPin(int number) {
        if (counter < 6) {
            counter++;
            userInputText += number;
            dotList.get(counter - 1).setVisibility(View.GONE);
            viewsList.get(counter - 1).setText(String.valueOf(number));
            viewsList.get(counter - 1).setVisibility(View.VISIBLE);
            // All six digits entered: submit the code
            if (counter == 6) {
                // While counter stays at 6, until the answer clears it, setPin adds no digits, so
                // no second request is sent from here.
                retrofitApi.addOrganisation(userInputText, new RestCallback<MsdaResponse<Boolean>>() {
                    @Override
                    public void onResponse(final MsdaResponse<Boolean> response) {
                        super.onResponse(response);
                        showSuccessMessage(getResources().getString(R.string.added_successful));
                        // On success the business parking screen is opened; onFinish still runs
                        // afterwards and clears the entered code.
                        startActivity(new Intent(AddOrganisationActivity.this, BusinessParkingActivity.class));
                    }

                    @Override
                    public void onFailure(final Throwable t) {
                        super.onFailure(t);
                        showDefaultErrorMessage();
                    }

                    @Override
                    public void onHandledFailure(final String fail) {
                        super.onHandledFailure(fail);
                        // A failure that the callback has already handled shows its own message,
                        // while an unhandled throwable gets the default error.
                        showErrorMessage(fail);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Whatever the answer, the digits are cleared (text, slots and counter),
                        // so setPin accepts a new code from the first slot.
                        while (counter > 0) delete();
                    }
                });
            }
        }
    }

    /**
     * Removes the last digit and restores its dot. At counter 0 it does nothing, which is what
     * ends the clearing loop in onFinish.
     */
    private void delete() {
        if (counter > 0 && counter != 1) {
            viewsList.get(counter - 1).setVisibility(View.GONE);
            dotList.get(counter - 1).setVisibility(View.VISIBLE);
            // Keeps the first counter - 1 characters: with "1234" and counter 4 the text becomes
            // "123".
            userInputText = userInputText.substring(0, counter - 1);
            counter--;
        } else if (counter == 1) {
            viewsList.get(counter - 1).setVisibility(View.GONE);
            dotList.get(counter - 1).setVisibility(View.VISIBLE);
            userInputText = "";
            counter--;
        }
    }
}
