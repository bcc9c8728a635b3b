/*
 * Shows the rules-acceptance step of the flow marked IS_UM_REGISTRATION. Ticking the checkbox
 * switches the next button between its enableBlueButton and disableGreenButton states. Pressing
 * next opens CitizenTypeFragment with a fresh UUID and all three fill flags set. Tapping the rules
 * text opens the terms page for the current locale keyword. The bound views exist only after
 * super.onCreateView has inflated and bound the layout, so listeners are attached after that call.
 */
package ge.msda.parking.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.core.utils.LocalUtils;
import ge.msda.parking.ui.activities.BaseActivity;
import ge.msda.parking.ui.utils.uiUtil.ButtonUtils;
import ge.msda.parking.ui.utils.uiUtil.Utils;

public class AcceptRulesFragment extends BaseFragment {

    @BindView(R.id.umCheckBox)
    CheckBox checkBox;
    @BindView(R.id.tv_um_rules)
    TextView rules;
    @BindView(R.id.btnRulesNext)
    Button btnRulesNext;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_accept_rules;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The click listener below never reads the checkbox, so any gating of the next step rests
        // on the button state set here.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ButtonUtils.enableBlueButton(btnRulesNext);
                } else {
                    ButtonUtils.disableGreenButton(btnRulesNext);
                }
            }
        });

        btnRulesNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new UUID is made on every press, so each press pushes its own
                // CitizenTypeFragment with a different id under UUID_KEY, the same key
                // BaseFragment's move helpers use.
                String uuid = Utils.getUUID();

                CitizenTypeFragment citizenTypeFragment = new CitizenTypeFragment();

                Bundle bundle = new Bundle();

                // These are the keys BaseFragment.moveToFill writes, so CitizenTypeFragment reads
                // its arguments the same way whichever path opened it. FILL_ID and CITIZENSHIP are
                // not set here, so reads of them get the Bundle defaults (0 and null).
                bundle.putString("UUID_KEY", uuid);
                bundle.putBoolean("FILL_CITIZEN", true);
                bundle.putBoolean("FILL_EMAIL", true);
                bundle.putBoolean("FILL_PHONE", true);
                bundle.putBoolean("IS_UM_REGISTRATION", true);

                citizenTypeFragment.setArguments(bundle);
                ((BaseActivity) requireActivity()).addUmRegFragment(citizenTypeFragment, true);
            }
        });


        return view;
    }

    @OnClick(R.id.tv_um_rules)
    public void onRulesClick() {
        String url;
        // Only the exact keyword "en" selects the English page; every other keyword, whatever the
        // language, falls through to the ka page.
        if (LocalUtils.getLocalKeyword(App.getInstance().getApplicationContext()).equals("en")) {
            url = "https://docs.app.example/terms-and-agreements/en.html";
        } else {
            url = "https://docs.app.example/terms-and-agreements/ka.html";
        }
        // ACTION_VIEW with a web Uri leaves showing the page to whichever app the system resolves
        // for it.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));

        startActivity(i);
    }
}
