/*
 * Collects a contact name, phone and reason for returning one order item and submits it as a type
 * "2" request. The order id and item id arrive as launch arguments and are written to and read
 * back from saved state under the same keys. requestData asks the server for refund limits and
 * stores them in fields, and saveData then sends the stored amount with a fixed quantity of "1".
 * Both replies branch on the success flag and status: -1 shows the message, -2 logs out and opens
 * login, and 0 applies the result.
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
 * 退货页面
 */
public class RefundFragment extends ABaseFragment {
    @ViewInject(id = R.id.refund_commint_btn)
    Button commitBtn;
    @ViewInject(id = R.id.refund_name)
    EditText nameEdt;
    @ViewInject(id = R.id.refund_phone)
    EditText phoneEdt;
    @ViewInject(id = R.id.refund_reason)
    EditText reasonEdt;
    /**
     * These two keys serve both the launch arguments and the saved instance state, so onCreate can
     * read either source the same way.
     */
    private static final String ORDER_ID = "Order_id";
    private static final String ITEM_ID = "ITEM_ID";
    private String OrderId;
    private String itemIds;
    private String nameStr;
    private String phoneStr;
    private String reasonStr;
    private String refundNumber = "1";
    /**
     * Sent as the refund amount if the user submits before GetRefundInfo succeeds and replaces it.
     */
    private String refundMoney = "0.01";

    public static void launch(FragmentActivity activity, String orderIds, String itemId) {
        FragmentArgs args = new FragmentArgs();
        args.add(ORDER_ID, orderIds);
        args.add(ITEM_ID, itemId);
        FragmentContainerActivity.launch(activity, RefundFragment.class, args, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved bundle takes priority once it exists; on first creation the ids come from the
        // values launch put in FragmentArgs.
        OrderId = savedInstanceState == null ? (String) getArguments().getSerializable(ORDER_ID) : (String) savedInstanceState.getSerializable(ORDER_ID);
        itemIds = savedInstanceState == null ? (String) getArguments().getSerializable(ITEM_ID) : (String) savedInstanceState.getSerializable(ITEM_ID);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(ORDER_ID, OrderId);
        outState.putSerializable(ITEM_ID, itemIds);
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        getActivity().setTitle("退货");
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });
    }

    @Override
    public void requestData() {
        super.requestData();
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
                JSONObject jsonObject = JSON.parseObject(str);
                // Only the three listed success/status pairs are handled; a reply matching none of
                // them, such as success true with status "-1", changes nothing.
                if (!jsonObject.getBoolean("success") && jsonObject.getString("status").equals("-1")) {
                    App.showToast(jsonObject.getString("msg"));
                } else if (!jsonObject.getBoolean("success") && jsonObject.getString("status").equals("-2")) {
                    App.showToast(jsonObject.getString("msg"));
                    UserInfo.logout();
                    LoginFragment.launch(getActivity());
                } else if (jsonObject.getBoolean("success") && jsonObject.getString("status").equals("0")) {
                    // Here "msg" is an object holding the limits, not a text message; both limits
                    // are kept as strings and passed on unchanged.
                    refundNumber = jsonObject.getJSONObject("msg").getString("MaxRefundNumber");
                    refundMoney = jsonObject.getJSONObject("msg").getString("MaxRefundAmount");
                }
            }
        }, HttpRequestUtils.RequestType.POST);
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_refund;
    }

    private void saveData() {
        nameStr = nameEdt.getText().toString();
        phoneStr = phoneEdt.getText().toString();
        reasonStr = reasonEdt.getText().toString();

        // TextUtils.isEmpty checks only for null or zero length, so a field of spaces counts as
        // filled in.
        if (!TextUtils.isEmpty(nameStr) && !TextUtils.isEmpty(phoneStr) && !TextUtils.isEmpty(reasonStr)) {
            Log.e("orderId", OrderId + "itemId" + itemIds);
            HashMap<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("token", UserInfo.getLoginToken());
            requestParams.put("orderid", OrderId);
            // Type "2" marks this as a goods return; RefundMoneyFragment posts to the same
            // endpoint with type "1".
            requestParams.put("type", "2");
            requestParams.put("itemid", itemIds);
            // The quantity is always "1" here; refundNumber, though updated from the server, is
            // not sent.
            requestParams.put("returnquantity", "1");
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
                        App.showToast(jsonObject.getString("msg"));
                        UserInfo.logout();
                        LoginFragment.launch(getActivity());
                    } else if (jsonObject.getBoolean("success") && jsonObject.getString("status").equals("0")) {
                        App.showToast("申请成功");
                        // The activity finishes without setting a result, unlike the money-refund
                        // screen.
                        getActivity().finish();
                    }
                }
            }, HttpRequestUtils.RequestType.POST);
        } else {
            App.showToast("信息填写不完整");
        }
    }
}
