/*
 * One tab of the order list. It posts token, type and page to the buyer order endpoint, or to the
 * seller endpoint when isForm is 2, and shows the rows in a pull-to-refresh list with an empty
 * view. isForm and type are kept in the arguments bundle, so an instance rebuilt through the
 * no-argument constructor reads them back in onCreate. curPageNum starts at 1: a pull-down resets
 * it, a pull-up raises it, and a failed reply for a later page steps it back. A page-1 reply
 * replaces the rows and later pages append to them.
 */
package com.prirotix.ui.main.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirotix.R;
import com.prirotix.adapter.OrderAdapter;
import com.prirotix.bean.MineModel;
import com.prirotix.bean.OrderList;
import com.prirotix.tools.ToolsHelper;
import com.prirotix.ui.base.UserInfo;
import com.telnovel.framework.network.HttpRequestHandler;
import com.telnovel.framework.network.HttpRequestUtils;
import com.telnovel.framework.ui.fragment.ABaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MineOrderListViewPagerChildFragment extends ABaseFragment {
    private View rootView;
    private PullToRefreshListView lv;
    private View miss_v;

    private OrderAdapter adapter;
    private int curPageNum = 1;
    private List<OrderList.OrderData> datas = new ArrayList<>();
    /**
     * isForm starts at -1. onCreate then overwrites both fields from the arguments.
     */
    private int type, isForm = -1;

    /**
     * A page that the pager restores comes back through this constructor, with isForm and type in
     * its arguments.
     */
    public MineOrderListViewPagerChildFragment() {
        setArguments(new Bundle());
    }

    public MineOrderListViewPagerChildFragment(int isForm) {
        this();
        this.isForm = isForm;
        // isForm goes into the arguments as well as the field, so onCreate can restore it.
        getArguments().putInt("isForm", isForm);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments take precedence over the fields. A type that was never stored reads as 0.
        isForm = getArguments().getInt("isForm", -1);
        type = getArguments().getInt("type");
    }

    @Override
    protected int inflateContentView() {
        return R.layout.child_fragment_order_list_viewpage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated here, so lv and miss_v exist only from this point on. Until then
        // getData skips the spinner.
        rootView = inflater.inflate(R.layout.child_fragment_order_list_viewpage, null);
        lv = (PullToRefreshListView) rootView.findViewById(R.id.child_order_list_viewpager_lv);
        miss_v = rootView.findViewById(R.id.child_order_list_viewpager_miss_v);

        initLayout();
        getData(); // setupType's request ran before this child was attached, so its reply was dropped
        return rootView;
    }

    private void initLayout() {
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                curPageNum = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                curPageNum++;
                getData();
            }
        });

    }

    public void setupType(int type) {
        this.type = type;
        getArguments().putInt("type", type);
        getData();
    }

    private void getData() {
        // When this runs before onCreateView, lv is null and only the request is sent.
        if (lv != null) lv.setRefreshing(true);

        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("token", UserInfo.getLoginToken());
        requestParams.put("type", "" + type);
        requestParams.put("page", "" + curPageNum);
        String urlPath;
        if (isForm == 2) {
            urlPath = "common/MBUser/GetSellerOrderList";
        } else {
            urlPath = "common/MBUser/GetOrderList";
        }
        startRequest("base_url3", urlPath, requestParams, new BaseHttpRequestTask<String>() {
            @Override
            public String parseResponseToResult(String content) {
                return content;
            }

            @Override
            public void onRequestFinished(HttpRequestHandler.ResultCode resultCode, String result) {
                super.onRequestFinished(resultCode, result);
                // a failed pull-up asks for the same page again next time
                if (resultCode != HttpRequestHandler.ResultCode.success && curPageNum > 1) curPageNum--;
                // Stops the spinner only while the view and a live activity still exist.
                if (lv != null && getActivity() != null && !getActivity().isFinishing())
                    lv.onRefreshComplete();
            }

            @Override
            protected void onSuccess(String str) {
                super.onSuccess(str);
                MineModel mineModel = ToolsHelper.parseJson(str, MineModel.class);
                // Rows change only when the reply parses, reports success and has status 0.
                // Otherwise the rows and the empty view stay as they were.
                if (mineModel != null && mineModel.isSuccess() && mineModel.getStatus() == 0) {
                    OrderList orderList = ToolsHelper.parseJson(str, OrderList.class);
                    if (curPageNum == 1) datas.clear();
                    // An empty later page leaves datas unchanged.
                    if (orderList.getMsg().size() > 0) datas.addAll(orderList.getMsg());
                    if (adapter == null) {
                        adapter = new OrderAdapter(getActivity(),datas);
                        lv.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    // miss_v shows only when there are no rows at all, for example when page 1
                    // comes back empty.
                    if (adapter.getCount() > 0) {
                        miss_v.setVisibility(View.GONE);
                    } else {
                        miss_v.setVisibility(View.VISIBLE);
                    }
                }

            }
        }, HttpRequestUtils.RequestType.POST);
    }

}
