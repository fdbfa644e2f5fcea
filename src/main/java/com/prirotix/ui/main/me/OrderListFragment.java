/*
 * Shows the user's orders as a paged, pull-to-refresh list, filtered by an order state picked from
 * a popup grid. type holds the state code sent to the server, and select holds the grid position;
 * showSelect derives select from type, and the popup handler sets both. getData posts the token,
 * type and a page derived from QueryMore and the row count in datas. onSuccess then either
 * replaces or extends datas, which the adapter shares. A resume, a pull down, a filter change, or
 * a cancelOrder broadcast whose num is 0 or 1 reloads from page 1, while a pull up appends the
 * next page only when the last page was full.
 */
package com.prirotix.ui.main.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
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

public class OrderListFragment extends ABaseFragment implements View.OnClickListener {
    /**
     * False means the next request is a reload: page 1 is asked for and datas is cleared on
     * success; true means the next page is appended.
     */
    private boolean QueryMore = false;
    /**
     * Set from the size of the last successful page; a pull up only requests more while it is
     * true.
     */
    private boolean HasMoreData = true;
    public OrderAdapter adapter;
    private Handler mHandler = new Handler();
    /**
     * Server-side state code, one of the constants below; kept across recreation through
     * onSaveInstanceState.
     */
    private int type;
    /**
     * Position in orderState that is highlighted and shown in the header; -1 means none, as when
     * type is not a known code.
     */
    private int select = -1;
    private PopupWindow popupWindow;
    private AddressCastNum addressCastNum;

    /**
     * Shared with the adapter by reference, so clearing or adding here changes what the list shows
     * once the adapter is notified.
     */
    public List<OrderList.OrderData> datas = new ArrayList<OrderList.OrderData>();
    @ViewInject(id = R.id.listview_order)
    PullToRefreshListView mListView;
    @ViewInject(id = R.id.textview_select_order)
    TextView mSelectOrder;
    @ViewInject(id = R.id.rela_order_bar)
    View mBar;
    @ViewInject(id = R.id.img_back)
    ImageView back;
    @ViewInject(id = R.id.all_order_miss_v)
    View miss_v;
    @ViewInject(id = R.id.all_order_img)
    ImageView orderArrowImg;

    /**
     * Labels in grid order; positions do not always equal the type codes below, e.g. position 4
     * maps to REFUN_ORDER (7), 6 to CLOSE_ORDER (4) and 7 to WAIT_EVALUATE_ORDER (6).
     */
    private String[] orderState = new String[]{"全部", "待付款", "待发货",
            "待收货", "退货退款中", "交易成功", "交易关闭", "待评价"};

    /**
     * Codes sent as the type parameter; showSelect and the popup handler translate between them
     * and orderState positions.
     */
    public static final int ALL_ORDER = 0;
    public static final int WAIT_PATMENT_ORDER = 1;
    public static final int WAIT_SEND_ORDER = 2;
    public static final int WAIT_TAKE_ORDER = 3;
    public static final int CLOSE_ORDER = 4;
    public static final int FINISH_ORDER = 5;
    public static final int WAIT_EVALUATE_ORDER = 6;
    public static final int REFUN_ORDER = 7;

    /**
     * Run by onRefreshComplete after a 50 ms delay to end the pull-to-refresh indicator, rather
     * than being called directly from a refresh or request callback.
     */
    private Runnable mRefreshCompleteRunnable = new Runnable() {
        public void run() {
            mListView.onRefreshComplete();
        }
    };

