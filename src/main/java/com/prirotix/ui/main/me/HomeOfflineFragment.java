/*
 * Shows a paged list of the user's offline users from common/MBUser/GetMyOffLineUser, ten rows per
 * page, in a pull-to-refresh list. Pulling down sets QueryMore false and reloads page 1. Pulling
 * up sets it true and asks for the next page, unless the last page came back short. getNextPage
 * derives the page number from how many rows are held, and each good reply either replaces or
 * extends offlineList and rebuilds the adapter. Each finished request ends the refresh animation
 * through a short delayed post on mHandler.
 */
package com.prirotix.ui.main.me;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirotix.R;
import com.prirotix.adapter.Information.HomeOfflineAdapter;
import com.prirotix.base.App;
import com.prirotix.bean.Information.HomeOffline;
import com.prirotix.ui.base.UserInfo;
import com.prirotix.ui.login.LoginFragment;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.network.HttpRequestHandler;
import com.telnovel.framework.network.HttpRequestUtils;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

import java.util.HashMap;
import java.util.List;

public class HomeOfflineFragment extends ABaseFragment {
    /**
     * Expected rows per page. It is used both to compute the next page and to decide whether more
     * pages exist.
     */
    private static final int PAGE_SIZE = 10;

    @ViewInject(id = R.id.pull_refresh_list)
    private PullToRefreshListView mPullToRefreshListView;

    private HomeOfflineAdapter mAdpater;
    private ListView mListView;
    private Handler mHandler = new Handler();

    /**
     * True while the pending request is a pull-up. The reply reads it to choose between appending
     * and replacing.
     */
    private boolean QueryMore = false;
    /**
     * Cleared when a reply returns fewer than PAGE_SIZE rows; pull-ups then end at once without a
     * request.
     */
    private boolean HasMoreData = true;
    private List<HomeOffline> offlineList;

    private Runnable mRefreshCompleteRunnable = new Runnable() {
        @Override
        public void run() {
            mPullToRefreshListView.onRefreshComplete();
        }
    };

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_home_offline;
    }

    public static void launch(FragmentActivity activity) {
        FragmentArgs args = new FragmentArgs();
        FragmentContainerActivity.launch(activity, HomeOfflineFragment.class, args, true);
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        getActivity().setTitle("线下用户");

        mListView = mPullToRefreshListView.getRefreshableView();

        // BOTH turns on the pull-down header and the pull-up footer. The header labels are set
        // once here, and the footer's are set through intPullUpLable.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.getLoadingLayoutProxy(true, false)
                .setRefreshingLabel("正在刷新");
        mPullToRefreshListView.getLoadingLayoutProxy(true, false)
                .setPullLabel("下拉刷新");
        mPullToRefreshListView.getLoadingLayoutProxy(true, false)
                .setReleaseLabel("释放开始刷新");
        intPullUpLable(true);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down resets paging and the footer labels before reloading page 1.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    QueryMore = false;
                    intPullUpLable(true);
                    requestData();
                } else {
                    if (!HasMoreData) {
                        // No request is made, but the spinner still has to be stopped.
                        onRefreshComplete();
                    } else {
                        QueryMore = true;
                        requestData();
                    }
                }
            }
        });
    }

    @Override
    public void requestData() {
        super.requestData();

        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("token", UserInfo.getLoginToken());
        requestParams.put("Page", String.valueOf(getNextPage()));

        startRequest("base_url3", "common/MBUser/GetMyOffLineUser", requestParams, new BaseHttpRequestTask<String>() {

            @Override
            public String parseResponseToResult(String content) {
                return content;
            }

            @Override
            public void onRequestFinished(HttpRequestHandler.ResultCode resultCode, String result) {
                super.onRequestFinished(resultCode, result);
                // Ends the refresh animation in this finish callback, which receives a result
                // code, rather than only in onSuccess.
                onRefreshComplete();
            }

            @Override
            protected void onSuccess(String response) {
                super.onSuccess(response);
                JSONObject jsonObject = JSON.parseObject(response);
                // Status "1" with success, and "-1" without it, only show the message and keep the
                // list as it is. Status "-2" without success logs out and moves to the login
                // screen.
                if (jsonObject.getBoolean("success") && jsonObject.getString("status").equals("1")) {
                    App.showToast(jsonObject.getString("msg"));
                } else if (!jsonObject.getBoolean("success") && jsonObject.getString("status").equals("-1")){
                    App.showToast(jsonObject.getString("msg"));
                } else if (!jsonObject.getBoolean("success") && jsonObject.getString("status").equals("-2")){
                        App.showToast(jsonObject.getString("msg"));
                        UserInfo.logout();
                        LoginFragment.launch(getActivity());
                        getActivity().finish();
                } else if (jsonObject.getBoolean("success") && jsonObject.getString("status").equals("0")) {
                    // A pull-up reply is appended to the rows already shown; any other reply
                    // replaces them. A new adapter is built each time.
                    List<HomeOffline> shown = QueryMore ? offlineList : null;
                    // For example, holding 10 rows and receiving 4 more gives 14 rows, HasMoreData
                    // false and the no-more-data footer labels.
                    offlineList = JSON.parseArray(jsonObject.getJSONArray("msg").toJSONString(), HomeOffline.class);
                    HasMoreData = offlineList.size() == PAGE_SIZE; // a short page is the last one
                    intPullUpLable(HasMoreData);
                    if (shown != null) {
                        shown.addAll(offlineList);
                        offlineList = shown;
                    }
                    mAdpater = new HomeOfflineAdapter(getActivity(), offlineList);
                    mPullToRefreshListView.setAdapter(mAdpater);
                }
            }
        }, HttpRequestUtils.RequestType.POST);
    }

    /**
     * Returns page 1 for a refresh. For a pull-up it returns the rows held divided by PAGE_SIZE
     * plus one, e.g. 20 rows held gives page 3. If offlineList is null the exception is caught and
     * page 0 is sent.
     */
    private int getNextPage() {
        int page = 1;
        if (!QueryMore) {
            page = 1;
        } else {
            page = 0;
            try {
                page = offlineList.size() / PAGE_SIZE + 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return page;
    }

    /**
     * Removing before posting keeps at most one pending completion, which runs 50 ms later through
     * mHandler.
     */
    private void onRefreshComplete() {
        mHandler.removeCallbacks(mRefreshCompleteRunnable);
        mHandler.postDelayed(mRefreshCompleteRunnable, 50);
    }

    /**
     * true sets the footer's three labels to the load-more prompts. false sets all three to a
     * no-more-data text, so a pull-up at the end of the list shows that text.
     */
    private void intPullUpLable(boolean LoadMore) {
        if (LoadMore) {
            mPullToRefreshListView.getLoadingLayoutProxy(false, true)
                    .setRefreshingLabel("正在加载");
            mPullToRefreshListView.getLoadingLayoutProxy(false, true)
                    .setPullLabel("上拉加载更多");
            mPullToRefreshListView.getLoadingLayoutProxy(false, true)
                    .setReleaseLabel("释放开始加载");
        } else {
            mPullToRefreshListView.getLoadingLayoutProxy(false, true)
                    .setRefreshingLabel("没有更多数据了");
            mPullToRefreshListView.getLoadingLayoutProxy(false, true)
                    .setPullLabel("没有更多数据了");
            mPullToRefreshListView.getLoadingLayoutProxy(false, true)
                    .setReleaseLabel("没有更多数据了");
        }
    }
}
