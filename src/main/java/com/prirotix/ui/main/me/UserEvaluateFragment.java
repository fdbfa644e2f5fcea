/*
 * Lets the buyer write a review for the order id passed through launch. Tapping submit trims the
 * text, rejects an empty one, and posts token, order id and text to common/MBUser/AddComment. The
 * reply's msg is always shown as a toast. Success closes the activity, status -2 logs the user out
 * and opens the login screen, and any other reply leaves the screen open with the text kept.
 */
package com.prirotix.ui.main.me;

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
import com.prirotix.ui.login.LoginFragment;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.network.HttpRequestUtils;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

import java.util.HashMap;

/**
 * 评价: the buyer reviews a received order.
 */
public class UserEvaluateFragment extends ABaseFragment {

    @ViewInject(id = R.id.evaluate_content)
    EditText mContent;
    @ViewInject(id = R.id.evaluate_submit)
    Button mSubmit;

    /**
     * Set in onCreate from the arguments and sent unchanged as the "orderid" parameter.
     */
    private String orderId;

    public static void launch(FragmentActivity activity, String orderId) {
        FragmentArgs args = new FragmentArgs();
        args.add("orderId", orderId);
        FragmentContainerActivity.launch(activity, UserEvaluateFragment.class, args, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getArguments().getString("orderId");
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_user_evaluate;
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        getActivity().setTitle("评价");
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Trimming first means a review of only spaces counts as empty and is rejected before any
        // request.
        String content = mContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            App.showToast("请填写评价内容");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("token", UserInfo.getLoginToken());
        // The server expects the lower-case key "orderid", unlike the camel-case argument key.
        params.put("orderid", orderId);
        params.put("content", content);
        startRequest("base_url3", "common/MBUser/AddComment", params, new BaseHttpRequestTask<String>() {
            @Override
            public String parseResponseToResult(String content) {
                return content;
            }

            @Override
            protected void onSuccess(String str) {
                super.onSuccess(str);
                JSONObject jsonObject = JSON.parseObject(str);
                // The toast comes before the status checks, so the server's text appears for
                // success and failure alike.
                App.showToast(jsonObject.getString("msg"));
                // Only success true together with status 0 counts as saved; finishing the activity
                // returns the user to the screen that opened this one.
                if (jsonObject.getBoolean("success") && jsonObject.getIntValue("status") == 0) {
                    getActivity().finish();
                } else if (jsonObject.getIntValue("status") == -2) {
                    UserInfo.logout();
                    LoginFragment.launch(getActivity());
                }
            }
        }, HttpRequestUtils.RequestType.POST);
    }
}
