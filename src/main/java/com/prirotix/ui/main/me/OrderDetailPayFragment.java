/*
 * Pays one order. launchGrade passes the amount and order id as arguments, onCreate reads them
 * back, and layoutInit shows both. Each tap on the pay button calls Billing.pay with them, and the
 * boolean result decides which message appears in the result line; nothing is fetched from the
 * network.
 */
package com.prirotix.ui.main.me;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirotix.R;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

import billing.Billing;

/**
 * 订单支付: charges the order's amount through the payment service and shows whether it was
 * paid.
 */
public class OrderDetailPayFragment extends ABaseFragment {

    @ViewInject(id = R.id.order_pay_order_id)
    TextView mOrderId;
    @ViewInject(id = R.id.order_pay_amount)
    TextView mAmount;
    @ViewInject(id = R.id.order_pay_result)
    TextView mResult;
    @ViewInject(id = R.id.order_pay_btn)
    Button mPayBtn;

    private String orderId;
    private double amount;

    public static void launchGrade(FragmentActivity activity, double amount, String orderId) {
        FragmentArgs args = new FragmentArgs();
        // The double is boxed to a Double and stored as a Serializable, which is why onCreate
        // reads it with getSerializable and a cast.
        args.add("amount", amount);
        args.add("orderId", orderId);
        FragmentContainerActivity.launch(activity, OrderDetailPayFragment.class, args, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getArguments().getString("orderId");
        // Unboxing requires the "amount" argument to exist, so the fragment must be opened through
        // launchGrade.
        amount = (Double) getArguments().getSerializable("amount");
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_order_pay;
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        getActivity().setTitle("订单支付");
        mOrderId.setText("订单号：" + orderId);
        // Always shows two decimals, e.g. 12.5 appears as "￥12.50".
        mAmount.setText(String.format("￥%.2f", amount));
        mPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap calls Billing.pay again with the same order id and amount.
                if (Billing.pay(orderId, amount)) {
                    mResult.setText("支付成功");
                } else {
                    mResult.setText("未支付：支付服务不可用，订单仍为待付款");
                }
            }
        });
    }
}
