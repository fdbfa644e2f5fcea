/*
 * Lets a logged-in user set a new password by typing it twice, then posts both entries with the
 * login token to the server. Checks run in a fixed order: the format check on the first entry,
 * then equality with the second, and only when both pass is the request sent. On a reply with
 * status "0" and success true the server message is shown and the hosting activity finishes; any
 * other reply only shows the message. layoutInit wires the button and sets the screen title.
 */
package com.prirotix.ui.main.me;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
 * 修改密码
 */
public class PasswordChangeFragment extends ABaseFragment {
    @ViewInject(id = R.id.newPassEdit)
    EditText newPassEdit;
    @ViewInject(id = R.id.confirmPassEdit)
    EditText confirmPassEdit;
    @ViewInject(id = R.id.confirm_update_pass_btn)
    Button confirmPassBtn;

    public static void launch(FragmentActivity activity) {
        FragmentArgs args = new FragmentArgs();
        FragmentContainerActivity.launch(activity, PasswordChangeFragment.class, args, true);
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        confirmPassBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newPass = newPassEdit.getText().toString();
                String newPassConfirm = confirmPassEdit.getText().toString();
                // Only the first entry is format-checked; the second needs to pass only the
                // equality test below. For example, "abc12" (5 chars) and "abc_123" (underscore)
                // fail, while "abc123" passes.
                if (!isLegal(newPass)) {
                    App.showToast("密码由6-20位英语字母,数字组成");
                    return;
                }
                // A mismatch is reported only after the format passes, so a badly formed first
                // entry always gets the format message, whatever the second holds.
                if (!newPass.equals(newPassConfirm)) {
                    App.showToast("输入新密码不一致");
                    return;
                }
                HashMap<String, String> requestParams = new HashMap<String, String>();
                requestParams.put("token", UserInfo.getLoginToken());
                requestParams.put("password1", newPass);
                requestParams.put("password2", newPassConfirm);

                startRequest("base_url3", "common/MBUser/UpdatePassWord", requestParams, new BaseHttpRequestTask<String>() {

                    @Override
                    public String parseResponseToResult(String content) {
                        return content;
                    }

                    @Override
                    protected void onSuccess(String str) {
                        super.onSuccess(str);
                        JSONObject jsonObject = JSON.parseObject(str);
                        // The status is compared as the string "0" and must come together with
                        // success true; a reply with status "0" but success false takes the else
                        // branch.
                        if (jsonObject.getString("status").equals("0") && jsonObject.getBoolean("success")) {
                            App.showToast(jsonObject.getString("msg"));
                            getActivity().finish();
                        } else {
                            App.showToast(jsonObject.getString("msg"));
                        }
                    }
                }, HttpRequestUtils.RequestType.POST);
            }
        });
        getActivity().setTitle("修改密码");
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_password_change;
    }

    @Override
    public void requestData() {
        super.requestData();

    }

    private boolean isLegal(String pwd) {
        // String.matches must match the whole input, so 6 to 20 ASCII letters or digits only; a
        // 21-character or space-containing password fails.
        String pattern = "[0-9a-zA-Z]{6,20}";
        return pwd.matches(pattern);
    }
}
