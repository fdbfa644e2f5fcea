/*
 * Runs the password reset flow: request an SMS code for a phone number, check that code with the
 * server, then submit the new password. The code button posts the phone to SendCode and, on a
 * success reply, starts a 60-second countdown that locks the button. The confirm button validates
 * all four fields and snapshots them into fields, then posts phone and code to InvalidCode. Only a
 * success reply from InvalidCode triggers submitNewPassword, which sends that snapshot to
 * FindPassWord. The countdown runs a Timer on a background thread that posts messages to a
 * Handler, and the Handler changes the button on the thread that owns it.
 */
package com.prirotix.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prirotix.R;
import com.prirotix.base.App;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.network.HttpRequestUtils;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgotPasswordFragment extends ABaseFragment {
    @ViewInject(id = R.id.edit_register_forgot_mobile)
    EditText mPhone;
    @ViewInject(id = R.id.edit_register_forgot_code)
    EditText mCode;
    @ViewInject(id = R.id.edit_register_forgot_password)
    EditText mNewPass;
    @ViewInject(id = R.id.edit_register_forgot_again)
    EditText mNewConfirmPass;
    /**
     * The same view is the code button and the countdown display, so the handler rewrites its
     * text, background and enabled state while the countdown runs.
     */
    @ViewInject(id = R.id.obtain_register_code)
    TextView codeBtn;
    @ViewInject(id = R.id.btn_register_forgot_next)
    Button confirmBtn;
    /**
     * These hold the values captured when the confirm button passes validation.
     * submitNewPassword() reads them later from an async callback, so they must be set before
     * InvalidCode is sent.
     */
    private String pwdPhoneStr,pwdCodeStr,pwdNewStr,pwdNewConfirm;
    private Button sendPwdBtn;

    /**
     * Opens this fragment inside FragmentContainerActivity with an empty argument set. Nothing is
     * passed in, because every value comes from the form.
     */
    public static void launch(FragmentActivity activity) {
        FragmentArgs args = new FragmentArgs();
        FragmentContainerActivity.launch(activity, ForgotPasswordFragment.class, args, true);

    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_forgot_password;
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        getActivity().setTitle("找回密码");
        init();
    }

    private void init() {
        codeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty number gets its own message here. A non-empty but malformed number
                // falls through to checkPhone, which shows its own toast and returns false.
                if(TextUtils.isEmpty(mPhone.getText().toString())){
                    App.showToast("手机号不能为空");
                }else if(checkPhone() == true){
                    // The number is captured here as well, but the confirm click overwrites
                    // pwdPhoneStr from the field before it is used for the reset.
                    pwdPhoneStr=mPhone.getText().toString();
                    HashMap<String, String>requestParams=new HashMap<>();
                    requestParams.put("phone",pwdPhoneStr);
                    requestParams.put("type","2");
                    startRequest("base_url3", "common/MBUser/SendCode", requestParams, new BaseHttpRequestTask<String>() {
                        @Override
                        public String parseResponseToResult(String content) {
                            return content;
                        }

                        @Override
                        protected void onSuccess(String result) {
                            JSONObject jsonObject = JSON.parseObject(result);
                            // Only two reply shapes are acted on: status "-1" with success false
                            // shows the server message, and status "0" with success true shows it
                            // and starts the countdown. Any other combination shows nothing, and
                            // after a failed send the button stays clickable.
                            if(jsonObject.getString("status").equals("-1")&&jsonObject.getBoolean("success")==false){
                                App.showToast(jsonObject.getString("msg"));
                            }else if(jsonObject.getString("status").equals("0")&&jsonObject.getBoolean("success")==true){
                                App.showToast(jsonObject.getString("msg"));
                                startCountdown();
                            }
                        }
                    }, HttpRequestUtils.RequestType.POST);
                }

            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, and only the first failing one shows its toast. A
                // malformed number is reported by checkPhone, not by this branch.
                if(TextUtils.isEmpty(mPhone.getText().toString())){
                    App.showToast("请输入正确的手机号");
                }else if(checkPhone() == true){
                    if(TextUtils.isEmpty(mCode.getText().toString())){
                        App.showToast("验证码不能为空");
                    }else if(TextUtils.isEmpty(mNewPass.getText().toString())){
                        App.showToast("新密码不能为空");
                    }else if(TextUtils.isEmpty(mNewConfirmPass.getText().toString())){
                        App.showToast("确认密码不能为空");
                    }else if(!mNewPass.getText().toString().equals(mNewConfirmPass.getText().toString())){
                        App.showToast("两次密码不一致");
                    }else {
                        // The four values are copied out now, so edits made while the request is
                        // in flight do not change what submitNewPassword later sends.
                        pwdNewStr=mNewPass.getText().toString();
                        pwdNewConfirm=mNewConfirmPass.getText().toString();
                        pwdPhoneStr=mPhone.getText().toString();
                        pwdCodeStr=mCode.getText().toString();
                        HashMap<String, String>requestParams=new HashMap<>();
                        requestParams.put("phone",pwdPhoneStr);
                        requestParams.put("code",pwdCodeStr);
                        // The server checks phone and code first, and the password is submitted
                        // only if this check succeeds.
                        startRequest("base_url3", "common/MBUser/InvalidCode", requestParams, new BaseHttpRequestTask<String>() {
                            @Override
                            public String parseResponseToResult(String content) {
                                return content;
                            }

                            @Override
                            protected void onSuccess(String result) {
                                JSONObject jsonObject = JSON.parseObject(result);
                                if(jsonObject.getString("status").equals("-1")&&jsonObject.getBoolean("success")==false){
                                    App.showToast(jsonObject.getString("msg"));
                                }else if(jsonObject.getString("status").equals("0")&&jsonObject.getBoolean("success")==true){
                                    App.showToast(jsonObject.getString("msg"));
                                    submitNewPassword();
                                }
                            }
                        }, HttpRequestUtils.RequestType.POST);
                    }
                }

            }
        });


    }
    /**
     * Sends the snapshot taken at confirm time, including both password copies. It is reached only
     * from the success branch of the InvalidCode reply.
     */
    private void submitNewPassword() {
        HashMap<String,String>requestParams=new HashMap<>();
        requestParams.put("phone",pwdPhoneStr);
        requestParams.put("code",pwdCodeStr);
        requestParams.put("password1",pwdNewStr);
        requestParams.put("password2",pwdNewConfirm);
        startRequest("base_url3", "common/MBUser/FindPassWord", requestParams, new BaseHttpRequestTask<String>() {
            @Override
            public String parseResponseToResult(String content) {
                return content;
            }

            @Override
            protected void onSuccess(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                if(jsonObject.getString("status").equals("-1")&&jsonObject.getBoolean("success")==false){
                    App.showToast(jsonObject.getString("msg"));
                }else if(jsonObject.getString("status").equals("0")&&jsonObject.getBoolean("success")==true){
                    App.showToast(jsonObject.getString("msg"));
                }
            }
        }, HttpRequestUtils.RequestType.POST);

    }
    /**
     * 判断是否是手机号码
     */
    private boolean isMobile(String num){
        // This accepts exactly 11 digits: a 1, a digit from 3 to 9, then nine digits.
        // For example, 13812345678 and 19912345678 match and 12812345678 does not.
        String regExp = "^[1][3-9][0-9]{9}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(num);
        return m.matches();
    }
    private Timer timer;
    /**
     * True while a countdown is running. startCountdown refuses to start a second timer while it
     * is set, the handler ignores messages while it is clear, and the TEXT message clears it.
     */
    private boolean isSender = false;
    private final int INTERVAL_SECOND = 60;
    /**
     * The handler decrements this on its own thread, and the timer task reads it on the timer
     * thread to decide between COUNT and TEXT.
     */
    private int second = INTERVAL_SECOND;

    private final int COUNT = 1;
    private final int TEXT = 2;

    /**
     * Starts at most one countdown at a time. It is called after a successful SendCode reply, and
     * repeated calls while isSender is true do nothing.
     */
    public void startCountdown() {
        if (!isSender) {
            // The number is checked again, so if the field has been edited into an invalid number
            // since the send, no countdown starts and a toast is shown.
            if(checkPhone() == true){
                timer = new Timer();
                countdownTask = new TimerTask() {
                    @Override
                    public void run() {
                        // If each message is handled before the next tick, the button shows 60秒
                        // down to 1秒, and the tick after that finds 0, posts TEXT and stops the
                        // timer.
                        if (second == 0){
                            handler.sendEmptyMessage(TEXT);
                            timer.cancel();
                        }else{
                            handler.sendEmptyMessage(COUNT);
                        }
                    }
                };
                // Resetting to 60 before scheduling makes a countdown started after "重新获取" begin
                // again from the full interval.
                second = INTERVAL_SECOND;
                isSender = true;
                // A delay of 0 and a period of 1000 ms fire the first tick at once, so the button
                // locks straight away.
                timer.schedule(countdownTask, 0, 1000);
            }

        }
    }

    /**
     * 验证手机
     */
    private boolean checkPhone() {
        boolean flag = false;
        if(TextUtils.isEmpty(mPhone.getText().toString())){
            App.showToast("请输入手机号");
        }else if(!isMobile(mPhone.getText().toString())){
            App.showToast("请输入正确的手机号");
        }else{
            flag = true;
        }
        return flag;
    }
    TimerTask countdownTask;
    /**
     * Created with no explicit Looper, so it posts to the looper of the thread that constructs the
     * fragment. Views may then be changed here instead of on the Timer thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(isSender){
                switch (msg.what) {
                    // Shows the current value, then decrements it. Disabling the button on every
                    // tick keeps it locked for the whole countdown.
                    case COUNT:
                        codeBtn.setText(second + "秒");
                        second --;
                        codeBtn.setEnabled(false);
                        codeBtn.setBackgroundResource(R.drawable.btn_submit_gray);

                        break;
                    // Restores the button's look and clickability, and clearing isSender lets the
                    // next startCountdown call create a new timer.
                    case TEXT:
                        codeBtn.setText("重新获取");
                        codeBtn.setBackgroundResource(R.drawable.get_code);
                        codeBtn.setEnabled(true);
                        isSender = false;
                        break;
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // The timer is null if no code was ever sent successfully. Cancelling it stops further
        // ticks after the fragment is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

}
