/*
 * Settings screen with four entries. Each click opens a sub-screen through the host activity and
 * replaces the shared header title with that sub-screen's title. The title strings are injected by
 * ButterKnife from resources before any handler can run. onResume puts the settings title back
 * whenever this screen resumes.
 */
package ge.msda.parking.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindString;
import butterknife.OnClick;

import ge.msda.parking.R;
import ge.msda.parking.ui.activities.BaseActivity;

public class SettingFragment extends BaseFragment {
    @BindString(R.string.changeLang)
    String textChangeLang;

    @BindString(R.string.settings)
    String settings;

    @BindString(R.string.smsCancel)
    String smsCancel;

    @BindString(R.string.smsSubscribtion)
    String smsSubscribtion;

    @BindString(R.string.changeYourPassword)
    String password_change;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        // The click handlers below overwrite the shared header with a sub-screen title, so it is
        // reset to the settings title each time this screen resumes.
        super.onResume();
        ((BaseActivity) requireActivity()).headerTitle.setText(settings);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_setting;
    }

    /**
     * Each handler pushes the sub-screen first and then sets the header. Because the activity's
     * header is shared, the title set here is the one shown above the new screen.
     */
    @OnClick(R.id.lnChangeLangBtn)
    void onLangClick() {
        ((BaseActivity) requireActivity()).addSettingFragment(new LanguageChangeFragment(), true);
        ((BaseActivity) requireActivity()).headerTitle.setText(textChangeLang);
    }

    @OnClick(R.id.lnSmsSubscribe)
    void onSmsSubscribeClick() {
        ((BaseActivity) requireActivity()).addSettingFragment(new SmsSubscribeFragment(), true);
        ((BaseActivity) requireActivity()).headerTitle.setText(smsSubscribtion);
    }

    @OnClick(R.id.lnSmsUnsubscribe)
    void onSmsUnSubscribeClick() {
        ((BaseActivity) requireActivity()).addSettingFragment(new SmsUnsubscribeFragment(), true);
        ((BaseActivity) requireActivity()).headerTitle.setText(smsCancel);
    }

    @OnClick(R.id.lnChangePasswordBtn)
    void onChangePasswordClick() {
        ((BaseActivity) requireActivity()).addSettingFragment(new ChangePasswordFragment(), true);
        ((BaseActivity) requireActivity()).headerTitle.setText(password_change);
    }
}
