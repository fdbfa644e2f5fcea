/*
 * Shows a paged list of the user's shipment messages in a pull-to-refresh list, each page fetched
 * by a POST that carries the login token and a page number. A pull-down sets QueryMore to false,
 * so requestData asks for page 1 and onSuccess clears datas before appending. A pull-up sets it to
 * true, so getNextPage works out the next page from the number of rows already held. A reply of
 * exactly 10 rows sets HasMoreData, which decides whether later pull-ups send a request and which
 * footer labels appear. Each reply ends the spinner through a delayed runnable, and tapping a row
 * opens that row's order detail.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirotix.R;
import com.prirotix.base.App;
import com.prirotix.bean.AssistantInfo;
import com.prirotix.tools.ToolsHelper;
import com.prirotix.ui.base.UserInfo;
import com.prirotix.utils.DateUtil;
import com.prirotix.utils.HttpBuildUtils;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.network.HttpRequestHandler;
import com.telnovel.framework.network.HttpRequestUtils;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MessageWuliuFragment extends ABaseFragment {
    @ViewInject(id = R.id.listview_wuliu)
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Rows the adapter reads directly. They are cleared when a page-1 reply arrives and appended
     * to on later pages, and their count drives getNextPage.
     */
    private List<AssistantInfo.AssistantBean> datas = new ArrayList<>();
    private MyTradeAdapter adapter;
    /**
     * Set by the last pull gesture: true after a pull-up, false after a pull-down. It decides both
     * the page that is sent and whether onSuccess keeps the existing rows.
     */
    private boolean QueryMore = false;
    /**
     * Becomes false once a reply holds fewer than 10 rows. After that a pull-up only stops the
     * spinner and sends nothing.
     */
    private boolean HasMoreData = true;


    /**
     * Opens this fragment inside the framework's container activity, with empty arguments.
     */
    public static void launch(FragmentActivity activity) {
        FragmentArgs args = new FragmentArgs();
        FragmentContainerActivity.launch(activity, MessageWuliuFragment.class, args, true);
    }

    @Override
    public void requestData() {
        super.requestData();
        RequestParams params = new RequestParams();
        params.add("token", UserInfo.getLoginToken());
        params.add("page", String.valueOf(getNextPage()));
        HttpBuildUtils.build().setUrl("http://203.0.113.10:51022/")
                .startRequest("common/MBUser/GetMyExpressList", params, new BaseHttpRequestTask<String>() {
                    @Override
                    public String parseResponseToResult(String content) {
                        return content;
                    }

                    @Override
                    public void onRequestFinished(HttpRequestHandler.ResultCode resultCode, String result) {
                        // This callback gets the result code for every outcome, so the spinner
                        // stops even when onSuccess is never reached.
                        super.onRequestFinished(resultCode, result);
                        onRefreshComplete();
                    }

                    @Override
                    protected void onSuccess(String str) {
                        super.onSuccess(str);
                        Log.i("TAG1122", str + "-----------str");
                        // Rows are dropped before the reply is checked. A pull-down whose reply
                        // fails the check below therefore leaves an empty list.
                        if (QueryMore == false) {
                            datas.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        JSONObject jsonObject = JSON.parseObject(str);
                        // Only replies with success true and a msg field are turned into rows. Any
                        // other reply leaves datas as it was after the clear above.
                        if (jsonObject.getBoolean("success") && jsonObject.getString("msg") != null) {
                            AssistantInfo assistantInfo = ToolsHelper.parseJson(str, AssistantInfo.class);
                            if (assistantInfo == null) {
                                App.showToast("暂无物流信息！");
                            } else {
                                datas.addAll(assistantInfo.getMsg());
                                // Exactly 10 rows counts as a full page, so more may follow. For
                                // example, a reply of 7 rows sets HasMoreData to false and
                                // switches the footer to the end-of-data labels.
                                if (assistantInfo.getMsg().size() == 10) {
                                    HasMoreData = true;
                                } else {
                                    HasMoreData = false;
                                }
                                // The adapter is created on the first reply that yields rows.
                                // Later replies only notify it.
                                if (adapter == null) {
                                    adapter = new MyTradeAdapter();
                                    mPullRefreshListView.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                                intPullUpLable(HasMoreData);

                            }

                        }

                    }
                }, HttpRequestUtils.RequestType.POST);
    }

    private int getNextPage() {
        // Pages start at 1 and assume 10 rows each. With 20 rows held, a pull-up asks for 20/10+1
        // = 3; with 25 rows, integer division still gives 3.
        return QueryMore ? datas.size() / 10 + 1 : 1;
    }

    /**
     * getLoadingLayoutProxy(false, true) selects only the bottom loading layout, so only the
     * pull-up labels change.
     */
    private void intPullUpLable(boolean isHasMoreDAta) {
        if (isHasMoreDAta == true) {
            mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");// 刷新时
            mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");// 上拉达到一定距离时，显示的提示
            mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放开始加载");// 上拉达到一定距离释放
        } else {
            mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("没有更多数据了");// 刷新时
            mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("没有更多数据了");// 上拉达到一定距离时，显示的提示
            mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("没有更多数据了");// 上拉达到一定距离释放
        }

    }

    private Handler mHandler = new Handler();
    private Runnable mRefreshCompleteRunnable = new Runnable() {
        @Override
        public void run() {
            mPullRefreshListView.onRefreshComplete();
        }
    };

    /**
     * Any pending completion is removed first, so several calls within 50 ms end the refresh only
     * once, after the delay.
     */
    private void onRefreshComplete() {
        mHandler.removeCallbacks(mRefreshCompleteRunnable);
        mHandler.postDelayed(mRefreshCompleteRunnable, 50);
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        getActivity().setTitle("物流助手");
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's header takes position 0, so the row in datas is position - 1.
                OrderDetailFragment.launch(getActivity(), datas.get(position - 1).getOrderId(), 1);
            }
        });
        // The footer shows the load-more labels before any reply has set HasMoreData.
        intPullUpLable(true);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                QueryMore = false;
                // The load-more labels come back on every pull-down until the new reply decides
                // HasMoreData again.
                intPullUpLable(true);
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (HasMoreData == false) {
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
        // Drops a pending completion so it cannot touch the list once the view is gone.
        mHandler.removeCallbacks(mRefreshCompleteRunnable);
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_message_wuliu;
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
            ViewHolder viewHolder;

            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.assistant_list_item, null);

                viewHolder.image = (ImageView) convertView.findViewById(R.id.assistant_content_image);
                viewHolder.status = (TextView) convertView.findViewById(R.id.assistant_status_text);
                viewHolder.dateTime = (TextView) convertView.findViewById(R.id.assistant_time_text);
                viewHolder.content = (TextView) convertView.findViewById(R.id.assistant_content_text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Status 3 and status 5 each get a label. Any other status gets empty text, which also
            // clears text left over in a recycled row view.
            if (datas.get(position).getOrderStatus() == 3) {
                viewHolder.status.setText("订单已发货");
            } else if (datas.get(position).getOrderStatus() == 5) {
                viewHolder.status.setText("订单已完成");
            } else {
                viewHolder.status.setText("");
            }
            viewHolder.dateTime.setText(DateUtil.getYMDDate(datas.get(position).getDateTime()));
            viewHolder.content.setText(datas.get(position).getContent());
            // The row's image path is appended to a fixed server base.
            ImageLoader.getInstance().displayImage("http://203.0.113.20:51022/" + datas.get(position).getOrderImg(), viewHolder.image);

            return convertView;
        }
    }


    private class ViewHolder {
        ImageView image;
        TextView status;
        TextView dateTime;
        TextView content;

    }

}
