/*
 * Shows a pull-to-refresh list of seller orders, filtered by an integer type given at launch and
 * fetched from the server as page 1. launch stores the type in the fragment arguments, and
 * onCreate reads it back from there or, after recreation, from the state that onSaveInstanceState
 * wrote. layoutInit binds the adapter to the shared datas list, fires the first request, and then
 * makes each pull-to-refresh stamp a time label and request again. On a successful reply the
 * adapter contents are replaced; otherwise the adapter is cleared and the server message is shown,
 * and an invalid-token message also logs the user out and opens login.
 */
package com.prirotix.ui.main.me;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirotix.R;
import com.prirotix.adapter.OrderAdapter;
import com.prirotix.base.App;
import com.prirotix.bean.MineModel;
import com.prirotix.bean.OrderList;
import com.prirotix.tools.ToolsHelper;
import com.prirotix.ui.base.UserInfo;
import com.prirotix.ui.login.LoginFragment;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.network.HttpRequestHandler;
import com.telnovel.framework.network.HttpRequestUtils;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个人中心-我的订单
 */
public class OrderListSellerFragment extends ABaseFragment implements View.OnClickListener {
    @ViewInject(id = R.id.listview_order)
    PullToRefreshListView mListView;
    @ViewInject(id = R.id.textview_select_order)
    TextView mSelectOrder;
    @ViewInject(id = R.id.img_back)
    ImageView back;

    @ViewInject(id = R.id.rela_order_bar)
    View mBar;
    /**
     * Sent as the "type" request parameter; stays -1 when neither the arguments nor the saved
     * state hold a value.
     */
    private int type;
    private int select = -1;
    public static final int no_pay = 1;
    public static final int no_fahuo = 2;
    public static final int apply_refund = 3;
    public OrderAdapter adapter;
    /**
     * Handed to the adapter in init; after the first successful reply this field points to a new
     * list, not the one passed to the adapter constructor.
     */
    public List<OrderList.OrderData> datas = new ArrayList<OrderList.OrderData>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means first creation, so the value comes from launch; otherwise the saved
        // value is used, so the filter survives recreation.
        type = savedInstanceState == null ? getArguments().getInt("type", -1) : savedInstanceState.getInt("type", -1);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_all_seller_order;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Stores the type under the same "type" key that onCreate reads.
     */
    public static void launch(FragmentActivity activity, int type) {
        FragmentArgs args = new FragmentArgs();
        args.add("type", type);
        FragmentContainerActivity.launch(activity, OrderListSellerFragment.class, args, false);
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        // init must run before getData, because the reply handler calls adapter.refresh and
        // adapter.clear, which need the adapter to exist.
        init();
        getData();
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The label carries abbreviated date and time and is set before the request, so it
                // marks when the refresh started.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getData();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

    }

    private void init() {
        adapter = new OrderAdapter(getActivity(), datas);
        mListView.getRefreshableView().setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textview_select_order:

                break;


        }
    }

    /**
     * Fetches page 1 only. Each reply fills a new empty list, so a refresh's results (or a second
     * refresh's) are not appended to the previous ones.
     */
    public void getData() {

        HashMap<String, String> requestParams = new HashMap<String, String>();
        // Token and type identify whose orders and which filter; the page is fixed at "1", so only
        // the first page is ever loaded.
        requestParams.put("token", UserInfo.getLoginToken());
        requestParams.put("type", String.valueOf(type));
        requestParams.put("page", "1");

        // parseResponseToResult returns the raw body, and onSuccess parses it twice: first as
        // MineModel for the status fields, then as OrderList for the rows.
        startRequest("base_url3", "common/MBUser/GetSellerOrderList", requestParams, new BaseHttpRequestTask<String>() {
            @Override
            public String parseResponseToResult(String content) {
                return content;
            }

            @Override
            public void onRequestFinished(HttpRequestHandler.ResultCode resultCode, String result) {
                super.onRequestFinished(resultCode, result);
                // Stops the pull indicator on every response and failure.
                mListView.onRefreshComplete();
            }

            @Override
            protected void onSuccess(String str) {
                super.onSuccess(str);
                MineModel model = ToolsHelper.parseJson(str, MineModel.class);
                if (model != null) {
                    // Both the success flag and status 0 are required; any other mix falls into
                    // the error branch, which clears the list.
                    if (model.isSuccess() && model.getStatus() == 0) {
                        OrderList orderList = ToolsHelper.parseJson(str, OrderList.class);
                        datas = new ArrayList<OrderList.OrderData>();
                        datas.addAll(orderList.getMsg());
                        adapter.refresh(datas);
                    } else {
                        Log.e("model.getMsg", model.getMsg());
                        App.showToast(model.getMsg());
                        adapter.clear();
                        // Logout happens only on an exact text match with this message, so other
                        // wording for a bad token just leaves the list empty.
                        if (model.getMsg().equals("Token无效，请重新登陆")) {
                            App.showToast("Token无效，请重新登陆");
                            UserInfo.logout();
                            LoginFragment.launch(getActivity());
                        }
                    }
                }
            }
        }, HttpRequestUtils.RequestType.POST);
    }

}
