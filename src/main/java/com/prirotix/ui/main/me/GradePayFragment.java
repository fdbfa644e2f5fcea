/*
 * Lets a signed-in user pay for the membership grade whose id came through launchGrade.
 * requestData posts the login token to common/MBUser/GradeType, walks the returned list and keeps
 * the entry with a matching id, showing its name and fee. The pay button hands that id and the
 * fee, parsed as a double, to Billing.pay, and the boolean result picks the text of the result
 * line.
 */
package com.prirotix.ui.main.me;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prirotix.R;
import com.prirotix.bean.Information.Grade;
import com.prirotix.ui.base.UserInfo;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.network.HttpRequestUtils;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

import java.util.HashMap;

import billing.Billing;

/**
 * Pays for a membership grade. The grade's name and price come from common/MBUser/GradeType;
 * the payment goes to the payment service, and the screen shows whether it was paid.
 */
public class GradePayFragment extends ABaseFragment {
    @ViewInject(id = R.id.grade_pay_name)
    TextView mName;
    @ViewInject(id = R.id.grade_pay_price)
    TextView mPrice;
    @ViewInject(id = R.id.grade_pay_result)
    TextView mResult;
    @ViewInject(id = R.id.grade_pay_btn)
    Button mPayBtn;

    /**
     * Read from the arguments in onCreate; it is used both to match a list entry and as the id
     * passed to Billing.pay.
     */
    private String gradeId;
    /**
     * Stays null until a list entry with the same id arrives, so a tap before that only reports
     * not paid.
     */
    private Grade grade;

    public static void launchGrade(FragmentActivity activity, String gradeId) {
        FragmentArgs args = new FragmentArgs();
        args.add("gradeId", gradeId);
        FragmentContainerActivity.launch(activity, GradePayFragment.class, args, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gradeId = getArguments().getString("gradeId");
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_grade_pay;
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        getActivity().setTitle("会员支付");
        mPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of short-circuit evaluation, Billing.pay is not called while grade is
                // null. A fee of "99.00" becomes 99.0, and a fee that is not a number makes
                // parseDouble throw.
                if (grade != null && Billing.pay(gradeId, Double.parseDouble(grade.getFeeCount()))) {
                    mResult.setText("支付成功");
                } else {
                    mResult.setText("未支付：支付服务不可用，会员等级未变");
                }
            }
        });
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
                super.onSuccess(response);
                JSONObject jsonObject = JSON.parseObject(response);
                // Both conditions must hold: success is true and status is the string "0".
                if (jsonObject.getBoolean("success") && "0".equals(jsonObject.getString("status"))) {
                    for (Grade g : JSON.parseArray(jsonObject.getJSONArray("msg").toJSONString(), Grade.class)) {
                        // The loop has no break, so with duplicate ids the last match wins; when
                        // nothing matches, grade stays null and the labels keep their layout text.
                        if (g.getGradeId().equals(gradeId)) {
                            grade = g;
                            mName.setText(g.getGradeName());
                            mPrice.setText("￥" + g.getFeeCount());
                        }
                    }
                }
            }
        }, HttpRequestUtils.RequestType.POST);
    }
}
