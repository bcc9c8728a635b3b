// Stand-in for jkb's VerCodeEditText library (VerificationAction): the code view's contract and its
// change listener.
package com.jkb.vcedittext;

public interface VerificationAction {

    void setFigures(int figures);

    void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener);

    interface OnVerificationCodeChangedListener {

        /**
         * Called on every change of the text, with the whole current text.
         */
        void onVerCodeChanged(CharSequence s, int start, int before, int count);

        /**
         * Called when the text reaches the code length.
         */
        void onInputCompleted(CharSequence s);
    }
}
