/*
 * Handles login with a phone number and password, and links to the registration and password reset
 * screens. On a successful Login reply it fills a new UserInfo, caches the account name and chains
 * a GetMeInfo request. A successful GetMeInfo reply updates the current user, caches the Easemob
 * id, logs into Ease and finishes the host activity. The cached account name pre-fills the account
 * field the next time the screen opens.
 */
package com.prirotix.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prirotix.R;
import com.prirotix.base.App;
import com.prirotix.base.Constants;
import com.prirotix.bean.GetMeInfoResponseBean;
import com.prirotix.bean.LoginResponseBean;
import com.prirotix.manager.EaseManager;
import com.prirotix.tools.ToolsHelper;
import com.prirotix.ui.activity.MainActivity;
import com.prirotix.ui.base.UserInfo;
import com.prirotix.ui.base.UserInfoHelp;
import com.prirotix.utils.LogUtil;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.network.HttpRequestHandler;
import com.telnovel.framework.network.HttpRequestUtils;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

import java.util.HashMap;

public class LoginFragment extends ABaseFragment implements View.OnClickListener {
    @ViewInject(id = R.id.account)
    EditText mAccount;
    @ViewInject(id = R.id.password)
    EditText mPassword;
    @ViewInject(id = R.id.fast_register_tv)//快速注册
            TextView mRegister;
    @ViewInject(id = R.id.forget_password_tv)//忘记密码
            TextView mForgetPassword;
    @ViewInject(id = R.id.login_img)
    ImageView backImg;
    @ViewInject(click = "OnClick", id = R.id.login)//登陆按钮
            Button mBtnLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static void launch(FragmentActivity activity) {
        FragmentContainerActivity.launch(activity, LoginFragment.class, null, false);
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_login;
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        mRegister.setOnClickListener(this);
        mForgetPassword.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        backImg.setOnClickListener(this);
        // Pre-fills the account with the name cached after the last successful login, so a
        // returning user only types the password.
        String userName = App.aCache.getAsString(Constants.ACACHE_USER_NAME);
        if (!TextUtils.isEmpty(userName)) {
            mAccount.setText(userName);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // FLAG_ACTIVITY_CLEAR_TOP brings back an existing MainActivity in the task and closes
            // the activities above it, rather than stacking a new copy on top.
            case R.id.login_img://后退关闭按钮
                Intent homePageIntent = new Intent(getActivity(), MainActivity.class);
                homePageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homePageIntent);
                break;
            case R.id.login://登陆按钮
                // Empty fields are rejected here with a specific message for each. login() repeats
                // the check with one combined message.
                if (TextUtils.isEmpty(mAccount.getText().toString())) {
                    App.showToast("请输入账号");
                    return;
                }
                if (TextUtils.isEmpty(mPassword.getText().toString())) {
                    App.showToast("请输入密码");
                    return;
                }
                login();
                break;
            case R.id.fast_register_tv://快速注册
                RegisterFragment.launch(getActivity());
                break;
            case R.id.forget_password_tv://忘记密码
                ForgotPasswordFragment.launch(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * Runs only after a successful login, and takes the token from UserInfo.getLoginToken(). For
     * that reason it is called after updateUserInfo has processed the login response.
     */
    private void GetUserInfo() {
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("token",UserInfo.getLoginToken());
        startRequest("base_url3", "common/MBUser/GetMeInfo", requestParams, new HttpRequestHandler() {
            @Override
            public void onRequestFinished(ResultCode resultCode, String result) {
                switch (resultCode) {
                    case success:
                        JSONObject jsonObject = JSON.parseObject(result);
                        // A failure reply with status "-1" shows the server message and stops. Any
                        // other reply is parsed into the bean, and only success with status 0 goes
                        // on.
                        if(jsonObject.getBoolean("success")==false&&jsonObject.getString("status").equals("-1")){
                            App.showToast(jsonObject.getString("msg"));
                            return;
                        }
                        GetMeInfoResponseBean responseBeans = ToolsHelper.parseJson(result, GetMeInfoResponseBean.class);

                        if (responseBeans != null) {
                            if (responseBeans != null && responseBeans.isSuccess() && responseBeans.getStatus()==0) {
                                UserInfo  userInfo = UserInfo.getCurrentUser();
                                UserInfoHelp.updateUserInfo(responseBeans, userInfo);
                                // The Easemob id is cached before loginEase runs, and the login
                                // screen closes only after these steps.
                                App.aCache.put(Constants.ACACHE_EASE_ID, userInfo.getEasemobUserId());
                                EaseManager.loginEase(false);
                                getActivity().finish();
                            }
                        }
                        break;
                    default:
                        App.showToast(result);
                        break;
                }
            }
        }, HttpRequestUtils.RequestType.POST);
    }

    /**
     * Sends the phone and password as typed, with no trimming. The account is kept final because
     * the async callback caches it.
     */
    private void login() {
        final String account = mAccount.getText().toString();
        String password = mPassword.getText().toString();
        if (TextUtils.isEmpty(mAccount.getText().toString()) || TextUtils.isEmpty(mPassword.getText().toString())) {
            App.showToast("用户信息填写不完善");
            return;
        }
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("password", password);
        requestParams.put("phone", account);
        startRequest("base_url3", "common/MBUser/Login", requestParams, new HttpRequestHandler() {
            @Override
            public void onRequestFinished(ResultCode resultCode, String result) {
                switch (resultCode) {
                    case success:
                        // Logs the full raw response text before parsing.
                        LogUtil.defaultInfo("登录"+result);
                        JSONObject jsonObject = JSON.parseObject(result);
                        if(jsonObject.getBoolean("success")==false&&jsonObject.getString("status").equals("-1")){
                            App.showToast(jsonObject.getString("msg"));
                            return;
                        }
                        LoginResponseBean responseBean = ToolsHelper.parseJson(result, LoginResponseBean.class);

                        if (responseBean != null) {
                            if (responseBean != null && responseBean.isSuccess() && responseBean.getStatus()==0) {
                                // A fresh UserInfo is filled from the response, and GetUserInfo
                                // then reads the token through UserInfo.getLoginToken().
                                UserInfo userInfo = new UserInfo();
                                UserInfoHelp.updateUserInfo(responseBean, userInfo);
                                GetUserInfo();
                                // Caching happens only when the server confirms success with
                                // status 0, so a failed attempt leaves the previous name in place.
                                App.aCache.put(Constants.ACACHE_USER_NAME, account);
                            }
                        }
                        break;
                    // Any result code other than success shows the raw result string as a toast.
                    default:
                        App.showToast(result);
                        break;
                }
            }
        }, HttpRequestUtils.RequestType.POST);
    }
}
