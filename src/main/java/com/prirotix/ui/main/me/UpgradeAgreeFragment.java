/*
 * Fetches the member agreement text from the server and shows it as formatted HTML in a scrolling
 * text view. requestData posts to the agreement endpoint with no parameters, and the task returns
 * the raw body unchanged. onSuccess then parses that body and fills the view only for a successful
 * reply.
 */
package com.prirotix.ui.main.me;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.prirotix.R;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.network.HttpRequestHandler;
import com.telnovel.framework.network.HttpRequestUtils;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeAgreeFragment extends ABaseFragment {
	public static void launch (FragmentActivity activity) {
		FragmentArgs args = new FragmentArgs();
		FragmentContainerActivity.launch(activity, UpgradeAgreeFragment.class, args, true);
	}
	@ViewInject(id=R.id.upgrade_agree_text)
	TextView text;

	@Override
	protected int inflateContentView() {
		return R.layout.fragment_upgrade_agree;
	}

	@Override
	protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
		super.layoutInit(inflater, savedInstanceSate);
		 getActivity().setTitle("会员协议");
	}

	@Override
	public void requestData() {
		super.requestData();
		startRequest("common/MBUser/GetSellerMemberAgreement", null,
				new BaseHttpRequestTask<String>() {
					@Override
					public String parseResponseToResult(String content) {
						return content;
					}

					@Override
					public void onRequestFinished(HttpRequestHandler.ResultCode resultCode, String result) {
						super.onRequestFinished(resultCode, result);
					}

					@Override
					protected void onSuccess(String response) {
						super.onSuccess(response);
						try {

							// A body that is not JSON, or a missing key, throws JSONException,
							// which is caught below; the text view then keeps its previous
							// content.
							JSONObject js = new JSONObject(response);

							// status is only read when the request succeeded
							if(js.getBoolean("success") && js.getInt("status")==0){
								
								JSONObject j=js.getJSONObject("msg");
								
								// msg must be an object holding a Content string, and
								// Html.fromHtml turns its markup into styled text.
								text.setText(Html.fromHtml(j.getString("Content")));
								
								// ScrollingMovementMethod lets the TextView scroll its own text
								// when the text is longer than the view.
								text.setMovementMethod(ScrollingMovementMethod.getInstance());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, HttpRequestUtils.RequestType.POST);
	}
}
