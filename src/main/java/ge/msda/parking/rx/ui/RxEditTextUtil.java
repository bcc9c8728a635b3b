package ge.msda.parking.rx.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * RX EditText Util class, to use it in RX
 */
public class RxEditTextUtil {

    /**
     * Adds a text watcher at once, so every later change is emitted as the whole text, on the
     * thread that changed it (the main thread). The current text is not replayed and the stream
     * never completes.
     */
    public static Observable<String> getObservableAfterTextChange(final EditText editText) {
        final PublishSubject<String> subject = PublishSubject.create();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                subject.onNext(editable.toString());
            }
        });
        return subject;
    }

}
