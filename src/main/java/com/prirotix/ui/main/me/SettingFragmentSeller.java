/*
 * Reduced settings screen with only a password change row and a logout button, built from its own
 * layout and view ids. onClick dispatches by view id for the two listeners set in layoutInit.
 */
package com.prirotix.ui.main.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.prirotix.R;
import com.prirotix.base.App;
import com.prirotix.ui.activity.MainActivity;
import com.prirotix.ui.base.UserInfo;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

public class SettingFragmentSeller extends ABaseFragment implements android.view.View.OnClickListener {

	@ViewInject(id = R.id.setting_ll_change_password_seller)
	LinearLayout mPassword;
	@ViewInject(id = R.id.login_out_seller)
	Button mLoginOut;

	public static void launch(FragmentActivity activity) {
		FragmentArgs args = new FragmentArgs();

		FragmentContainerActivity.launch(activity, SettingFragmentSeller.class, args, true);
	}

	@Override
	protected int inflateContentView() {
		return R.layout.fragment_setting_seller;
	}

	@Override
	protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
		super.layoutInit(inflater, savedInstanceSate);
		getActivity().setTitle("设置");

		// Both listeners point to this fragment, whose onClick tells the two views apart by id.
		mPassword.setOnClickListener(this);
		mLoginOut.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_ll_change_password_seller:
			PasswordChangeFragment.launch(getActivity());
			break;
		// Same logout path as SettingFragment: UserInfo.logout, a toast, then MainActivity with
		// FLAG_ACTIVITY_CLEAR_TOP. If MainActivity is already in the task, the screens above it
		// are closed.
		case R.id.login_out_seller:
			UserInfo.logout();
			App.showToast("退出登录");
			Intent homePageIntent = new Intent(getActivity(), MainActivity.class);
			homePageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(homePageIntent);
			break;
		}
	}

}
