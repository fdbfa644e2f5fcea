/*
 * Paged list of trade messages with pull-to-refresh in both directions. Two flags drive the
 * paging. Pulling down sets `QueryMore` false, so page 1 is requested and `datas` is cleared.
 * Pulling up sets it true and requests the page derived from the size of `datas`, unless
 * `HasMoreData` is false. Each reply appends its items to `datas`; a full page of 10 keeps
 * `HasMoreData` true, and the pull-up footer labels reflect that flag. Every finished request,
 * successful or not, schedules `onRefreshComplete` to stop the spinner, and tapping a row opens
 * the order detail.
 */
package com.prirotix.ui.main.me;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirotix.R;
import com.prirotix.base.App;
import com.prirotix.bean.TradeInfo;
import com.prirotix.tools.ToolsHelper;
import com.prirotix.ui.base.UserInfo;
import com.prirotix.utils.DateUtil;
import com.prirotix.utils.HttpBuildUtils;
import com.loopj.android.http.RequestParams;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.network.HttpRequestHandler;
import com.telnovel.framework.network.HttpRequestUtils;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MessageJiaoyiFragment extends ABaseFragment {
    @ViewInject(id = R.id.listview_jiaoyi)
    private PullToRefreshListView mPullRefreshListView;
    private List<TradeInfo.TradeBean> datas =new ArrayList<>();
    private MyTradeAdapter adapter;
    /**
     * False means the next reply replaces the list (first load or pull-down); true means the reply
     * is appended (pull-up).
     */
    private boolean QueryMore =false;//第一次加载
    /**
     * Starts true and is reset after each non-empty parsed reply, depending on whether that page
     * was full.
     */
    private boolean HasMoreData=true;

    public static void launch(FragmentActivity activity) {
        FragmentArgs args = new FragmentArgs();
        FragmentContainerActivity.launch(activity, MessageJiaoyiFragment.class, args, true);
    }

    @Override
    public void requestData() {
        super.requestData();
        RequestParams params = new RequestParams();
        params.add("token", UserInfo.getLoginToken());
        params.add("page", String.valueOf(getNextPage()));//第一次加载传1
        // This request uses `HttpBuildUtils` with an explicit host instead of the base-URL key
        // that the other screens pass to `startRequest`.
        HttpBuildUtils.build().setUrl("http://203.0.113.20:51022/").startRequest("common/MBUser/GetMyDealNewsList", params, new BaseHttpRequestTask<String>() {
            @Override
            public String parseResponseToResult(String content) {
                return content;
            }

            @Override
            public void onRequestFinished(HttpRequestHandler.ResultCode resultCode, String result) {
                // `onRequestFinished` runs for every result code, so the refresh spinner stops on
                // failures and timeouts too, not only on success.
                super.onRequestFinished(resultCode, result);
                onRefreshComplete();
            }

            @Override
            protected void onSuccess(String str) {
                super.onSuccess(str);
                Log.i("TAG1122", str + "-----------str");
                // On a first or pull-down load the old rows are dropped before the reply is
                // checked. A failed or empty reply therefore leaves the list empty, and the notify
                // keeps the adapter in step with the cleared data.
                if (!QueryMore){//第一次加载
                    datas.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                JSONObject jsonObject = JSON.parseObject(str);
                if (jsonObject.getBoolean("success")) {
                    // A successful reply whose `msg` is null appends nothing and leaves the footer
                    // labels unchanged.
                    if (jsonObject.getString("msg")!=null){
                        TradeInfo tradeInfo  =  ToolsHelper.parseJson(str, TradeInfo.class);
                        // A reply that cannot be parsed into `TradeInfo` shows a "no trade info"
                        // toast instead of adding rows.
                        if (tradeInfo == null) {
                            App.showToast("暂无交易信息！");
                        }else {
                            datas.addAll(tradeInfo.getMsg());
                            // A page size of 10 is assumed. A reply with exactly 10 items allows
                            // another pull-up; one with 7 sets the flag false, and further
                            // pull-ups then only end the refresh.
                            if (tradeInfo.getMsg().size() == 10){
                                HasMoreData=true;
                            }else {
                                HasMoreData=false;
                            }
                            // The adapter is created on the first reply that parses and reused
                            // after that, so later pages only need a notify.
                            if (adapter == null){
                                adapter =new MyTradeAdapter();
                                mPullRefreshListView.setAdapter(adapter);
                            }else {
                                adapter.notifyDataSetChanged();
                            }
                            intPullUpLable(HasMoreData);
                        }
                    }
                }
            }
        }, HttpRequestUtils.RequestType.POST);
    }
    private int getNextPage() {
        // Uses integer division to find the next page. For example, 20 loaded items give page 3
        // and the first load gives page 1. With 25 items the result is also 3, but a partial page
        // has already set `HasMoreData` false, so pull-up makes no request.
        return !QueryMore ? 1 : datas.size() / 10 + 1;
    }

    /**
     * `getLoadingLayoutProxy(false, true)` selects only the end (pull-up) loading layout, so the
     * pull-down header labels are never changed here.
     */
    private void intPullUpLable(boolean hasMoreData) {
        if (hasMoreData) {
            mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
            mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
            mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放开始加载");
        } else {
            mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("没有更多数据了");
            mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("没有更多数据了");
            mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("没有更多数据了");
        }
    }

    /**
     * The handler binds to the looper of the thread that constructs the fragment, and the
     * completion runnable is posted through it.
     */
    private Handler mHandler = new Handler();
    private Runnable mRefreshCompleteRunnable = new Runnable() {
        @Override
        public void run() {
            mPullRefreshListView.onRefreshComplete();
        }
    };

    private void onRefreshComplete() {
        // Removing any pending post first collapses repeated calls into a single completion 50 ms
        // after the last one.
        mHandler.removeCallbacks(mRefreshCompleteRunnable);
        mHandler.postDelayed(mRefreshCompleteRunnable, 50);
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        getActivity().setTitle("交易信息");
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one so the row at position 1 maps to `datas[0]`. The detail screen
                // receives the order id and the constant 1.
                OrderDetailFragment.launch(getActivity(),datas.get(position-1).getOrderId(),1);
            }
        });
        // The footer starts with the "load more" labels before any page has loaded.
        intPullUpLable(true);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                QueryMore = false;
                // A pull-down may reveal new pages, so the footer goes back to the "load more"
                // labels before the reload.
                intPullUpLable(true);
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // When no more data is available no request is sent, but the refresh still has to
                // be ended or the footer spinner would keep running.
                if (!HasMoreData) {
                    onRefreshComplete();
                } else {
                    QueryMore = true;
                    requestData();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a completion that is still pending so it cannot run after the list view has been
        // destroyed.
        mHandler.removeCallbacks(mRefreshCompleteRunnable);
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_message_jiaoyi;
    }
    private class ViewHolder {
        TextView status;
        TextView dateTime;
        TextView content;
    }
    private class MyTradeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.trade_list_item, null);
                holder.status = (TextView) convertView.findViewById(R.id.trade_status_text);
                holder.dateTime = (TextView) convertView.findViewById(R.id.trade_time_text);
                holder.content = (TextView) convertView.findViewById(R.id.trade_content_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Type 1 shows the payment-successful label and type 2 the refund-successful label.
            if (datas.get(position).getType() == 1) {
                holder.status.setText("付款成功");
            }else if (datas.get(position).getType() == 2){
                holder.status.setText("退款成功");
            }
            // The raw date-time value is formatted by `DateUtil.getYMDDate` before it is shown.
            holder.dateTime.setText(DateUtil.getYMDDate(datas.get(position).getDateTime()));
            holder.content.setText(datas.get(position).getContent());

            return convertView;
        }
    }
}
