/*
 * Member centre entry screen whose single clickable row opens the member upgrade screen;
 * layoutInit sets the title and registers this fragment as the row's click listener.
 */
package com.prirotix.ui.main.me;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.prirotix.R;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

public class UpgradeFragment extends ABaseFragment implements View.OnClickListener {
	/**
	 * Launches with empty arguments, since this screen reads no input.
	 */
	public static void launch (FragmentActivity activity) {
		FragmentArgs args = new FragmentArgs();
		FragmentContainerActivity.launch(activity, UpgradeFragment.class, args, true);
	}
       @ViewInject(id=R.id.upgrade_members)
       LinearLayout membersLay;
	@Override
	protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
		super.layoutInit(inflater, savedInstanceSate);
		 getActivity().setTitle("会员中心");
		 membersLay.setOnClickListener(this);
	}
	@Override
	protected int inflateContentView() {
		return R.layout.fragment_upgrade;
	}
	@Override
	public void onClick(View v) {
		
		// Only the upgrade_members id is handled; any other clicked view falls to the default case
		// and is ignored.
		switch (v.getId()) {
		case R.id.upgrade_members:
			UpgradeMemberFragment.launch(getActivity());
             break;

		default:
			break;
		}
	}
}
