/*
 * Shows a choice between returning goods and getting a money refund for one order item, and passes
 * the order details to whichever form the user taps. launch packs the order id, item id, price and
 * quantity into the fragment arguments. onCreate reads them back: from the arguments on first
 * creation, and from saved state after recreation. onSaveInstanceState writes them under the same
 * keys so that recreation finds them, and the click listeners set in layoutInit pass these fields
 * on.
 */
package com.prirotix.ui.main.me;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.prirotix.R;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

public class ServiceFragment extends ABaseFragment{
	@ViewInject(id = R.id.refund_goods)
	RelativeLayout refundGood;
	@ViewInject(id=R.id.refund_money)
	RelativeLayout refundMoneyLayout;
	private String OrderId;
	private String itemIds;
	/**
	 * These keys are shared by launch, onCreate and onSaveInstanceState; renaming one in only one
	 * place makes that value read back as null.
	 */
	private static final String ORDER_ID = "Order_id";
	private static final String ITEM_ID = "ITEM_ID";
	private static final String PRIVE = "PRIVE";
	private static final String NUMBER = "NUMBER";
	/**
	 * Both branches in onCreate assign these two fields, so these starting values hold only until
	 * onCreate runs.
	 */
	private String refundNumber="1";
	private String refundMoney="0.01";
	public static void launch(FragmentActivity activity,String orderIds,String itemId,String price,String number) {
		FragmentArgs args = new FragmentArgs();
		args.add(ORDER_ID,orderIds);
		args.add(ITEM_ID,itemId);
		args.add(PRIVE,price);
		args.add(NUMBER,number);
		FragmentContainerActivity.launch(activity, ServiceFragment.class, args, true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null savedInstanceState means first creation, so the launch arguments are used;
		// otherwise the values written by onSaveInstanceState are used.
		OrderId=savedInstanceState == null ? (String)getArguments().getSerializable(ORDER_ID)
				: (String)savedInstanceState.getSerializable(ORDER_ID);
		itemIds=savedInstanceState == null ? (String)getArguments().getSerializable(ITEM_ID)
				: (String)savedInstanceState.getSerializable(ITEM_ID);
		refundMoney=savedInstanceState == null ? (String)getArguments().getSerializable(PRIVE)
				: (String)savedInstanceState.getSerializable(PRIVE);
		refundNumber=savedInstanceState == null ? (String)getArguments().getSerializable(NUMBER)
				: (String)savedInstanceState.getSerializable(NUMBER);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(ORDER_ID,OrderId);
		outState.putSerializable(ITEM_ID,itemIds);
		outState.putSerializable(PRIVE,refundMoney);
		outState.putSerializable(NUMBER,refundNumber);
	}

	@Override
	protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
		super.layoutInit(inflater, savedInstanceSate);
		getActivity().setTitle("服务选择");
		refundGood.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 退货: the return-goods form.
				RefundFragment.launch(getActivity(),OrderId,itemIds);
			}
		});

		refundMoneyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the return-goods form, the money refund form also receives the price and
				// quantity kept in this fragment.
				RefundMoneyFragment.launch(getActivity(),OrderId,itemIds,refundMoney,refundNumber);
			}
		});
	}

    @Override
	protected int inflateContentView() {
		return R.layout.fragment_service;
	}
    @Override
	public void requestData() {
		super.requestData();
	}
}
