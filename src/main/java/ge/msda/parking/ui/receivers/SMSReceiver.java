/*
 * Filters the SMS Retriever broadcast in stages: right action, extras present, a success status,
 * and a message text. It then finds a code with a fixed pattern and forwards it to whatever
 * listener was last set. Each early return leaves the listener uncalled.
 */
package ge.msda.parking.ui.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import ge.msda.parking.ui.receivers.callbacks.OTPReceiveListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the SMS Retriever broadcast (SmsRetriever.SMS_RETRIEVED_ACTION), takes the first
 * four-digit code out of the message and hands it to the listener. Timeouts and messages without a
 * code are ignored.
 */
public class SMSReceiver extends BroadcastReceiver {

    /**
     * The lookarounds reject a digit on either side of the match, so "code 4821." gives 4821 while
     * "12345" gives nothing.
     */
    private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)\\d{4}(?!\\d)");

    private OTPReceiveListener otpReceiveListener;

    public void setOtpReceiveListener(OTPReceiveListener otpReceiveListener) {
        this.otpReceiveListener = otpReceiveListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null || status.getStatusCode() != CommonStatusCodes.SUCCESS) {
            return;
        }
        String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
        if (message == null) {
            return;
        }
        Matcher matcher = CODE_PATTERN.matcher(message);
        // When no listener is set, a found code is dropped and not kept for later.
        if (matcher.find() && otpReceiveListener != null) {
            otpReceiveListener.onOTPReceived(matcher.group());
        }
    }
}
