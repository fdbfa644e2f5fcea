/*
 * Refund form for one order item, opened for a result, with the caller supplying the order id,
 * item id, price and quantity. onCreate takes all four from the launch arguments or, after
 * recreation, from saved state, and layoutInit shows the quantity and price in their text views.
 * requestData may then replace the price and quantity fields with the server's refund maxima, and
 * the submit handler posts those current field values with type "1". A status-0 reply sets result
 * code 1547 and finishes, so the caller can react to a filed refund.
 */
package com.prirotix.ui.main.me;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
 * 退款页面
 */
public class RefundMoneyFragment extends ABaseFragment {
    @ViewInject(id = R.id.refund_money_btn)
    Button commitBtn;
    @ViewInject(id = R.id.refund_money_select)
    LinearLayout selectBtn;
    @ViewInject(id = R.id.refund_privce)
    TextView priceText;
    @ViewInject(id = R.id.refund_privce_max)
    TextView priceMaxText;
    @ViewInject(id = R.id.refund_number)
    TextView numberText;
    @ViewInject(id = R.id.refund_number_max)
    TextView numberMaxText;
    @ViewInject(id = R.id.refund_name)
    EditText nameEdt;
    @ViewInject(id = R.id.refund_phone)
    EditText phoneEdt;
    @ViewInject(id = R.id.refund_reason)
    EditText reasonEdt;
    private static final String ORDER_ID = "Order_id";
    private static final String ITEM_ID = "ITEM_ID";
    /**
     * Keys for the caller's price and quantity, used for the launch arguments and the saved state
     * alike.
     */
    private static final String PRIVE = "PRIVE";
    private static final String NUMBER = "NUMBER";
    private String OrderId;
    private String itemIds;
    private String nameStr;
    private String phoneStr;
    private String reasonStr;
    private String refundNumber = "1";
    private String refundMoney = "0.01";

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_refund_money;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrderId = savedInstanceState == null ? (String) getArguments().getSerializable(ORDER_ID) : (String) savedInstanceState.getSerializable(ORDER_ID);
        itemIds = savedInstanceState == null ? (String) getArguments().getSerializable(ITEM_ID) : (String) savedInstanceState.getSerializable(ITEM_ID);
        // These overwrite the field defaults, so "0.01" and "1" apply only until onCreate runs; a
        // missing argument leaves the field null.
        refundMoney = savedInstanceState == null ? (String) getArguments().getSerializable(PRIVE) : (String) savedInstanceState.getSerializable(PRIVE);
        refundNumber = savedInstanceState == null ? (String) getArguments().getSerializable(NUMBER) : (String) savedInstanceState.getSerializable(NUMBER);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(ORDER_ID, OrderId);
        outState.putSerializable(ITEM_ID, itemIds);
        outState.putSerializable(PRIVE, refundMoney);
        outState.putSerializable(NUMBER, refundNumber);
    }


    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        getActivity().setTitle("退款");
        // The views get the values held at this point; later changes to the fields in requestData
        // update only the fields, not these texts.
        numberText.setText(refundNumber);
        priceText.setText(refundMoney);
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSaveData();
            }
        });
        selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public static void launch(FragmentActivity activity, String orderIds, String itemId, String price, String number) {
        FragmentArgs args = new FragmentArgs();
        args.add(ORDER_ID, orderIds);
        args.add(ITEM_ID, itemId);
        args.add(PRIVE, price);
        args.add(NUMBER, number);
        // Launched for a result with request code 9541; a successful submission returns result
        // code 1547 to the launching activity.
        FragmentContainerActivity.launchForResult(activity, RefundMoneyFragment.class, args, true,9541);
    }

    @Override
    public void requestData() {
        super.requestData();

        Log.i("TAG1122", "------" + OrderId + "-----" + itemIds);
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("token", UserInfo.getLoginToken());
        requestParams.put("orderid", OrderId);
        requestParams.put("itemid", itemIds);
        startRequest("base_url3", "common/MBUser/GetRefundInfo", requestParams, new BaseHttpRequestTask<String>() {
            @Override
            public String parseResponseToResult(String content) {
                return content;
            }

            @Override
            protected void onSuccess(String str) {
                super.onSuccess(str);
                Log.i("TAG1122", str + "------str");
                JSONObject jsonObject = JSON.parseObject(str);
                if (!jsonObject.getBoolean("success") && jsonObject.getString("status").equals("-1")) {
                    // status -1 is ignored silently here
                } else if (!jsonObject.getBoolean("success") && jsonObject.getString("status").equals("-2")) {
                    App.showToast(jsonObject.getString("msg"));
                    UserInfo.logout();
                    LoginFragment.launch(getActivity());
                } else if (jsonObject.getBoolean("success") && jsonObject.getString("status").equals("0")) {
                    // These server maxima replace the caller's price and quantity, and the submit
                    // request sends the replaced values.
                    refundNumber = jsonObject.getJSONObject("msg").getString("MaxRefundNumber");
                    refundMoney = jsonObject.getJSONObject("msg").getString("MaxRefundAmount");
                }
            }
        }, HttpRequestUtils.RequestType.POST);
    }

    private void getSaveData() {
        nameStr = nameEdt.getText().toString();
        phoneStr = phoneEdt.getText().toString();
        reasonStr = reasonEdt.getText().toString();
        // Whitespace-only input passes, because TextUtils.isEmpty checks only null or zero length.
        if (!TextUtils.isEmpty(nameStr) && !TextUtils.isEmpty(phoneStr) && !TextUtils.isEmpty(reasonStr)) {
            Log.e("orderId", OrderId + "itemId" + itemIds);
            HashMap<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("token", UserInfo.getLoginToken());
            requestParams.put("orderid", OrderId);
            // Type "1" marks a money refund on the same endpoint that RefundFragment calls with
            // type "2".
            requestParams.put("type", "1");
            requestParams.put("itemid", itemIds);

            // Unlike the return form, the quantity sent here is the current refundNumber, either
            // from the caller or from GetRefundInfo.
            requestParams.put("returnquantity", refundNumber);
            requestParams.put("refundamount", refundMoney);
            requestParams.put("contactperson", nameStr);
            requestParams.put("contactcellphone", phoneStr);
            requestParams.put("reason", reasonStr);
            startRequest("base_url3", "common/MBUser/OrderItemRefund", requestParams, new BaseHttpRequestTask<String>() {
                @Override
                public String parseResponseToResult(String content) {
                    return content;
                }

                @Override
                protected void onSuccess(String str) {
                    super.onSuccess(str);
                    JSONObject jsonObject = JSON.parseObject(str);
                    if (!jsonObject.getBoolean("success") && jsonObject.getString("status").equals("-1")) {
                        App.showToast(jsonObject.getString("msg"));
                    } else if (!jsonObject.getBoolean("success") && jsonObject.getString("status").equals("-2")) {
                        // Status -2 logs out and opens login without showing the server message,
                        // unlike the other handlers in these screens.
                        UserInfo.logout();
                        LoginFragment.launch(getActivity());
                    } else if (jsonObject.getBoolean("success") && jsonObject.getString("status").equals("0")) {
                        App.showToast("申请成功");
                        // The result must be set before finish so that it reaches the activity
                        // that used launchForResult.
                        getActivity().setResult(1547);
                        getActivity().finish();
                    }
                }

                @Override
                public void onRequestFailed(String errorMsg) {
                    super.onRequestFailed(errorMsg);
                }
            }, HttpRequestUtils.RequestType.POST);
        } else {
            App.showToast("信息填写不完整");
        }
    }


}