    public static void launch(FragmentActivity activity, int type) {
        FragmentArgs args = new FragmentArgs();
        // The type argument picks the first filter; onCreate falls back to -1 when it is absent,
        // which leaves select at -1.
        args.add("type", type);
        FragmentContainerActivity.launch(activity, OrderListFragment.class, args, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state wins over the launch arguments, so a filter changed in the popup survives
        // recreation.
        type = (savedInstanceState == null) ? getArguments().getInt("type", -1) : savedInstanceState.getInt("type", -1);
        // Runs before the view exists so layoutInit can show the matching label and arrow.
        showSelect();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_all_order;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listens for cancelOrder broadcasts for as long as the view exists; onDestroyView
        // unregisters this same receiver instance.
        addressCastNum = new AddressCastNum();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cancelOrder");
        getActivity().registerReceiver(addressCastNum, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume rebuilds the adapter over the same datas list and reloads from page 1.
        init();
        QueryMore = false;
        getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(addressCastNum);
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        mSelectOrder.setOnClickListener(this);
        // Only the all-orders filter makes the arrow visible here; other filters leave it as the
        // layout sets it.
        if (select == 0) {
            orderArrowImg.setVisibility(View.VISIBLE);
        }
        // Guards against the -1 default and any out-of-range value before indexing the labels.
        if (select > -1 && select < orderState.length) {
            mSelectOrder.setText(orderState[select]);
        }

        // BOTH enables pull down to reload and pull up to load more; onRefresh tells them apart by
        // the current mode.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);

        mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
        mListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        mListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放开始刷新");

        // Starts with the load-more wording; getData switches it once a short page shows there is
        // nothing more.
        intPullUpLable(true);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull down resets to page 1 and restores the load-more labels before fetching.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    QueryMore = false;
                    intPullUpLable(true);
                    getData();
                } else {
                    // With no more data no request is made, but the indicator still has to be
                    // closed, since the library keeps it refreshing until onRefreshComplete.
                    if (!HasMoreData) {
                        onRefreshComplete();
                    } else {
                        QueryMore = true;
                        getData();
                    }
                }
            }

        });
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }


    /**
     * Sets only the footer (pull-from-end) labels: load-more wording while more pages may exist,
     * the no-more-data wording otherwise.
     */
    private void intPullUpLable(boolean canLoadMore) {
        if (canLoadMore) {
            mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
            mListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
            mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放开始加载");
        } else {
            mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("没有更多数据了");
            mListView.getLoadingLayoutProxy(false, true).setPullLabel("没有更多数据了");
            mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("没有更多数据了");
        }
    }

    private int getNextPage() {
        // Pages hold 10 rows, so an append asks for the page after those held: 20 rows gives
        // 20/10+1 = 3, and 25 rows also gives 3 by integer division; a reload always asks for page
        // 1.
        return (!QueryMore) ? 1 : (datas.size() / 10) + 1;
    }

    private void onRefreshComplete() {
        // Removing first keeps at most one reset pending, so several requests finishing close
        // together end the indicator once.
        mHandler.removeCallbacks(mRefreshCompleteRunnable);
        mHandler.postDelayed(mRefreshCompleteRunnable, 50);
    }

    private void init() {
        // Because datas is reused, rows already held show at once while the reload started in
        // onResume is still in flight.
        adapter = new OrderAdapter(getActivity(), datas);
        mListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textview_select_order:
                showPop();
                break;
            default:
                break;
        }
    }

    /**
     * Draws the popup grid cells as plain centered TextViews, highlighting the cell at select;
     * notifyDataSetChanged after a choice moves the highlight.
     */
    private BaseAdapter orderStateAdapter = new BaseAdapter() {

        public int getCount() {
            return orderState.length;
        }

        public String getItem(int position) {
            return orderState[position];
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are only ever created here as TextView, so a recycled convertView is always a
            // TextView and the casts hold.
            if (convertView == null) {
                convertView = new TextView(getActivity());
                ((TextView) convertView).setGravity(Gravity.CENTER);
            }
            if (position == select) {
                convertView.setBackgroundResource(R.drawable.order_item_select);
                ((TextView) convertView).setTextColor(getResources().getColor(R.color.white));
            } else {
                convertView.setBackgroundResource(R.drawable.order_item_default);
                ((TextView) convertView).setTextColor(getResources().getColor(R.color.black));
            }

            ((TextView) convertView).setText(getItem(position));
            return convertView;
        }

    };


    // 初始化并切换popupWindow
    private void showPop() {
        // The popup and its grid are built once and then reused; later calls only show or dismiss
        // it.
        if (popupWindow == null) {
            RelativeLayout view = new RelativeLayout(getActivity());
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            GridView gridView = new GridView(getActivity());
            gridView.setBackgroundResource(R.color.white);
            gridView.setAdapter(orderStateAdapter);
            gridView.setNumColumns(4);
            gridView.setVerticalSpacing(40);
            gridView.setHorizontalSpacing(20);
            gridView.setPadding(40, 60, 40, 60);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Highlights the tapped cell at once; the adapter refresh below then redraws
                    // every cell from select.
                    view.setBackgroundResource(R.drawable.order_item_select);
                    // Maps the grid position to both select and the server type code; for
                    // positions 4, 6 and 7 the code differs from the position.
                    switch (position) {
                        case 0:
                            orderArrowImg.setVisibility(View.VISIBLE);
                            type = ALL_ORDER;
                            select = 0;
                            mSelectOrder.setText(orderState[0]);
                            break;
                        case 1:
                            type = WAIT_PATMENT_ORDER;
                            select = 1;
                            mSelectOrder.setText(orderState[1]);
                            break;
                        case 2:
                            type = WAIT_SEND_ORDER;
                            select = 2;
                            mSelectOrder.setText(orderState[2]);
                            break;
                        case 3:
                            type = WAIT_TAKE_ORDER;
                            select = 3;
                            mSelectOrder.setText(orderState[3]);
                            break;
                        case 4:
                            type = REFUN_ORDER;
                            select = 4;
                            mSelectOrder.setText(orderState[4]);
                            break;
                        case 5:
                            type = FINISH_ORDER;
                            select = 5;
                            mSelectOrder.setText(orderState[5]);
                            break;
                        case 6:
                            type = CLOSE_ORDER;
                            select = 6;
                            mSelectOrder.setText(orderState[6]);
                            break;
                        case 7:
                            type = WAIT_EVALUATE_ORDER;
                            select = 7;
                            mSelectOrder.setText(orderState[7]);
                            break;

                        default:
                            break;
                    }
                    // Rows are cleared before the request; with datas empty, getNextPage returns
                    // 0/10+1 = 1 even if QueryMore is still true from a pull up.
                    datas.clear();
                    // The popup is showing at this point, so this call dismisses it.
                    showPop();
                    // Recomputes select from the new type, which gives back the position just
                    // chosen.
                    showSelect();
                    orderStateAdapter.notifyDataSetChanged();
                    getData();

                }
            });
            view.addView(gridView);
            // Fills the screen below the order bar, which showAsDropDown uses as its anchor.
            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(mBar);
            popupWindow.getContentView().setBackgroundResource(R.drawable.actionsheet_middle_pressed);
        }
    }

    // 显示选中
    private void showSelect() {
        switch (type) {
            case CLOSE_ORDER:
                select = 6;
                break;
            case WAIT_PATMENT_ORDER:
                select = 1;
                break;
            case WAIT_SEND_ORDER:
                select = 2;
                break;
            case WAIT_TAKE_ORDER:
                select = 3;
                break;
            case FINISH_ORDER:
                select = 5;
                break;
            case WAIT_EVALUATE_ORDER:
                select = 7;
                break;
            case REFUN_ORDER:
                select = 4;
                break;
            case ALL_ORDER:
                select = 0;
                break;
            default:
                break;

        }
    }

    /**
     * Posts the token, type and page; onSuccess parses the raw response twice, first as MineModel
     * for the status and then as OrderList for the rows.
     */
    public void getData() {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("token", UserInfo.getLoginToken());
        requestParams.put("type", String.valueOf(type));
        requestParams.put("page", String.valueOf(getNextPage()));
        startRequest("base_url3", "common/MBUser/GetOrderList", requestParams, new BaseHttpRequestTask<String>() {

            @Override
            public String parseResponseToResult(String content) {
                return content;
            }

            @Override
            public void onRequestFinished(HttpRequestHandler.ResultCode resultCode, String result) {
                super.onRequestFinished(resultCode, result);
                Log.i("TAG1122", result);
                onRefreshComplete();
            }

            @Override
            protected void onSuccess(String str) {
                super.onSuccess(str);
                // On a reload, the old rows are dropped only once a response arrives, so the list
                // keeps showing them while the request is pending.
                if (!QueryMore) {
                    datas.clear();
                }
                MineModel model = ToolsHelper.parseJson(str, MineModel.class);
                if (model != null) {
                    if (model.isSuccess() && model.getStatus() == 0) {
                        OrderList data = ToolsHelper.parseJson(str, OrderList.class);
                        // A full page of 10 means more may follow: 10 rows keeps HasMoreData true,
                        // while 7 rows sets it false and switches the footer to the no-more-data
                        // labels.
                        if (data.getMsg().size() == 10) {
                            HasMoreData = true;
                        } else {
                            HasMoreData = false;
                        }
                        intPullUpLable(HasMoreData);
                        datas.addAll(data.getMsg());
                        // Covers a response arriving before any adapter exists; otherwise the
                        // shared list is refreshed in place.
                        if (adapter == null) {
                            adapter = new OrderAdapter(getActivity(), datas);
                            mListView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Log.e("model.getMsg", model.getMsg());
                        // Only a failed first-page load shows the message and empties the list; a
                        // failed append leaves the rows already loaded.
                        if (getNextPage() == 1) {
                            App.showToast(model.getMsg());
                            adapter.clear();
                            HasMoreData = false;
                            intPullUpLable(HasMoreData);
                        }
                        // This exact server message ends the session: the user is logged out, sent
                        // to the login screen, and this screen is closed.
                        if (model.getMsg().equals("Token无效，请重新登陆")) {
                            App.showToast(model.getMsg());
                            UserInfo.logout();
                            LoginFragment.launch(getActivity());
                            getActivity().finish();
                        }
                    }
                }
                // The empty-state view shows whenever no rows are held after a response, failures
                // included.
                if (datas != null && datas.size() > 0) {
                    miss_v.setVisibility(View.GONE);
                } else {
                    miss_v.setVisibility(View.VISIBLE);
                }
            }

        }, HttpRequestUtils.RequestType.POST);
    }

    /**
     * Reloads page 1 when a cancelOrder broadcast arrives with num 0 or 1; a missing num reads as
     * 0, so it also triggers a reload.
     */
    public class AddressCastNum extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int addressNum = intent.getIntExtra("num", 0);
            Log.e("取消后收到了消息", addressNum + "");
            if (addressNum == 0 || addressNum == 1) {
                QueryMore = false;
                getData();
            }
        }
    }
}
