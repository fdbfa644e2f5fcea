/*
 * Shows a user's orders as list rows, each holding a nested list of its goods, and drives the
 * actions on each order from the row's buttons. getView binds an order to a recycled row and hands
 * the order's process status to showProcessStatus, which picks the buttons and wires each one to a
 * screen launch or a server request. Cancelling takes two steps that share adapter state: the
 * cancel button stores cancelOrderId and fetches close reasons into closeReasonList, then
 * showCloseReasonMenu lets the user pick one and posts the close. Confirm, delete and close report
 * a success status "0" by broadcasting the action "cancelOrder", with an extra "num" of 1 after
 * confirm or delete and 0 after close.
 */
package com.prirotix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prirotix.R;
import com.prirotix.base.App;
import com.prirotix.bean.Information.CloseReason;
import com.prirotix.bean.OrderList;
import com.prirotix.tools.ToolsHelper;
import com.prirotix.ui.base.ChoiceDialog;
import com.prirotix.ui.base.UserInfo;
import com.prirotix.ui.login.LoginFragment;
import com.prirotix.ui.main.me.LogisticsDetailFragment;
import com.prirotix.ui.main.me.OrderDetailFragment;
import com.prirotix.ui.main.me.OrderDetailPayFragment;
import com.prirotix.ui.main.me.UserEvaluateFragment;
import com.prirotix.utils.HttpUtils;
import com.prirotix.view.AllListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnovel.framework.network.HttpRequestCallback;
import com.telnovel.framework.network.HttpRequestUtils;
import com.telnovel.framework.view.pickerview.LoopView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Outer adapter for the order list. Besides binding rows, it owns one bottom popup reused for
 * every close-reason choice, so only one cancel flow can be in progress at a time. The Context
 * must be a FragmentActivity, because the popup, the window dimming and every screen launch cast
 * it to one.
 */
