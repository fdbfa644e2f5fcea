/*
 * Lists the membership grades a user can upgrade to, fetched from the server with the login token.
 * requestData posts the token, and onSuccess reads success and status from the JSON reply.
 * Depending on those two values it sends the user to the login screen, shows the server message,
 * or fills two lists from the grade array. The vertical list holds the full grades and the
 * horizontal strip holds the grade names. Tapping the service text opens the member agreement
 * screen.
 */
package com.prirotix.ui.main.me;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prirotix.R;
import com.prirotix.adapter.Information.GradeAdapter;
import com.prirotix.adapter.Information.GradeFatherAdapter;
import com.prirotix.base.App;
import com.prirotix.bean.Information.Grade;
import com.prirotix.bean.Information.GradeFather;
import com.prirotix.ui.base.UserInfo;
import com.prirotix.ui.login.LoginFragment;
import com.prirotix.view.HorizontalListView;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.network.HttpRequestUtils;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UpgradeMemberFragment extends ABaseFragment {
	public static void launch(FragmentActivity activity) {
		FragmentArgs args = new FragmentArgs();
		FragmentContainerActivity.launch(activity, UpgradeMemberFragment.class, args, true);
	}

	@ViewInject(id = R.id.grade_horizontal)
	HorizontalListView hlistView;
	@ViewInject(id = R.id.grade_list)
	ListView gradeLv;
	@ViewInject(id = R.id.grade_service)
	TextView gradeService;
	/**
	 * Holds the headers for the horizontal strip; onSuccess appends one item per grade to this
	 * list.
	 */
	private List<GradeFather> gradeFatherList = new ArrayList<GradeFather>();
	private List<Grade> gradeList;
	private GradeAdapter gradeAdapter;
	private GradeFatherAdapter gradeFatherAdapter;

	@Override
	protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
		super.layoutInit(inflater, savedInstanceSate);
		getActivity().setTitle("开通会员");
		gradeService.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
               UpgradeAgreeFragment.launch(getActivity());
			}
		});
	}

	@Override
	protected int inflateContentView() {
		return R.layout.fragment_upgrade_member;
	}

	@Override
	public void requestData() {
		super.requestData();
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("token", UserInfo.getLoginToken());
		startRequest("base_url3", "common/MBUser/GradeType", requestParams, new BaseHttpRequestTask<String>() {
			@Override
			public String parseResponseToResult(String content) {
				return content;
			}

			@Override
			protected void onSuccess(String response) {
				Log.e("str", response);

				JSONObject jsonObject = JSON.parseObject(response);
				// A reply with success false and status -2 logs the user out and opens the login
				// screen. This check stands apart from the chain below, which then finds no
				// further match for that reply.
				if (!jsonObject.getBoolean("success")
						&& "-2".equals(jsonObject.getString("status"))) {
					UserInfo.logout();
					LoginFragment.launch(getActivity());
				}
				// Status is compared as a string with the constant first, so a missing status
				// gives false instead of an exception. A reply with success false and status -1,
				// or success true and status 1, only shows msg as a toast.
				if (!jsonObject.getBoolean("success")
						&& "-1".equals(jsonObject.getString("status"))) {

					App.showToast(jsonObject.getString("msg"));

				} else if (jsonObject.getBoolean("success")
						&& "1".equals(jsonObject.getString("status"))) {
					App.showToast(jsonObject.getString("msg"));

				} else if (jsonObject.getBoolean("success")
						&& "0".equals(jsonObject.getString("status"))) {

					// For status 0, msg is an array, which is serialized again and parsed into
					// Grade objects. For example, three grades give three rows in gradeLv and
					// three names in the horizontal strip.
					gradeList = JSON.parseArray(
							jsonObject.getJSONArray("msg").toJSONString(),
							Grade.class);
				               gradeAdapter=new GradeAdapter(getActivity(), gradeList);
				   		       gradeLv.setAdapter(gradeAdapter);
				   		       // One header item is built for each grade, holding its name.
				   		       for(Grade grade:gradeList){
				   		    	   GradeFather gradeFather=new GradeFather();
				   		    	   gradeFather.setGradeName(grade.getGradeName());
				   		    	   gradeFatherList.add(gradeFather);
				   		       }
				   		       gradeFatherAdapter=new GradeFatherAdapter(getActivity(), gradeFatherList);
				   		       hlistView.setAdapter(gradeFatherAdapter);
				               
					}
			}
		}, HttpRequestUtils.RequestType.POST);

	}

}
