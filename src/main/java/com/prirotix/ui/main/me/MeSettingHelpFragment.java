/*
 * Static help screen for changing the bound mobile number. launch opens it with empty arguments,
 * and the fragment only supplies its layout and sets the title; it keeps no state and makes no
 * request.
 */
package com.prirotix.ui.main.me;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;

import com.prirotix.R;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.ui.fragment.ABaseFragment;

/**
 * Help for changing the bound mobile number (settings row "change mobile").
 */
public class MeSettingHelpFragment extends ABaseFragment {

    public static void launch(FragmentActivity activity) {
        FragmentArgs args = new FragmentArgs();
        FragmentContainerActivity.launch(activity, MeSettingHelpFragment.class, args, true);
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_me_setting_help;
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        // The title goes on the hosting container activity, not on the fragment's own view.
        getActivity().setTitle("更换手机号");
    }
}
