/*
 * Turns a CheckBox's checked-state changes into an RxJava Observable of Booleans.
 */
package ge.msda.parking.rx.ui;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * RX chebBox Util class, to use it in RX
 */
public class RxCheckBoxUtil {

    /**
     * Replaces any checked-change listener already set on the box. The subject emits each new
     * state only to current subscribers, gives no initial value and never completes.
     */
    public static Observable<Boolean> getObservableAfterCheck(final CheckBox checkBox) {
        final PublishSubject<Boolean> subject = PublishSubject.create();
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                subject.onNext(isChecked);
            }
        });
        return subject;
    }

}
