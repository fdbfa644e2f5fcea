/*
 * Shows the signed-in user's coin balance and opens two follow-up screens. requestData posts the
 * login token to common/MBUser/GetMyCoin. A reply with success true and status "0" fills the
 * balance label and stores two strings from its msg object. The two row click listeners pass those
 * stored strings on as intent extras, so each extra carries whatever the latest good reply left,
 * or null before one arrives.
 */
package com.prirotix.ui.main.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prirotix.R;
import com.prirotix.ui.activity.FreeStyleActivity;
import com.prirotix.ui.activity.UserExplainActivity;
import com.prirotix.ui.base.UserInfo;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.network.HttpRequestUtils;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

import java.util.HashMap;

//我的金币
public class CoinFragment extends ABaseFragment {

    /**
     * Both hold raw strings from the msg object of the last good reply. They stay null until then,
     * and only the click listeners read them.
     */
    private String MoneyPerCoin,CoinPerMoney;

    @ViewInject(id = R.id.coin_num)
    TextView coinNum;

    @ViewInject(id = R.id.coin_fanshi)
    RelativeLayout fanshiRay;

    @ViewInject(id = R.id.coin_shuoming)
    RelativeLayout shuomingRay;

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_coin;
    }

    /**
     * Opens this fragment inside FragmentContainerActivity with empty arguments.
     */
    public static void launch(FragmentActivity activity) {
        FragmentArgs args = new FragmentArgs();
        FragmentContainerActivity.launch(activity, CoinFragment.class, args, true);
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        getActivity().setTitle("我的金币");
        fanshiRay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), FreeStyleActivity.class);
                // Passed under the key "free_content", so the receiving activity gets the
                // MoneyPerCoin text under that name.
                intent. putExtra("free_content",MoneyPerCoin);
                startActivity(intent);
            }
        });
        shuomingRay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),UserExplainActivity.class);
                intent.putExtra("CoinPerMoney",CoinPerMoney);
                startActivity(intent);
            }
        });
    }

    @Override
    public void requestData() {
        super.requestData();

        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("token", UserInfo.getLoginToken());

        startRequest("base_url3", "common/MBUser/GetMyCoin", requestParams, new BaseHttpRequestTask<String>() {
            @Override
            public String parseResponseToResult(String content) {
                return content;
            }

            @Override
            protected void onSuccess(String response) {
                super.onSuccess(response);
                Log.i("TAG1122", response + "-------我的金币");
                JSONObject jsonObject = JSON.parseObject(response);
                // Only this pairing updates the screen; any other reply leaves the label and both
                // fields unchanged and shows nothing. The label shows Coin after a ￥ sign, e.g.
                // Coin "12" gives "￥12".
                if (jsonObject.getBoolean("success") && jsonObject.getString("status").equals("0")) {
                    MoneyPerCoin = jsonObject.getJSONObject("msg").getString("MoneyPerCoin");
                    CoinPerMoney = jsonObject.getJSONObject("msg").getString("CoinPerMoney");
                    coinNum.setText("￥"+jsonObject.getJSONObject("msg").getString("Coin"));
                }

            }
        }, HttpRequestUtils.RequestType.POST);
    }
}
