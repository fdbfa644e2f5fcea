/*
 * Lets the user change their nickname. The confirm button trims the text, rejects an empty value
 * and posts it with the login token. The reply is parsed as JSON, and its msg is shown in every
 * case. The screen closes only when success is true and status is 0; on any other reply the user
 * stays on the screen and can try again.
 */
package com.prirotix.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prirotix.R;
import com.prirotix.base.App;
import com.prirotix.ui.base.UserInfo;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.network.HttpRequestUtils;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

import java.util.HashMap;

/**
 * Changes the user's nickname (common/MBUser/UpdateNickName) and closes on success.
 */
public class UpdateNickNameFragment extends ABaseFragment {
    @ViewInject(id = R.id.update_nick_name_edit)
    EditText mNickName;
    @ViewInject(id = R.id.update_nick_name_btn)
    Button mConfirm;

    public static void launch(FragmentActivity activity) {
        // Opened with empty arguments, since the fragment reads nothing from its caller.
        FragmentArgs args = new FragmentArgs();
        FragmentContainerActivity.launch(activity, UpdateNickNameFragment.class, args, true);
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_update_nick_name;
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        getActivity().setTitle("修改昵称");
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickName = mNickName.getText().toString().trim();
                // A blank or space-only nickname never reaches the network.
                if (TextUtils.isEmpty(nickName)) {
                    App.showToast("昵称不能为空");
                    return;
                }
                HashMap<String, String> requestParams = new HashMap<String, String>();
                // The token names the logged-in user whose nickname changes.
                requestParams.put("token", UserInfo.getLoginToken());
                requestParams.put("nickName", nickName);
                startRequest("base_url3", "common/MBUser/UpdateNickName", requestParams, new BaseHttpRequestTask<String>() {
                    @Override
                    public String parseResponseToResult(String content) {
                        return content;
                    }

                    @Override
                    protected void onSuccess(String str) {
                        super.onSuccess(str);
                        JSONObject jsonObject = JSON.parseObject(str);
                        App.showToast(jsonObject.getString("msg"));
                        if (jsonObject.getBoolean("success") && jsonObject.getIntValue("status") == 0) {
                            // This is a plain launch and no result is set, so finishing just
                            // closes the container activity.
                            getActivity().finish();
                        }
                    }
                }, HttpRequestUtils.RequestType.POST);
            }
        });
    }
}
