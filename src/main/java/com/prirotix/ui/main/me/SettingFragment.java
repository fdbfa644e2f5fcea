/*
 * Settings screen for the signed-in user, where each row opens a sub-screen for profile details,
 * password change, help or about, and the logout button ends the session. layoutInit registers the
 * fragment itself as the listener on all five views, and onClick dispatches on the clicked view
 * id. An id with no matching case leaves the click without effect.
 */
package com.prirotix.ui.main.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirotix.R;
import com.prirotix.base.App;
import com.prirotix.ui.activity.MainActivity;
import com.prirotix.ui.base.UserInfo;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

public class SettingFragment extends ABaseFragment implements android.view.View.OnClickListener {

	@ViewInject(id = R.id.setting_ll_me_detail)
	LinearLayout mMeDetail;
	@ViewInject(id = R.id.setting_ll_change_password)
	LinearLayout mPassword;
	@ViewInject(id = R.id.login_out)
	Button mLoginOut;
	@ViewInject(id = R.id.setting_ll_about)
	LinearLayout mAbout;
	/**
	 * This field is bound to the change-mobile layout id, but onClick opens the help screen for
	 * it.
	 */
	@ViewInject(id = R.id.setting_ll_change_mobile)
	LinearLayout mHelp;

	@ViewInject(id = R.id.loactl_tv)
	TextView mLocalTV;

	public static void launch(FragmentActivity activity) {
		FragmentArgs args = new FragmentArgs();

		FragmentContainerActivity.launch(activity, SettingFragment.class, args, true);
	}

	@Override
	protected int inflateContentView() {
		return R.layout.fragment_setting;
	}

	@Override
	protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
		super.layoutInit(inflater, savedInstanceSate);
		getActivity().setTitle("设置");

		// Each view registered here needs a matching case in onClick, or taps on it do nothing.
		mMeDetail.setOnClickListener(this);
		mPassword.setOnClickListener(this);
		mLoginOut.setOnClickListener(this);
		mAbout.setOnClickListener(this);
		mHelp.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_ll_me_detail:
			MeDetailFragment.launch(getActivity());
			break;
		case R.id.setting_ll_change_password:
			PasswordChangeFragment.launch(getActivity());
			break;
		case R.id.setting_ll_change_mobile:
			MeSettingHelpFragment.launch(getActivity());
			break;
		case R.id.setting_ll_about:
			MeAboutFragment.launch(getActivity());
			break;
		// Clears the session through UserInfo.logout, shows a toast, then starts MainActivity.
		// When MainActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP finishes the
		// activities above it, including the one hosting this screen.
		case R.id.login_out:
			UserInfo.logout();
			App.showToast("退出登录");
			Intent homePageIntent = new Intent(getActivity(), MainActivity.class);
			homePageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(homePageIntent);
			break;
		}
	}

}