public class OrderAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    /**
     * The constructor replaces this with the caller's list, so clear and refresh change that same
     * list object in place.
     */
    private List<OrderList.OrderData> datas = new ArrayList<>();
    /**
     * Replaced by a fresh parsed list on each successful reason fetch. Its order matches the
     * picker entries, because setCloseReasonNames builds the names by walking this list, so a
     * picker index can be used directly as an index here.
     */
    public List<CloseReason> closeReasonList = new ArrayList<>();
    private Context context;
    /**
     * Reassigned on every getView call, so it only refers to the adapter built for the most
     * recently bound row; each row's nested list keeps its own instance.
     */
    private OrderAdapter.OrderItemAdapter itemAdapter;

    /**
     * Created once in the constructor, so it is non-null from then on; its content view is set
     * lazily on the first showCloseReasonMenu.
     */
    private PopupWindow mPopupWindow;
    private View mViewPopMenuContent;
    /**
     * The three pickers come from a shared picker layout, but only mPickViewCity is ever shown,
     * and it lists the close reasons; the other two stay hidden.
     */
    private LoopView mPickViewProvince;
    private LoopView mPickViewCity;
    private LoopView mPickViewCounty;
    // order whose cancel button opened the close-reason menu
    private String cancelOrderId;

    /**
     * initPopMenu runs here, so the popup exists before any row can trigger the cancel flow.
     */
    public OrderAdapter(Context context, List<OrderList.OrderData> datas) {
        this.context = context;
        this.datas = datas;
        initPopMenu();
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    /**
     * Passing the adapter's own list as list empties it, because it is cleared before the copy is
     * made.
     */
    public void refresh(List<OrderList.OrderData> list) {
        datas.clear();
        datas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public OrderList.OrderData getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id does not follow an order when the list is refreshed.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final OrderAdapter.ViewHolder holder;
        // Standard holder pattern: views are looked up once per inflated row and cached in the
        // tag, so a recycled row skips findViewById.
        if (view == null) {
            holder = new OrderAdapter.ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_listview_order, null, false);
            holder.mShopName = (TextView) view.findViewById(R.id.textview_order_item_shopname);
            holder.mOrderState = (TextView) view.findViewById(R.id.textview_order_item_state);
            holder.mListView = (AllListView) view.findViewById(R.id.listview_order_item);
            holder.mNumber = (TextView) view.findViewById(R.id.textview_order_item_number);
            holder.mTotal = (TextView) view.findViewById(R.id.textview_order_item_total_amount);
            holder.btn1 = (TextView) view.findViewById(R.id.text1_order_item);
            holder.btn2 = (TextView) view.findViewById(R.id.text2_order_item);
            holder.mShowBtn = (LinearLayout) view.findViewById(R.id.ll_order_item_show_btn);
            holder.mLine = view.findViewById(R.id.line);
            view.setTag(holder);
        } else {
            holder = (OrderAdapter.ViewHolder) view.getTag();
        }
        //数据填充
        final OrderList.OrderData item = getItem(position);
        // The shop name falls back to getShopName only when the nick is null or empty.
        if (!TextUtils.isEmpty(item.getNick()))
            holder.mShopName.setText(item.getNick());
        else
            holder.mShopName.setText(item.getShopName());

        // getStatus switches on the string, so a null order status would throw a
        // NullPointerException here.
        holder.mOrderState.setText(getStatus(item.getOrderStatus()));
        // A fresh nested adapter is built for each bind, so a recycled row never shows the goods
        // of the order it held before.
        itemAdapter = new OrderAdapter.OrderItemAdapter(context, item.getOrderItems());

        holder.mListView.setAdapter(itemAdapter);

        // Any goods line opens the order detail. Mode 1 is passed when the order has a process
        // status and mode 2 when it has none, which matches the rows that show buttons and the
        // rows that don't.
        holder.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int ListViewPosition, long id) {
                if (!TextUtils.isEmpty(item.getProcessStatus())) {
                    OrderDetailFragment.launch((FragmentActivity) context, item.getOrderId(), 1);
                } else {
                    OrderDetailFragment.launch((FragmentActivity) context, item.getOrderId(), 2);
                }
            }
        });

        // getFreight must not be null, since equals is called on it. Only the exact string "0" is
        // rewritten; for example "0" becomes "0.00", while "0.0" or "5" are shown as received.
        String goodsFreight = item.getFreight();
        if (goodsFreight.equals("0")) {
            goodsFreight = "0.00";
        }
        // For example, 3 goods with freight "0" read as 3 kinds of goods, total amount including
        // express fee ￥0.00.
        holder.mNumber.setText(item.getGoodsSum() + "种货品 总金额：(含快递费￥" + goodsFreight + ")");
        holder.mTotal.setText("￥" + item.getProductTotalAmount());

        // Rows with an empty process status (shop orders) show no buttons.
        if (!TextUtils.isEmpty(item.getProcessStatus())) {
            // The first goods image is passed for the logistics screen, so an order with a process
            // status must have at least one order item, or get(0) throws.
            showProcessStatus(context, item.getProcessStatus(), String.valueOf(item.getProductTotalAmount()), item.getOrderId(), item.getOrderItems().get(0).getGoodsImg(), holder.btn1, holder.btn2, holder.mLine, holder.mShowBtn);
        } else {
            // Both the divider and the bar are hidden here, because a recycled row may have had
            // them shown by an earlier order.
            holder.mLine.setVisibility(View.GONE);
            holder.mShowBtn.setVisibility(View.GONE);
        }
        return view;

    }

    /**
     * 交易状态显示
     */
    private String getStatus(String status) {
        // Order status codes "1" to "5" map to the labels awaiting payment, awaiting shipment,
        // awaiting receipt, transaction closed and transaction successful. Any other code leaves
        // the status text empty.
        String result = "";
        switch (status) {
            case "1":
                result = "待付款";
                break;
            case "2":
                result = "待发货";
                break;
            case "3":
                result = "待收货";
                break;
            case "4":
                result = "交易关闭";
                break;
            case "5":
                result = "交易成功";
                break;
        }
        return result;
    }


    /**
     * status is the order's process status: "1" pay or cancel, "3" logistics or confirm receipt,
     * "4" delete, "5" evaluate, "2", "6" and any other code hide the button bar. Rows are recycled,
     * so each case sets every attribute another case may change, such as btn1 visibility and btn2
     * colour. imageUrl is the order's goods image that the logistics screen shows.
     */
    public void showProcessStatus(final Context activity, final String status, final String amount, final String orderId, final String imageUrl, TextView btn1, TextView btn2, View line, LinearLayout mSHowBtn) {
        // Every branch re-wires the click listeners, so a recycled row's buttons always act on the
        // orderId passed in this call and never on the row's earlier order.
        switch (status) {
            case "1":
                // The divider may be null and is checked; mSHowBtn is used without a check, so
                // callers must pass a real button bar.
                if (line != null && line.getVisibility() == View.GONE)
                    line.setVisibility(View.VISIBLE);

                if (mSHowBtn.getVisibility() == View.GONE)
                    mSHowBtn.setVisibility(View.VISIBLE);

                // btn1 is made visible again because cases "4" and "5" hide it, and a recycled row
                // may still carry that state.
                btn1.setVisibility(View.VISIBLE);
                btn1.setText("取消订单");
                btn1.setBackgroundResource(R.drawable.bg_order_btn_grey_white);
                btn2.setText("付款");
                btn2.setTextColor(activity.getResources().getColor(R.color.white));
                btn2.setBackgroundResource(R.drawable.bg_order_btn_blue);
                btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stored before the request so that the Finish button in the popup knows
                        // which order to close. It is a single adapter field, so if several cancel
                        // buttons are tapped, the last one wins.
                        cancelOrderId = orderId;
                        // This fetch sends no parameters. Only a response with success true and
                        // status "0" opens the menu; any other response, a failure, a timeout or a
                        // cancellation does nothing visible.
                        HttpUtils.startRequest("base_url3", "common/MBUser/GetCloseReason", null, new HttpRequestCallback() {
                            @Override
                            public void onPrepare() {

                            }

                            @Override
                            public void onRequestSucceeded(String content) {
                                JSONObject jsonObject = JSON.parseObject(content);
                                if (jsonObject.getBoolean("success") && jsonObject.getString("status").equals("0")) {
                                    // The reasons are read from the array msg.CloseReason in the
                                    // response body and replace the previous list before the menu
                                    // is built from it.
                                    closeReasonList = JSON.parseArray(jsonObject.getJSONObject("msg").getJSONArray("CloseReason").toJSONString(), CloseReason.class);
                                    //就这里使用对话框
                                    showCloseReasonMenu();
                                }
                            }

                            @Override
                            public void onRequestFailed(String error) {

                            }

                            @Override
                            public void onRequestFailedNoNetwork() {

                            }

                            @Override
                            public void onTimeout() {

                            }

                            @Override
                            public void onRequestCanceled() {

                            }
                        }, HttpRequestUtils.RequestType.POST);
                    }
                });
                btn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // amount comes from String.valueOf on the product total, and it is parsed
                        // back here; a value that is not numeric makes Double.valueOf throw
                        // NumberFormatException.
                        OrderDetailPayFragment.launchGrade((FragmentActivity) activity, Double.valueOf(amount), orderId);
                    }
                });
                break;
            // Status "2" shows no actions and hides the divider and the bar, the same as "6" and
            // unknown codes.
            case "2":
                if (line != null)
                    line.setVisibility(View.GONE);

                mSHowBtn.setVisibility(View.GONE);
                break;
            case "3":
                if (line != null && line.getVisibility() == View.GONE)
                    line.setVisibility(View.VISIBLE);

                if (mSHowBtn.getVisibility() == View.GONE)
                    mSHowBtn.setVisibility(View.VISIBLE);

                btn1.setVisibility(View.VISIBLE);
                btn1.setText("查看物流");
                btn1.setBackgroundResource(R.drawable.bg_order_btn_grey_white);
                btn2.setText("确认收货");
                btn2.setTextColor(activity.getResources().getColor(R.color.white));
                btn2.setBackgroundResource(R.drawable.bg_order_btn_blue);
                btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the logistics screen for this order, showing the first goods image
                        // that getView passed in.
                        LogisticsDetailFragment.launch((FragmentActivity) activity, orderId, imageUrl);
                    }
                });
                btn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The request is sent only from the right-hand button; the left-hand
                        // button just leaves the dialog with nothing sent.
                        ChoiceDialog dialog = new ChoiceDialog(activity, new ChoiceDialog.OnChoiceListener() {
                            @Override
                            public void onLeft() {
                            }

                            @Override
                            public void onRight() {
                                HashMap<String, String> params = new HashMap<>();
                                // Sends the login token and the order id.
                                params.put("token", UserInfo.getLoginToken());
                                params.put("orderid", orderId);
                                HttpUtils.startRequest("base_url3", "common/MBUser/ConfirmOrder", params, new HttpRequestCallback() {
                                    @Override
                                    public void onPrepare() {

                                    }

                                    @Override
                                    public void onRequestSucceeded(String content) {
                                        Log.i("TAG1122", content + "---------content");
                                        JSONObject jsonObject = JSON.parseObject(content);
                                        // Statuses "1" and "-1" only toast the server's msg, and
                                        // "-2" also opens the login screen. The success check is
                                        // repeated in each branch, so a status with a mismatched
                                        // success flag falls through silently.
                                        if (jsonObject.getBoolean("success") && jsonObject.getString("status").equals("1")) {
                                            App.showToast(jsonObject.getString("msg"));
                                        } else if (!jsonObject.getBoolean("success") && jsonObject.getString("status").equals("-1")) {
                                            App.showToast(jsonObject.getString("msg"));
                                        } else if (!jsonObject.getBoolean("success") && jsonObject.getString("status").equals("-2")) {
                                            App.showToast(jsonObject.getString("msg"));
                                            com.prirotix.ui.login.LoginFragment.launch((FragmentActivity) activity);
                                        }
                                        // Kept as a separate check after the chain, and it cannot
                                        // overlap it, so at most one toast is shown. Only success
                                        // with status "0" broadcasts "cancelOrder", with num 1.
                                        if (jsonObject.getBoolean("success") && jsonObject.getString("status").equals("0")) {
                                            App.showToast(jsonObject.getString("msg"));
                                            Intent intent = new Intent();
                                            intent.putExtra("num", 1);
                                            intent.setAction("cancelOrder");
                                            activity.sendBroadcast(intent);
                                        }
                                    }

                                    @Override
                                    public void onRequestFailed(String error) {

                                    }

                                    @Override
                                    public void onRequestFailedNoNetwork() {

                                    }

                                    @Override
                                    public void onTimeout() {

                                    }

                                    @Override
                                    public void onRequestCanceled() {

                                    }
                                }, HttpRequestUtils.RequestType.POST);
                            }
                        });
                        dialog.setTitle("提示");
                        dialog.setMessage("是否确认收货？");
                        dialog.setLeft("取消");
                        dialog.setRight(activity.getString(R.string.confirm));
                        dialog.show();

                    }
                });
                break;
            case "4":
                if (line != null && line.getVisibility() == View.GONE)
                    line.setVisibility(View.VISIBLE);

                if (mSHowBtn.getVisibility() == View.GONE)
                    mSHowBtn.setVisibility(View.VISIBLE);

                // A deleted-ready order offers a single action, so btn1 is hidden and only btn2 is
                // used.
                btn1.setVisibility(View.GONE);
                btn2.setText("删除订单");
                btn2.setTextColor(activity.getResources().getColor(R.color.white));
                btn2.setBackgroundResource(R.drawable.bg_order_btn_blue);
                btn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("token", UserInfo.getLoginToken());
                        params.put("orderid", orderId);
                        // Response handling matches the confirm-receipt request: toasts for "1",
                        // "-1" and "-2", a login screen for "-2", and a broadcast with num 1 for
                        // success with status "0".
                        HttpUtils.startRequest("base_url3", "common/MBUser/DeleteOrder", params, new HttpRequestCallback() {
                            @Override
                            public void onPrepare() {

                            }

                            @Override
                            public void onRequestSucceeded(String content) {
                                JSONObject jsonObject = JSON.parseObject(content);
                                if (jsonObject.getBoolean("success") && jsonObject.getString("status").equals("1")) {
                                    App.showToast(jsonObject.getString("msg"));
                                } else if (!jsonObject.getBoolean("success") && jsonObject.getString("status").equals("-1")) {
                                    App.showToast(jsonObject.getString("msg"));
                                } else if (!jsonObject.getBoolean("success") && jsonObject.getString("status").equals("-2")) {
                                    App.showToast(jsonObject.getString("msg"));
                                    LoginFragment.launch((FragmentActivity) activity);
                                }
                                if (jsonObject.getBoolean("success") && jsonObject.getString("status").equals("0")) {
                                    App.showToast(jsonObject.getString("msg"));
                                    Intent intent = new Intent();
                                    intent.putExtra("num", 1);
                                    intent.setAction("cancelOrder");
                                    activity.sendBroadcast(intent);
                                }
                            }

                            @Override
                            public void onRequestFailed(String error) {

                            }

                            @Override
                            public void onRequestFailedNoNetwork() {

                            }

                            @Override
                            public void onTimeout() {

                            }

                            @Override
                            public void onRequestCanceled() {

                            }
                        }, HttpRequestUtils.RequestType.POST);
                    }
                });

                break;
            case "5":
                if (line != null && line.getVisibility() == View.GONE)
                    line.setVisibility(View.VISIBLE);

                if (mSHowBtn.getVisibility() == View.GONE)
                    mSHowBtn.setVisibility(View.VISIBLE);

                btn1.setVisibility(View.GONE);
                btn2.setText("评价");
                btn2.setTextColor(activity.getResources().getColor(R.color.white));
                btn2.setBackgroundResource(R.drawable.bg_order_btn_blue);
                btn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the evaluation screen for this order; nothing is sent from the
                        // adapter itself.
                        UserEvaluateFragment.launch((FragmentActivity) activity, orderId);
                    }
                });

                break;
            // "6" shares the default branch, so it behaves like any unknown code and hides the
            // divider and the button bar.
            case "6":
            default:
                if (line != null)
                    line.setVisibility(View.GONE);

                mSHowBtn.setVisibility(View.GONE);
                break;
        }
    }

    private void showCloseReasonMenu() {
        // The content is inflated and wired only on the first call; later calls reuse the same
        // views and only refresh the reason names.
        if (mViewPopMenuContent == null) {
            mViewPopMenuContent = LayoutInflater.from(context).inflate(R.layout.pop_memu_choose_city, null);
            mPopupWindow.setContentView(mViewPopMenuContent);
            View btnCancel = mViewPopMenuContent.findViewById(R.id.cancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closePopWin();
                }
            });
            View btnFinish = mViewPopMenuContent.findViewById(R.id.finish);
            btnFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (closeReasonList != null) {
                        // The index of the selected picker entry, which lines up with
                        // closeReasonList. A value of -1 returns before closePopWin is reached, so
                        // the popup stays open for another choice.
                        int reasonIndex = mPickViewCity.getSelectedItem();
                        Log.e("cityIndex", "" + reasonIndex);
                        if (reasonIndex == -1) {
                            return;
                        }
                        String closereason = closeReasonList.get(reasonIndex).getCloseReason();
                        final HashMap<String, String> params = new HashMap<>();
                        // The token here comes from getCurrentUser, whereas the confirm and delete
                        // requests use getLoginToken.
                        params.put("token", UserInfo.getCurrentUser().getToken());
                        params.put("orderid", cancelOrderId);
                        params.put("closereason", closereason);
                        HttpUtils.startRequest("base_url3", "common/MBUser/CloseOrder", params, new HttpRequestCallback() {
                            @Override
                            public void onPrepare() {

                            }

                            @Override
                            public void onRequestSucceeded(String content) {
                                JSONObject jsonObject = JSON.parseObject(content);

                                // Unlike confirm and delete, status "-2" here logs the user out
                                // before opening the login screen.
                                if (!jsonObject.getBoolean("success") && jsonObject.getString("status").equals("-1")) {
                                    App.showToast(jsonObject.getString("msg"));
                                } else if (!jsonObject.getBoolean("success") && jsonObject.getString("status").equals("-2")) {
                                    App.showToast(jsonObject.getString("msg"));
                                    UserInfo.logout();
                                    LoginFragment.launch((FragmentActivity) context);
                                } else if (jsonObject.getBoolean("success") && jsonObject.getString("status").equals("0")) {
                                    App.showToast(jsonObject.getString("msg"));
                                    Intent intent = new Intent();
                                    // num 0 marks a close, whereas confirm and delete broadcast
                                    // num 1 on the same "cancelOrder" action.
                                    intent.putExtra("num", 0);
                                    intent.setAction("cancelOrder");
                                    context.sendBroadcast(intent);
                                }
                            }

                            // Only this request reports failures to the user, with the error text,
                            // a no-network message or a timeout message.
                            @Override
                            public void onRequestFailed(String error) {
                                App.showToast(error);
                            }

                            @Override
                            public void onRequestFailedNoNetwork() {
                                App.showToast("网络连接不可用，请检查网络");
                            }

                            @Override
                            public void onTimeout() {
                                App.showToast("请求超时，请稍后重试");
                            }

                            @Override
                            public void onRequestCanceled() {

                            }
                        }, HttpRequestUtils.RequestType.POST);
                    }
                    // The popup closes as soon as the request is sent, without waiting for the
                    // outcome; a failed request is told by a toast.
                    closePopWin();
                }
            });

            // The province and county pickers are hidden so the layout shows one column, the
            // reason list.
            mPickViewProvince = (LoopView) mViewPopMenuContent.findViewById(R.id.picker_view_province);

            mPickViewProvince.setVisibility(View.GONE);

            mPickViewCity = (LoopView) mViewPopMenuContent.findViewById(R.id.picker_view_city);
            mPickViewCity.setTextSize(14f);
            // setNotLoop keeps the reason list from wrapping around, so the first and last entries
            // stay at the ends.
            mPickViewCity.setNotLoop();

            mPickViewCounty = (LoopView) mViewPopMenuContent.findViewById(R.id.picker_view_county);
            mPickViewCounty.setVisibility(View.GONE);
        }
        // Hidden again on every show, even though nothing else here makes it visible.
        mPickViewProvince.setVisibility(View.GONE);
        // The popup is shown first and the names are filled in right after, within the same call,
        // so the user sees the current list.
        showPopMenu();
        setCloseReasonNames();
    }

    private void setCloseReasonNames() {
        ArrayList<String> valueNames = new ArrayList<String>();
        for (CloseReason reason : closeReasonList) {
            valueNames.add(reason.getCloseReason());
        }

        // With an empty reason list the picker is left untouched, so it keeps whatever names the
        // previous fetch put there.
        if (valueNames.size() > 0) {
            mPickViewCity.setVisibility(View.VISIBLE);
            mPickViewCity.setArrayList(valueNames);
            // Each show starts with the first reason selected.
            mPickViewCity.setInitPosition(0);
        }
    }

    private void initPopMenu() {
        // Full width and as tall as its content; the content view is set later, in
        // showCloseReasonMenu.
        mPopupWindow = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        int color = App.ctx.getResources().getColor(R.color.main_background);
        // A background drawable together with outside touchable and focusable lets a touch outside
        // the popup or the back key dismiss it, which in turn runs the dismiss listener that
        // restores the window's alpha.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(color));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.pop_menu_animation);
        mPopupWindow.update();
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
    }

    /**
     * Returns true only when it actually dismissed a showing popup, so a caller can tell whether a
     * back press was used up.
     */
    public boolean closePopWin() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return true;
        }
        return false;
    }

    private void showPopMenu() {
        // The guard keeps a second show, and a second dimming, from happening while the popup is
        // already up.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(((FragmentActivity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            // The activity window is dimmed to 70% alpha while the popup is up. The dismiss
            // listener set next restores 1.0 however the popup closes, whether by Cancel, Finish
            // or a touch outside.
            backgroundAlpha(0.7f);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(1f);
                }
            });
        }
    }

    private void backgroundAlpha(float bgAlpha) {
        // The window's layout params are changed and written back with setAttributes, which makes
        // the new alpha take effect.
        WindowManager.LayoutParams lp = ((FragmentActivity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((FragmentActivity) context).getWindow().setAttributes(lp);
    }


    /**
     * Caches the order row's views; mLine and mShowBtn are toggled by getView and by
     * showProcessStatus.
     */
    static final class ViewHolder {
        AllListView mListView;
        TextView mShopName;
        TextView mOrderState;
        TextView mNumber;
        TextView mTotal;
        TextView btn1;
        TextView btn2;
        View mLine;
        LinearLayout mShowBtn;
    }


    /**
     * Binds the goods lines of one order inside an order row; getView builds one instance for each
     * bound row.
     */
    public static class OrderItemAdapter extends BaseAdapter {
        private Context context;
        private List<OrderList.OrderItem> itemDatas;
        /**
         * Built once for each adapter instance from the shared defaults in ToolsHelper.
         */
        DisplayImageOptions options = ToolsHelper.buldDefDisplayImageOptions();

        public OrderItemAdapter(Context context, List<OrderList.OrderItem> itemDatas) {
            this.context = context;
            // The list is kept by reference and is not copied, so it must be non-null for getCount
            // to work.
            this.itemDatas = itemDatas;
        }

        @Override
        public int getCount() {
            return itemDatas.size();
        }

        @Override
        public OrderList.OrderItem getItem(int position) {
            return itemDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            OrderAdapter.OrderItemAdapter.ViewHolder holder;
            if (view == null) {
                holder = new OrderAdapter.OrderItemAdapter.ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_order_item_data, null, false);
                holder.mImg = (ImageView) view.findViewById(R.id.imageview_order_item);
                holder.mGoodsName = (TextView) view.findViewById(R.id.textview_order_item_goods_name);
                holder.mGoodsColor = (TextView) view.findViewById(R.id.textview_order_item_goods_color);
                holder.mGoodsPrice = (TextView) view.findViewById(R.id.textview_order_item_goods_price);
                holder.mGoodsQuantity = (TextView) view.findViewById(R.id.textview_order_item_goods_quantity);
                view.setTag(holder);
            } else {
                holder = (OrderAdapter.OrderItemAdapter.ViewHolder) view.getTag();
            }
            //数据填充
            OrderList.OrderItem item = getItem(position);
            holder.mGoodsName.setText(item.getGoodsName());
            // Null parts are concatenated as "null", and empty parts leave spaces. For example,
            // size "L", color "red" and empty version give "L red ". When all three are empty the
            // text is cleared.
            if (!TextUtils.isEmpty(item.getGoodsSize()) || !TextUtils.isEmpty(item.getGoodsColor()) || !TextUtils.isEmpty(item.getVersion())) {
                // The three parts are joined with single spaces, in the order size, color,
                // version.
                holder.mGoodsColor.setText(item.getGoodsSize() + " " + item.getGoodsColor() + " " + item.getVersion());
            } else {
                holder.mGoodsColor.setText("");
            }
            // The price and quantity are shown as received, with only a "￥ " or "x " prefix; no
            // number formatting is applied.
            holder.mGoodsPrice.setText("￥ " + item.getGoodsPrice());
            holder.mGoodsQuantity.setText("x " + item.getGoodsQuantity());
            // The image URL is a fixed server base with the item's relative image path appended,
            // so getGoodsImg must not be null, or concat throws. ImageLoader loads the image
            // asynchronously into the recycled ImageView.
            ImageLoader.getInstance().displayImage("http://203.0.113.10:51022/".concat(item.getGoodsImg()), holder.mImg);
            return view;
        }

        /**
         * Caches the goods row's views so a recycled row skips the lookups.
         */
        static final class ViewHolder {
            ImageView mImg;
            TextView mGoodsName;
            TextView mGoodsColor;
            TextView mGoodsPrice;
            TextView mGoodsQuantity;
        }
    }
}
