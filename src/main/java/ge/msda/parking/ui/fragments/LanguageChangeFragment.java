/*
 * Lets the user switch the app between the "ka" and "en" languages and marks the active row with a
 * green check. A tap sets the locale on the hosting BaseActivity, stores the code in App, then
 * redraws the checks. Because the redraw reads the stored code rather than the tapped row, the
 * marks always reflect what App holds. The checks are also drawn once when the view is created.
 */
package ge.msda.parking.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.ui.activities.BaseActivity;

import java.util.Locale;

public class LanguageChangeFragment extends BaseFragment {

    @BindView(R.id.imgCheckBoxGE)
    ImageView imgGE;

    @BindView(R.id.imgCheckBoxEN)
    ImageView imgEN;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Draws the initial checks from the stored language as soon as the view exists, before the
        // user taps anything.
        changeLanguageUI();
        return view;
    }


    /**
     * Any language other than "ka" marks the English row. The other row's check is cleared.
     */
    private void changeLanguageUI() {
        if (App.getInstance().getCurrentLanguage().equals("ka")) {
            imgGE.setImageResource(R.drawable.ic_check_green);
            imgEN.setImageDrawable(null);
        } else {
            imgEN.setImageResource(R.drawable.ic_check_green);
            imgGE.setImageDrawable(null);
        }
    }


    @OnClick(R.id.lnLangGE)
    void onGEClick() {

        ((BaseActivity) requireActivity()).setLanguage(new Locale("ka"));
        // The code has to be stored before changeLanguageUI runs, since that method reads it back
        // from App.
        App.getInstance().setCurrentLanguage("ka");
        changeLanguageUI();
    }

    @OnClick(R.id.lnLangEN)
    void onENClick() {
        ((BaseActivity) requireActivity()).setLanguage(new Locale("en"));
        // Same order as the Georgian row: locale, then stored code, then redraw.
        App.getInstance().setCurrentLanguage("en");
        changeLanguageUI();
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_language_change;
    }
}
