/*
 * Shows one order's detail screen. It loads the order by id with a POST, fills in the buyer, the
 * amounts and the payment fields, builds an item list and a list of dated progress rows, and sets
 * the two bottom buttons from the order's process status. launch packs an order id and a mode
 * flag; onCreate restores them, and getData uses the flag to choose between a shop endpoint and a
 * user endpoint. onResume empties the shared lists and reloads on every return, so getData always
 * refills titles, messages and dataList from nothing. Cancelling an unpaid order fetches close
 * reasons, shows them in a bottom popup picker that is built once, and posts the reason chosen.
 */
package com.prirotix.ui.main.me;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.prirotix.adapter.OrderAdapter;
import com.prirotix.base.App;
import com.prirotix.bean.Information.CloseReason;
import com.prirotix.bean.MineModel;
import com.prirotix.bean.OrderDetail;
import com.prirotix.bean.OrderList;
import com.prirotix.tools.ToolsHelper;
import com.prirotix.ui.base.UserInfo;
import com.prirotix.ui.login.LoginFragment;
import com.prirotix.utils.DateUtil;
import com.prirotix.view.AllListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.network.HttpRequestCallback;
import com.telnovel.framework.network.HttpRequestUtils;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;
import com.telnovel.framework.view.pickerview.LoopView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderDetailFragment extends ABaseFragment {

    /**
     * The view fields below are injected by id from the layout that inflateContentView returns,
     * and are written only when getData gets a successful response.
     */
    @ViewInject(id = R.id.textview_order_detail_shopname)
    TextView mShopName;

    @ViewInject(id = R.id.listview_order_detail)
    AllListView mListView;

    @ViewInject(id = R.id.textview_order_detail_buyer_name)
    TextView mBuyerName;

    @ViewInject(id = R.id.textview_order_detail_buyer_phone)
    TextView mBuyerPhone;

    @ViewInject(id = R.id.textview_order_detail_buyer_address)
    TextView mBuyerAddress;

    @ViewInject(id = R.id.textview_order_detail_product_total_amount)
    TextView mProduct;

    @ViewInject(id = R.id.textview_order_detail_total_freight)
    TextView mFreight;

    @ViewInject(id = R.id.textview_order_detail_discount_price)
    TextView mDiscount;

    @ViewInject(id = R.id.textview_order_detail_total_title)
    TextView mTotalTitle;

    @ViewInject(id = R.id.textview_order_detail_total)
    TextView mTotal;

    @ViewInject(id = R.id.ll_order_detail_show_remark)
    LinearLayout mShowRemark;

    @ViewInject(id = R.id.textview_order_detail_remark)
    TextView mRemark;

    @ViewInject(id = R.id.ll_order_detail_show_pay_way)
    LinearLayout mShowPayWay;

    @ViewInject(id = R.id.textview_order_detail_pay_way)
    TextView mPayWay;

    @ViewInject(id = R.id.listview_order_detail_describe)
    AllListView mDescribe;

    /**
     * Holds mBtn1 and mBtn2. getData hides it for mapped statuses 1 and 5 and shows it for 0, 2, 3
     * and 4.
     */
    @ViewInject(id = R.id.ll_order_detail_show_btn)
    LinearLayout mShowBtn;

    @ViewInject(id = R.id.text1_order_detail)
    TextView mBtn1;

    @ViewInject(id = R.id.text2_order_detail)
    TextView mBtn2;

    @ViewInject(id = R.id.img_back)
    ImageView backImg;

    @ViewInject(id = R.id.imageview_order_item)
    ImageView orderImg;

    @ViewInject(id = R.id.textview_order_item_goods_status)
    TextView statusTxt;



    /**
     * Uses the same keys that onCreate reads back. An isForm of 2 makes getData load from the shop
     * order endpoint, and any other value loads from the user order endpoint.
     */
    public static void launch(FragmentActivity activity, String orderId,int isForm){
        FragmentArgs args = new FragmentArgs();
        args.add("orderId",orderId);
        args.add("isForm",isForm);
        FragmentContainerActivity.launch(activity,OrderDetailFragment.class,args,false);
    }

    /**
     * Both values come from the launch arguments or from saved state; isForm keeps -1 only until
     * onCreate runs.
     */
    private String orderId;
    private int isForm = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the values come from the arguments that launch packed. After
        // recreation they come from the bundle that onSaveInstanceState wrote, so a restored
        // screen reloads the same order.
        if (savedInstanceState == null){
            orderId = getArguments().getString("orderId");
            isForm = getArguments().getInt("isForm");
        }
        else{
            orderId = savedInstanceState.getString("orderId");
            isForm = savedInstanceState.getInt("isForm");
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys match the ones onCreate reads, so that rotation or process recreation restores
        // the same order and endpoint choice.
        outState.putString("orderId", orderId);
        outState.putInt("isForm", isForm);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The describe rows and item list are rebuilt on every resume, for example after returning
        // from payment or a refund screen. Clearing titles and messages first keeps the rows from
        // being appended a second time; the lists shown are told that their rows went.
        titles.clear();
        messages.clear();
        dataList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            ((BaseAdapter) mDescribe.getAdapter()).notifyDataSetChanged();
        }
        getData();
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        // The popup window must exist before any close-reason response arrives, because
        // showPopMenu and closePopWin only act on a non-null mPopupWindow.
        initPopMenu();

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_order_detail;
    }

    /**
     * Called from onResume on every resume. It expects titles, messages and dataList to start
     * empty, because the success branch only appends describe rows.
     */
    public void getData(){
        HashMap<String, String> params = new HashMap<>();
        params.put("token", UserInfo.getLoginToken());
        params.put("orderid",orderId);
        String url = "";
        // For example, isForm 2 posts to GetShopOrderInfo; 0, 1 and the default -1 all post to
        // GetOrderInfo.
        if (isForm == 2){
            url = "common/MBUser/GetShopOrderInfo";
        }
        else{
            url = "common/MBUser/GetOrderInfo";
        }
        startRequest("base_url3", url, params, new BaseHttpRequestTask<String>() {
            @Override
            public String parseResponseToResult(String response) {
                return response;
            }

            @Override
            protected void onSuccess(String response) {
                super.onSuccess(response);
                // The response is first read as a generic MineModel to check success and status.
                // Only the successful status-0 case parses it again as the full OrderDetail. A
                // null parse result shows nothing at all.
                MineModel mineModel = ToolsHelper.parseJson(response,MineModel.class);
                if (mineModel != null) {
                    if (!mineModel.isSuccess() && mineModel.getStatus() == -1) {
                        App.showToast(mineModel.getMsg());
                    } else {
                        // Status -2 means the token was rejected: the user is logged out, sent to
                        // login, and this screen closes.
                        if (!mineModel.isSuccess() && mineModel.getStatus() == -2) {
                            App.showToast("Token失效，请重新登陆");
                            UserInfo.logout();
                            LoginFragment.launch(getActivity());
                            getActivity().finish();
                        } else if (mineModel.isSuccess() && mineModel.getStatus() == 0) {
                            OrderDetail orderDetail = ToolsHelper.parseJson(response, OrderDetail.class);
                            detailData = orderDetail.getMsg();
                            // The list field is replaced with the server's list, and
                            // OrderItemAdapter reads the field on every call, so the new adapter
                            // sees these items. The next onResume clears this same list.
                            dataList = detailData.getOrderItems();

                            adapter = new OrderItemAdapter();
                            mListView.setAdapter(adapter);

                            mBuyerName.setText(detailData.getShipTo());
                            mBuyerPhone.setText(detailData.getCellPhone());
                            // The address line is the region's full name, then one space, then the
                            // street address.
                            mBuyerAddress.setText(detailData.getRegionFullName() + " " + detailData.getAddress());

                            // Falls back to the buyer's name when the response has no shop name.
                            if (!TextUtils.isEmpty(detailData.getShopName())){
                                mShopName.setText(detailData.getShopName());
                            }
                            else {
                                mShopName.setText(detailData.getBuyerName());
                            }

                            mProduct.setText(detailData.getProductTotalAmount());
                            mFreight.setText(detailData.getFreight());
                            mDiscount.setText(detailData.getDiscountPrice());
                            // The total's title embeds the freight text, so a freight of 10.00
                            // gives a title of 实付款(含运费10.00).
                            mTotalTitle.setText("实付款(含运费" + detailData.getFreight() + ")");
                            mTotal.setText(detailData.getPayPrice());
                            if (TextUtils.isEmpty(detailData.getUserRemark())){
                                mShowRemark.setVisibility(View.GONE);
                            }
                            else {
                                mShowRemark.setVisibility(View.VISIBLE);
                                mRemark.setText(detailData.getUserRemark());
                            }
                            // The pay-way row shows only when a payment type name exists. Only the
                            // two names checked below are shortened for display; any other name
                            // leaves mPayWay's text as it was.
                            if (TextUtils.isEmpty(detailData.getPaymentTypeName())){
                                mShowPayWay.setVisibility(View.GONE);
                            }
                            else {
                                mShowPayWay.setVisibility(View.VISIBLE);
                                if (detailData.getPaymentTypeName().equals("支付宝App支付")) {
                                    mPayWay.setText("支付宝支付");
                                } else if (detailData.getPaymentTypeName().equals("微信APP支付")) {
                                    mPayWay.setText("微信支付");
                                }
                            }
                            // titles and messages are parallel lists, appended in lockstep so that
                            // row i pairs titles[i] with messages[i]. The order id and the order
                            // date are always added, and each later date only when it is
                            // non-empty; an unpaid order therefore gets just two rows.
                            titles.add("订单号");
                            messages.add(detailData.getOrderId());
                            titles.add("下单日期");
                            messages.add(DateUtil.getYMDDate(detailData.getOrderDate()));
                            if (!TextUtils.isEmpty(detailData.getPayDate()))
                            {
                                titles.add("支付时间");
                                messages.add(DateUtil.getYMDDate(detailData.getPayDate()));
                            }
                            if (!TextUtils.isEmpty(detailData.getShippingDate()))
                            {
                                titles.add("发货时间");
                                messages.add(DateUtil.getYMDDate(detailData.getShippingDate()));
                            }
                            if (!TextUtils.isEmpty(detailData.getFinishDate()))
                            {
                                titles.add("完成时间");
                                messages.add(DateUtil.getYMDDate(detailData.getFinishDate()));
                            }
                            // A new describe adapter is set on every load, so the list redraws
                            // from the freshly built titles and messages.
                            mDescribe.setAdapter(new OrderDescribeAdapter());

                            // Map the server's process status "1".."6" to the button layout
                            if (!TextUtils.isEmpty(detailData.getProcessStatus())) {
                                // A process status outside "1" to "6" leaves status at -1, which
                                // matches no case below, and the buttons keep their previous
                                // state.
                                int status = -1;
                                switch (detailData.getProcessStatus()) {
                                    case "1":
                                        status = 0;
                                        break;
                                    case "2":
                                        status = 1;
                                        break;
                                    case "3":
                                        status = 2;
                                        break;
                                    case "4":
                                        status = 3;
                                        break;
                                    case "5":
                                        status = 4;
                                        break;
                                    case "6":
                                        status = 5;
                                        break;
                                }
                                // For example, a process status of "3" maps to 2: the bar shows
                                // the logistics and confirm-receipt labels, and the check after
                                // this switch passes, so the raw "3" is also handed to
                                // OrderAdapter.
                                switch (status) {
                                    case 0:
                                        // Statuses 1 and 5 hide the bar, so each visible case
                                        // first restores it if an earlier load hid it.
                                        if (mShowBtn.getVisibility() == View.GONE) {
                                            mShowBtn.setVisibility(View.VISIBLE);
                                        }
                                        mBtn1.setVisibility(View.VISIBLE);
                                        mBtn1.setText("取消订单");
                                        mBtn1.setBackgroundResource(R.drawable.bg_order_btn_grey_white);
                                        mBtn2.setText("付款");
                                        mBtn2.setTextColor(getResources().getColor(R.color.white));
                                        mBtn2.setBackgroundResource(R.drawable.bg_order_btn_blue);
                                        // Cancelling first asks the server for the list of close
                                        // reasons. The order is closed only after the user picks
                                        // one in the popup.
                                        mBtn1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startRequest("base_url3", "common/MBUser/GetCloseReason", null, new HttpRequestCallback() {
                                                    @Override
                                                    public void onPrepare() {

                                                    }

                                                    // Failure, missing network, timeout and cancel are
                                                    // all ignored here, so a failed reasons fetch leaves
                                                    // the screen unchanged without any message.
                                                    @Override
                                                    public void onRequestFailed(String errorString) {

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

                                                    @Override
                                                    public void onRequestSucceeded(String response) {
                                                        JSONObject jsonObject = JSON.parseObject(response);
                                                        if (jsonObject.getBoolean("success") && jsonObject.getString("status").equals("0")) {
                                                            // The reasons are read from msg.CloseReason. The
                                                            // list keeps server order, which showCloseReasonMenu
                                                            // then uses for the picker rows.
                                                            closeReasonList = JSON.parseArray(jsonObject.getJSONObject("msg").getJSONArray("CloseReason").toJSONString(), CloseReason.class);
                                                            showCloseReasonMenu();
                                                        }
                                                    }
                                                }, HttpRequestUtils.RequestType.POST);
                                            }
                                        });
                                        mBtn2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Payment gets the order total as a double, parsed
                                                // from the pay price text, together with the order
                                                // id.
                                                OrderDetailPayFragment.launchGrade(getActivity(), Double.valueOf(detailData.getPayPrice()),detailData.getOrderId());
                                            }
                                        });
                                        break;
                                    case 1:
                                        mShowBtn.setVisibility(View.GONE);
                                        break;
                                    case 2:
                                        if (mShowBtn.getVisibility() == View.GONE) {
                                            mShowBtn.setVisibility(View.VISIBLE);
                                        }
                                        mBtn1.setText("查看物流");
                                        mBtn1.setBackgroundResource(R.drawable.bg_order_btn_grey_white);
                                        mBtn2.setText("确认收货");
                                        mBtn2.setTextColor(getResources().getColor(R.color.white));
                                        mBtn2.setBackgroundResource(R.drawable.bg_order_btn_blue);
                                        break;
                                    case 3:
                                        if (mShowBtn.getVisibility() == View.GONE) {
                                            mShowBtn.setVisibility(View.VISIBLE);
                                        }
                                        mBtn1.setVisibility(View.GONE);
                                        mBtn2.setText("删除订单");
                                        mBtn2.setTextColor(getResources().getColor(R.color.white));
                                        mBtn2.setBackgroundResource(R.drawable.bg_order_btn_blue);
                                        break;
                                    case 4:
                                        if (mShowBtn.getVisibility() == View.GONE) {
                                            mShowBtn.setVisibility(View.VISIBLE);
                                        }
                                        mBtn1.setVisibility(View.GONE);
                                        mBtn2.setText("评价");
                                        mBtn2.setTextColor(getResources().getColor(R.color.white));
                                        mBtn2.setBackgroundResource(R.drawable.bg_order_btn_blue);
                                        break;
                                    case 5:
                                        mShowBtn.setVisibility(View.GONE);
                                        break;
                                }
                                if (status >= 2 && status <= 4) // logistics/confirm, delete, review: the list row's actions
                                    new OrderAdapter(getActivity(), new ArrayList<OrderList.OrderData>()).showProcessStatus(getActivity(), detailData.getProcessStatus(), detailData.getPayPrice(), detailData.getOrderId(), dataList.get(0).getThumbnailsUrl(), mBtn1, mBtn2, null, mShowBtn);
                            }
                        }
                        else{
                            App.showToast(mineModel.getMsg());
                        }
                    }
                }
            }
        }, HttpRequestUtils.RequestType.POST);
    }

    /**
     * Filled only by the GetCloseReason response. Its order must stay the picker's row order,
     * because the finish handler indexes it by the selected row.
     */
    public List<CloseReason> closeReasonList = new ArrayList<>();
    private void showCloseReasonMenu() {
        // mViewPopMenuContent doubles as the build-once flag. The first call inflates the picker
        // layout and wires its buttons, and later calls reuse the same views and listeners.
        if (mViewPopMenuContent == null) {
            mViewPopMenuContent = LayoutInflater.from(getActivity()).inflate(R.layout.pop_memu_choose_city, null);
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
                    // reasonIndex indexes closeReasonList directly. This works because
                    // setCloseReasonNames fills the picker from the same list, in the same order,
                    // before each show.
                    if (closeReasonList != null) {
                        int reasonIndex = mPickViewCity.getSelectedItem();
                        Log.e("cityIndex", "" + reasonIndex);
                        // A -1 selection returns before closePopWin, so in that case the popup
                        // stays open.
                        if (reasonIndex == -1) {
                            return;
                        }
                        // The server receives the reason's text, not its index.
                        String reason = closeReasonList.get(reasonIndex).getCloseReason();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("token", UserInfo.getLoginToken());
                        params.put("orderid",detailData.getOrderId());
                        params.put("closereason",reason);
                        // The responses are handled like getData's. Status -1 shows the message,
                        // -2 logs out, and 0 closes the order screen. Other results show nothing;
                        // a failed request is told.
                        startRequest("base_url3", "common/MBUser/CloseOrder", params, new HttpRequestCallback() {
                            @Override
                            public void onPrepare() {

                            }

                            @Override
                            public void onRequestFailed(String errorString) {
                                App.showToast(errorString);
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

                            @Override
                            public void onRequestSucceeded(String response) {
                                JSONObject jsonObject = JSON.parseObject(response);
                                if (!jsonObject.getBoolean("success") && jsonObject.getString("status").equals("-1")) {
                                    App.showToast(jsonObject.getString("msg"));
                                }
                                else if (!jsonObject.getBoolean("success") && jsonObject.getString("status").equals("-2")) {
                                    App.showToast(jsonObject.getString("msg"));
                                    UserInfo.logout();
                                    LoginFragment.launch(getActivity());
                                }
                                else if (jsonObject.getBoolean("success") && jsonObject.getString("status").equals("0")) {
                                    App.showToast(jsonObject.getString("msg"));
                                    // A status-0 close finishes the activity, so the closed
                                    // order's detail is no longer shown.
                                    getActivity().finish();
                                }
                            }
                        },HttpRequestUtils.RequestType.POST);
                    }
                    closePopWin();
                }
            });

            // The layout carries three pickers. Only the middle one is used for reasons, and the
            // other two are hidden.
            mPickViewProvince = (LoopView) mViewPopMenuContent.findViewById(R.id.picker_view_province);
            mPickViewProvince.setVisibility(View.GONE);
            mPickViewCity = (LoopView) mViewPopMenuContent.findViewById(R.id.picker_view_city);
            mPickViewCity.setTextSize(14);
            mPickViewCity.setNotLoop();
            mPickViewCounty = (LoopView) mViewPopMenuContent.findViewById(R.id.picker_view_county);
            mPickViewCounty.setVisibility(View.GONE);
        }
        // The content is already built and shown when this method is reached. The picker is filled
        // after showPopMenu, and an empty reason list leaves the picker's earlier rows in place.
        mPickViewProvince.setVisibility(View.GONE);
        showPopMenu();
        setCloseReasonNames();
    }

    private void setCloseReasonNames() {

        ArrayList<String> closeReasonArrayList = new ArrayList<>();
        // Copies each reason's text in list order, so that picker row i names closeReasonList[i].
        for (CloseReason closeReason : closeReasonList){
            closeReasonArrayList.add(closeReason.getCloseReason());
        }
        if (closeReasonArrayList.size() > 0) {
            mPickViewCity.setVisibility(View.VISIBLE);
            mPickViewCity.setArrayList(closeReasonArrayList);
            // Each fill resets the selection to the first reason.
            mPickViewCity.setInitPosition(0);
        }

    }

    /**
     * mViewPopMenuContent stays null until the first showCloseReasonMenu. The three pickers are
     * assigned in the same first call.
     */
    private View mViewPopMenuContent;
    private PopupWindow mPopupWindow;
    private LoopView mPickViewProvince;
    private LoopView mPickViewCity;
    private LoopView mPickViewCounty;

    private void initPopMenu() {
        // Full width, with the height taken from the content. It is shown at the bottom of the
        // window by showPopMenu.
        mPopupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside touch lets a tap outside the popup dismiss
        // it, and focusable lets the popup take key events such as back.
        mPopupWindow.setBackgroundDrawable(
                new ColorDrawable(getActivity().getResources().getColor(R.color.main_background)));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.pop_menu_animation);
        mPopupWindow.update();
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
    }

    /**
     * Returns true only when a showing popup was actually dismissed; a popup that is null or
     * hidden gives false.
     */
    public boolean closePopWin() {
        boolean bool = false;
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            bool = true;
        }
        return bool;
    }

    private void showPopMenu() {
        // Showing dims the whole activity window to 0.7, and the dismiss listener restores it to
        // 1. A dismiss by outside tap or back therefore undims as well. The listener is replaced
        // on every show.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            backgroundAlpha(0.7f);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(1f);
                }
            });
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // The attributes must be set back on the window for the new alpha to take effect.
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * dataList is replaced with the server's item list on each successful load and cleared in
     * onResume. detailData starts as an empty object and is replaced by the response's data.
     */
    private List<OrderDetail.OrderDetailItem> dataList = new ArrayList<>();
    private OrderItemAdapter adapter;
    private OrderDetail.OrderDetailData detailData = new OrderDetail.OrderDetailData();
    private List<String> titles = new ArrayList<>();
    private List<String> messages = new ArrayList<>();

    /**
     * Shows the parallel titles and messages as label and value rows. The count follows titles,
     * and getView checks the message index separately.
     */
    private class OrderDescribeAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public String getItem(int position) {
            return titles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void refresh(List<String> liss){
            titles.clear();
            titles.addAll(liss);
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Both adapters share ViewHolder. Describe rows use only mTitle and mMessage.
            OrderDetailFragment.ViewHolder holder;
            if (convertView == null){
                holder = new OrderDetailFragment.ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_order_detail_describe,null,false);
                holder.mTitle = (TextView) convertView.findViewById(R.id.textview_order_detail_item_title);
                holder.mMessage = (TextView) convertView.findViewById(R.id.textview_order_detail_item_message);
                convertView.setTag(holder);
            }
            else{
                holder = (OrderDetailFragment.ViewHolder) convertView.getTag();
            }
            if (position < titles.size()){
                holder.mTitle.setText(titles.get(position));
            }
            if (position < messages.size()){
                holder.mMessage.setText(messages.get(position));
            }
            return convertView;
        }
    }


    /**
     * Reads the dataList field directly rather than a copy, so whatever getData or onResume puts
     * in that field is what the list shows.
     */
    private class OrderItemAdapter extends BaseAdapter{

        public OrderItemAdapter() {
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public OrderDetail.OrderDetailItem getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void refresh(List<OrderDetail.OrderDetailItem> liss){
            dataList.clear();
            dataList.addAll(liss);
            notifyDataSetChanged();
        }

        public void clear(){
            dataList.clear();
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null){
                holder = new ViewHolder();
                // Item rows fill the first six ViewHolder fields, and mBtn is the per-item return
                // button.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_order_item_data,null);
                holder.mImg = (ImageView) convertView.findViewById(R.id.imageview_order_item);
                holder.mGoodsName = (TextView) convertView.findViewById(R.id.textview_order_item_goods_name);
                holder.mGoodsColor = (TextView) convertView.findViewById(R.id.textview_order_item_goods_color);
                holder.mGoodsPrice = (TextView) convertView.findViewById(R.id.textview_order_item_goods_price);
                holder.mGoodsQuantity = (TextView) convertView.findViewById(R.id.textview_order_item_goods_quantity);
                holder.mBtn = (TextView) convertView.findViewById(R.id.textview_order_item_goods_status);
                convertView.setTag(holder);
            }
            else{
                holder = (ViewHolder) convertView.getTag();
            }
            OrderDetail.OrderDetailItem detail = dataList.get(position);
            // The image address is a fixed server prefix joined to the item's thumbnail path.
            ImageLoader.getInstance().displayImage("http://203.0.113.10:51022/".concat(detail.getThumbnailsUrl()),holder.mImg);
            holder.mGoodsName.setText(detail.getProductName());
            // The variant line is written only when at least one of size, color or version is
            // non-empty. Otherwise it is cleared.
            if (!TextUtils.isEmpty(detail.getSize()) || !TextUtils.isEmpty(detail.getColor()) || !TextUtils.isEmpty(detail.getVersion())){
                // The variant line joins size, color and version with single spaces, and an empty
                // part leaves extra spaces.
                holder.mGoodsColor.setText(detail.getSize() + " " + detail.getColor() + " " + detail.getVersion());
            }
            else {
                holder.mGoodsColor.setText("");
            }
            holder.mGoodsPrice.setText("￥ " + detail.getSalePrice());
            holder.mGoodsQuantity.setText("x " + detail.getQuantity());
            // The button is updated only when the item has a return status. Its click data are
            // this order's id and this item's id, price and quantity.
            if (!TextUtils.isEmpty(detail.getGoodsReturn())) {
                showOrderItemStatus(holder.mBtn, detail.getGoodsReturn(),
                        detailData.getOrderId(), detail.ItemsId, detail.getSalePrice(), detail.getQuantity());
            }
            return convertView;
        }
    }

    class ViewHolder{
        ImageView mImg;
        TextView mGoodsName;
        TextView mGoodsColor;
        TextView mGoodsPrice;
        TextView mGoodsQuantity;
        TextView mBtn;
        TextView mTitle;
        TextView mMessage;
    }

    /**
     * Maps an item's return status to its button. "0" hides it. "1" and "4" both read "退款" but
     * open different screens: a refund form for "1" and a service screen for "4". "2" and "3" only
     * show a label, without the click of a reused row. Any other value leaves the button unchanged.
     */
    private void showOrderItemStatus(TextView mBtn, String status, final String orderId, final String itemId, final String price, final String count) {
        Log.e("status", status);
        switch (status) {
            case "0":
                mBtn.setVisibility(View.GONE);
                break;
            case "1":
                mBtn.setVisibility(View.VISIBLE);
                mBtn.setText("退款");
                // The click captures the final orderId, itemId, price and count, so each row opens
                // the refund form for its own item.
                mBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RefundMoneyFragment.launch(getActivity(), orderId, itemId, price,count);
                    }
                });
                break;
            case "2":
                mBtn.setVisibility(View.VISIBLE);
                mBtn.setText("退款中");
                mBtn.setOnClickListener(null);
                break;
            case "3":
                mBtn.setVisibility(View.VISIBLE);
                mBtn.setText("已退款");
                mBtn.setOnClickListener(null);
                break;
            case "4":
                mBtn.setVisibility(View.VISIBLE);
                mBtn.setText("退款");
                mBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ServiceFragment.launch(getActivity(), orderId, itemId, price, count);
                    }
                });
                break;
        }
    }
}
