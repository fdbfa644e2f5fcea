/*
 * Runs the quick-registration form: the user enters a mobile number, asks the server to send a
 * verification code, then enters that code and a password. A successful send records the number in
 * mobile, sets sendCode and starts a 60-second countdown that locks the obtain button. Next checks
 * the form locally, then asks the server to check the code. If the server accepts it,
 * PersonRegisterFragment opens with the number and password. When a RESULT_OK result arrives under
 * PersonRegisterFragment.PERSON the host activity is finished, and onDestroy cancels any running
 * countdown.
 */
package com.prirotix.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.prirotix.R;
import com.prirotix.base.App;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.network.HttpRequestUtils;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFragment extends ABaseFragment implements View.OnClickListener {
    @ViewInject(id = R.id.obtain_register_code)
    TextView mObtain;
    @ViewInject(id = R.id.edit_register_mobile)
    EditText mMobile;
    @ViewInject(id = R.id.edit_register_code)
    EditText mCode;
    @ViewInject(id = R.id.edit_register_password)
    EditText mPassword;
    @ViewInject(id = R.id.btn_register_next)
    Button mNext;
    @ViewInject(id = R.id.textview_register_web)
    TextView mWeb;
    @ViewInject(id = R.id.radio_register_person)
    RadioButton mPerson;
    @ViewInject(id = R.id.radio_register_company)
    RadioButton mCompany;
    /**
     * Number the last successful code request was sent for; Next compares the current field with
     * it.
     */
    private String mobile; //手机号码
    /**
     * Set only after the server confirms a send; Next refuses to continue until it is true.
     */
    private boolean sendCode = false; //是否有发送验证码
    /**
     * Created on each successful send and null until the first one, which is why onDestroy checks
     * it before cancelling.
     */
    private CountDownTimer countDownTimer;


    @Override
    protected int inflateContentView() {
        return R.layout.fragment_register;
    }

    public static void launch(FragmentActivity activity) {
        FragmentArgs args = new FragmentArgs();
        FragmentContainerActivity.launch(activity, RegisterFragment.class, args,true);
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        // setFlags replaces every paint flag already set, so anti-aliasing has to be turned back
        // on in the next step.
        mWeb.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        mWeb.getPaint().setAntiAlias(true);//抗锯齿
        mObtain.setOnClickListener(this);
        mNext.setOnClickListener(this);
        mWeb.setOnClickListener(this);
        getActivity().setTitle("快速注册");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.obtain_register_code:
                // The code request only checks that the field is not empty; the 11-character rule
                // is applied on Next.
                if (TextUtils.isEmpty(mMobile.getText().toString())) {
                    App.showToast("请输入手机号");
                    return;
                } else {
                    sendCode();
                }
                break;
            case R.id.btn_register_next:
                // Counts characters after trimming, so surrounding spaces do not count toward the
                // 11.
                if(mMobile.getText().toString().trim().length() != 11) {
                    App.showToast("手机号长度为11位");
                    return;
                }
                if (!sendCode) {
                    App.showToast("你未获取验证码");
                    return;
                } else if (!mMobile.getText().toString().equals(mobile) && !TextUtils.isEmpty(mobile)) {
                    App.showToast("手机号与获取验证码手机号不匹配");
                    return;
                } else if (TextUtils.isEmpty(mCode.getText().toString())) {
                    App.showToast("验证码不能为空");
                    return;
                } else if (!mPassword.getText().toString().matches("[0-9a-zA-Z]{6,20}")) {
                    App.showToast("密码为6-20位英文数字组合");
                    return;
                } else {
                    // Every local check has passed; the code itself is only checked by the server.
                    invalidCode();
                }
                break;
            case R.id.textview_register_web:
                WebFragment.launch(getActivity());
                break;
        }

    }

    private void sendCode() {
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("phone", mMobile.getText().toString());
        requestParams.put("type", "1");
        startRequest("base_url3", "common/MBUser/SendCode", requestParams, new BaseHttpRequestTask<String>() {
            @Override
            public String parseResponseToResult(String content) {
                return content;
            }

            @Override
            protected void onSuccess(String responseBean) {
                super.onSuccess(responseBean);
                if (responseBean != null) {
                    try {
                        // A reply without a success key changes nothing and shows no message, and
                        // a reply that is not JSON only has its JSONException printed.
                        JSONObject jsonObject = new JSONObject(responseBean);
                        if (jsonObject.has("success")) {
                            if (jsonObject.getBoolean("success")) {
                                sendCode = true;
                                // Records the field as it is now, which is the value Next later
                                // compares against.
                                mobile = mMobile.getText().toString();
                                // Greys out and disables the button so no second request can start
                                // while the countdown runs.
                                mObtain.setBackgroundResource(R.color.comm_gray);
                                mObtain.setClickable(false);
                                // Ticks once a second for 60 seconds; onFinish restores the white
                                // background, the label and clickability.
                                countDownTimer = new CountDownTimer(60000, 1000) {

                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        // Shows whole seconds left, rounded down: 59999 ms gives
                                        // 59 followed by the seconds unit.
                                        mObtain.setText(String.format("%d%s", millisUntilFinished / 1000, "秒"));

                                    }

                                    @Override
                                    public void onFinish() {
                                        mObtain.setBackgroundResource(R.color.white);
                                        mObtain.setText("获取验证码");
                                        mObtain.setClickable(true);
                                    }
                                };
                                countDownTimer.start();
                                App.showToast("发送成功");
                            } else {
                                App.showToast(jsonObject.getString("msg"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, HttpRequestUtils.RequestType.POST);
    }

    private void invalidCode() {
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("phone", mMobile.getText().toString());
        requestParams.put("code", mCode.getText().toString());
        startRequest("base_url3", "common/MBUser/InvalidCode", requestParams, new BaseHttpRequestTask<String>() {
            @Override
            public String parseResponseToResult(String content) {
                return content;
            }

            @Override
            protected void onSuccess(String responseBean) {
                super.onSuccess(responseBean);
                if (responseBean != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBean);
                        if (jsonObject.has("success")) {
                            // Status is only read when success is true; a missing status key then
                            // throws JSONException, which is caught and printed with no toast.
                            if (jsonObject.getBoolean("success") &&jsonObject.getInt("status")==0) {
                                // Mobile and password go on to the next step; the code check here
                                // sent only the phone and the code.
                                PersonRegisterFragment.launch(RegisterFragment.this,mMobile.getText().toString(),mPassword.getText().toString());
                            } else {
                                App.showToast(jsonObject.getString("msg"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, HttpRequestUtils.RequestType.POST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result of PersonRegisterFragment is handled; on RESULT_OK the host activity
        // closes, ending this screen too.
        if (requestCode==PersonRegisterFragment.PERSON){
            if (resultCode== Activity.RESULT_OK){
                getActivity().finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops pending ticks so the timer no longer writes to mObtain after the fragment is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
