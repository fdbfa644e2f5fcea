/*
 * Shows a seller's dashboard. On each resume with a login token, it fills the management grid and
 * posts the token to the seller-info endpoint. It then copies the parsed fields into member state,
 * and setData moves them into the views. Taps on the header icons, order-status tiles, upgrade
 * text, identity switch and shop QR icon all go through one onClick switch to other screens; the
 * QR path uses the shop id and name cached by the last successful response. The unread-message dot
 * is set from the chat manager's count on resume, then toggled by bus events received between
 * onCreate and onDestroy.
 */
package com.prirotix.ui.main;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prirotix.R;
import com.prirotix.base.App;
import com.prirotix.bean.ShopCodeContent;
import com.prirotix.event.BaseMsgEvent;
import com.prirotix.manager.EaseManager;
import com.prirotix.ui.activity.MainActivity;
import com.prirotix.ui.base.UserInfo;
import com.prirotix.ui.login.LoginFragment;
import com.prirotix.ui.main.me.MessageFragment;
import com.prirotix.ui.main.me.MineSellerOrderListViewPagerFragment;
import com.prirotix.ui.main.me.SettingFragmentSeller;
import com.prirotix.ui.main.me.UpgradeFragment;
import com.prirotix.ui.shop.ShopCodeFragment;
import com.prirotix.utils.DateUtil;
import com.prirotix.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.network.HttpRequestUtils;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The fragment is its own click listener, so each view registered in layoutInit is dispatched in
 * onClick by comparing its resource id.
 */
public class MeSellerFragment extends ABaseFragment implements View.OnClickListener{

    /**
     * layoutInit uses these annotated fields right after calling super.layoutInit, so they must be
     * bound to the inflated layout by then.
     */
    @ViewInject(id = R.id.me_setting)
    ImageView mSetting;
    @ViewInject(id = R.id.me_message)
    ImageView mMessage;
    @ViewInject(id=R.id.exchange_text)
    TextView exchangeTxt;
    @ViewInject(id = R.id.update_text)
    TextView updateTxt;
    @ViewInject(id = R.id.shop_qrcode_iv)
    ImageView shopQrCodeIv;

    @ViewInject(id = R.id.me_avatar)
    ImageView personImg;
    @ViewInject(id = R.id.textview_name)
    TextView mName;
    @ViewInject(id = R.id.textview_dengji)
    TextView mDengji;
    @ViewInject(id = R.id.textview_time)
    TextView mTime;
    @ViewInject(id = R.id.mine_seller_miaoshu_tv)
    TextView miaoshu_tv;
    @ViewInject(id = R.id.mine_seller_service_tv)
    TextView service_tv;
    @ViewInject(id = R.id.mine_seller_send_tv)
    TextView send_tv;
    @ViewInject(id = R.id.miaoshu_count)
    TextView miaoshuTxt;
    @ViewInject(id = R.id.service_count)
    TextView serviceTxt;
    @ViewInject(id = R.id.send_count)
    TextView sendTxt;
    @ViewInject(id = R.id.mine_seller_yesterday_order_tv)
    TextView yesterday_order_tv;
    @ViewInject(id = R.id.mine_seller_yesterday_pay_tv)
    TextView yesterday_pay_tv;
    @ViewInject(id = R.id.mine_seller_yesterday_visit_tv)
    TextView yesterday_visit_tv;
    @ViewInject(id = R.id.mine_seller_order_gv)
    MyGridView order_gv;
    @ViewInject(id = R.id.mine_seller_manager_gv)
    MyGridView manager_gv;

    @ViewInject(id = R.id.mine_unpay_v)
    View daifukuanLay;
    @ViewInject(id = R.id.mine_unsend_v)
    View daifahuoLay;
    @ViewInject(id = R.id.mine_untake_v)
    View daishouhuoLay;
    @ViewInject(id = R.id.mine_unevaluate_v)
    View daipingjiaLay;
    @ViewInject(id = R.id.daifukuan_txt)
    TextView daifukuanTxt;
    @ViewInject(id = R.id.daifahuo_txt)
    TextView daifahuoTxt;
    @ViewInject(id = R.id.daishouhuo_txt)
    TextView daishouhuoTxt;
    @ViewInject(id = R.id.mine_unread_iv)
    ImageView unRead_iv;


    private static final int REQUEST_CODE_SELECTED_ADDR = 101;
    /**
     * These pending counts come from the last seller-info response; setData shows each as a badge
     * only when it is above zero.
     */
    private int daifukuanCount ;
    private int daifahuocount ;
    private int daituikuanCount ;
    /**
     * ShopId is boxed, so null means no successful response has been parsed yet, and the QR click
     * checks that before building share content.
     */
    private Integer ShopId;
    private String shopImg;
    private String shopName;
    private String shopTime;
    private String shopDengje;
    private String deliveryMark;
    private String packMark;
    private String serviceMark;
    private String yPay;
    private String yVisit;
    private String yOrder;


    /**
     * Icon and text arrays are parallel: index i pairs icon i with label i, and the builder loops
     * over the icon array's length, so a shorter text array would throw out of bounds.
     */
    private int[] arr_orderIcon = new int[]{R.mipmap.icon_seller_all_order,R.mipmap.icon_seller_unpay,
            R.mipmap.icon_seller_unsend,R.mipmap.icon_seller_unrefund};
    private String[] arr_orderText = new String[]{"全部","待付款","待发货","待退货"};
    /**
     * The manager arrays are parallel too, with eight entries each, and become the eight cells of
     * the management grid.
     */
    private int[] arr_managerIcon = new int[]{R.mipmap.icon_seller_add_good,R.mipmap.icon_seller_good_tidy,
            R.mipmap.icon_seller_store_design,R.mipmap.icon_seller_market_promotion,
            R.mipmap.icon_seller_feedback,R.mipmap.icon_seller_msg_setting,
            R.mipmap.icon_seller_order_manager,R.mipmap.icon_seller_warn};
    private String[] arr_managerText = new String[]{"发布宝贝","宝贝管理","店铺装修",
            "营销推广","我要反馈","消息设置","订单管理","违规提醒"};

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_me_seller;
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        // The super call runs first so the view fields are ready before listeners are attached.
        super.layoutInit(inflater, savedInstanceSate);
        mSetting.setOnClickListener(this);
        mMessage.setOnClickListener(this);
        personImg.setOnClickListener(this);
        exchangeTxt.setOnClickListener(this);
        updateTxt.setOnClickListener(this);
        shopQrCodeIv.setOnClickListener(this);

        daifukuanLay.setOnClickListener(this);
        daifahuoLay.setOnClickListener(this);
        daishouhuoLay.setOnClickListener(this);
        daipingjiaLay.setOnClickListener(this);

    }

    @Override
    public void requestData() {

    }

    /**
     * The fragment opens inside the framework's container activity with empty arguments, since it
     * needs no input.
     */
    public static void launch(FragmentActivity activity){
        FragmentArgs args = new FragmentArgs();
        FragmentContainerActivity.launch(activity,MeSellerFragment.class,args,false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here is paired with unregistering in onDestroy, so events arrive only while
        // the fragment exists.
        EventBus.getDefault().register(this);
    }
    @Subscribe
    public void onEvent(BaseMsgEvent event) {
        // 162: new unread message, 163: all messages read
        if (event.getType() == 162) {
            // The subscriber may be called on the poster's thread, so view changes are moved onto
            // the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    unRead_iv.setVisibility(View.VISIBLE);

                }
            });
        }
        if (event.getType() == 163) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    unRead_iv.setVisibility(View.GONE);
                }
            });
        }
    }
    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops later events from touching unRead_iv after
        // teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a token, the seller-info request is skipped and the login screen is opened
        // instead; the grid and data are rebuilt on every resume that has a token.
        if (UserInfo.getLoginToken()!= null) {
            setupGv();
            getData();
        }else {
            LoginFragment.launch(getActivity());
        }

        // This runs whether or not a token exists, so the dot reflects the chat manager's current
        // count on every resume.
        showUnRead();

        // The bottom bar is hidden only when a MainActivity instance is found through App.
        MainActivity act=App.getAct(MainActivity.class);
        if(act!=null){
            act.showBottomBar(false);
        }
    }

    private void setupGv() {
        List<Map<String, Object>> gvManagerList = getManagerGvData();
        // These keys must match the map keys set in getManagerGvData, and they are paired in order
        // with the image and text view ids in the cell layout.
        String[] from = new String[]{"image", "text"};
        manager_gv.setAdapter(new SimpleAdapter(
                getContext(),
                gvManagerList,
                R.layout.gv_mine_seller_manager,
                from,
                new int[]{R.id.image, R.id.text}
        ));
        // Every management cell shows the same placeholder toast, whatever position is tapped.
        manager_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                App.showToast("软件加速开发中...");

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.me_message:
                MessageFragment.launch(getActivity());
                break;
            case R.id.me_setting:
                SettingFragmentSeller.launch(getActivity());
                break;

            case R.id.exchange_text://切换身份
                // TAG_FLAG is set before the transaction, so MainActivity sees the "Mine" tag once
                // the buyer fragment replaces this one.
                MainActivity.TAG_FLAG="Mine";
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // The transaction swaps the whole content container for a new MeFragment rather
                // than pushing onto the back stack.
                transaction.replace(R.id.content, new MeFragment());
                transaction.commit();
                break;
            case R.id.mine_unpay_v://待付款
                MineSellerOrderListViewPagerFragment.launch(getActivity(),0);
                break;
            case R.id.mine_unsend_v://待发货
                MineSellerOrderListViewPagerFragment.launch(getActivity(),1);
                break;
            case R.id.mine_untake_v://待收货
                MineSellerOrderListViewPagerFragment.launch(getActivity(),2);
                break;
            case R.id.mine_unevaluate_v://待评价
                MineSellerOrderListViewPagerFragment.launch(getActivity(),0);
                break;
            case R.id.update_text://更新套餐
                UpgradeFragment.launch(getActivity());
                break;
            case R.id.shop_qrcode_iv://二维码
                // Tapping before any successful response does nothing, because ShopId is still
                // null.
                if (ShopId!= null) {
                    ShopCodeContent mContent = new ShopCodeContent();
                    mContent.setShareShopContent("我在示例商城发现了一个不错的店铺,赶快...");
                    mContent.setShareShopName(shopName);
                    // The share and title links both end with the numeric shop id; for example,
                    // ShopId 42 yields a link ending in shopId=42.
                    mContent.setTitleUrl("http://www.shop-site.example/m-Wap/Shop/ShopInfo?shopId=" + ShopId);
                    mContent.setUrl("http://www.shop-site.example/m-Wap/Shop/ShopInfo?shopId=" + ShopId);
                    // ShopImg from the response is a relative path, joined onto a fixed host
                    // prefix for the share image.
                    mContent.setImageUrl("http://203.0.113.10:51022/" + shopImg);
                    mContent.setShopId(ShopId);
                    ShopCodeFragment.launch(getActivity(), mContent);
                }
                break;
        }

    }


    public void getData() {
        HashMap<String, String> requestParams = new HashMap<String, String>();
        // The login token is the only request parameter; the server finds the seller from it.
        requestParams.put("token", UserInfo.getLoginToken());
        startRequest("base_url3",
                "common/MBUser/GetSellerInfo",
                requestParams,
                new BaseHttpRequestTask<String>() {
                    @Override
                    public String parseResponseToResult(String response) {
                        // The raw body is passed through unchanged, so onSuccess parses the JSON
                        // itself.
                        return response;
                    }
                    @Override
                    protected void onSuccess(String success) {
                        super.onSuccess(success);
                        JSONObject obj = JSON.parseObject(success);
                        // Status -1 only shows the server message, while -2 also clears the login
                        // and opens the login screen. In these error cases "msg" is read as a
                        // string.
                        if ((!obj.getBoolean("success")) && obj.getString("status").equals("-1")) {
                            App.showToast(obj.getString("msg"));
                        } else if ((!obj.getBoolean("success")) && obj.getString("status").equals("-2")) {
                            App.showToast(obj.getString("msg"));
                            UserInfo.logout();
                            LoginFragment.launch(getActivity());
                        }
                        // Only success true with status "0" is parsed; here "msg" holds an object
                        // whose fields fill the member state.
                        if (obj.getBoolean("success") && obj.getString("status").equals("0")) {
                            JSONObject jso = obj.getJSONObject("msg");
                            ShopId = jso.getInteger("ShopId");
                            shopImg = jso.getString("ShopImg");
                            shopName = jso.getString("ShopName");
                            shopTime = jso.getString("ShopEndTime");
                            shopDengje = jso.getString("ShopLv");
                            deliveryMark = jso.getString("DeliveryMark");
                            packMark = jso.getString("PackMark");
                            serviceMark = jso.getString("ServiceMark");
                            daifukuanCount = jso.getInteger("BuyerPayIng");
                            daifahuocount = jso.getInteger("SellerDeliveryIng");
                            daituikuanCount = jso.getInteger("SellerRefundIng");
                            yPay = jso.getString("YesterdayPay");
                            yVisit = jso.getString("YesterdayVisit");
                            yOrder = jso.getString("YesterdayOrder");
                            // setData is called only after every field is assigned, since it reads
                            // them all.
                            setData();
                        }

                    }
                },
                HttpRequestUtils.RequestType.POST);
    }

    private void setData() {
        // A null image path passes null to the loader instead of joining the prefix with the text
        // "null".
        ImageLoader.getInstance().displayImage(shopImg == null ? null : "http://203.0.113.11:47777/".concat(shopImg), personImg);
        mName.setText(shopName);
        mDengji.setText(shopDengje);
        // The upgrade entry is hidden only when the level string exactly matches the top level
        // label; every other level shows it.
        if (shopDengje.equals("金牌会员")) {
            updateTxt.setVisibility(View.GONE);
        } else {
            updateTxt.setVisibility(View.VISIBLE);
        }
        // The end time is reformatted to a year-month-day date before the validity prefix is
        // added.
        mTime.setText("有效期至: " + DateUtil.getYmdDate(shopTime));
        miaoshu_tv.setText("描述相符 " + packMark);
        service_tv.setText("服务态度 " + serviceMark);
        send_tv.setText("送货态度 " + deliveryMark);
        // Each raw score is shown in the text line above and again as a high, middle or low label
        // from getMarkText.
        miaoshuTxt.setText(getMarkText(packMark));
        serviceTxt.setText(getMarkText(serviceMark));
        sendTxt.setText(getMarkText(deliveryMark));
        yesterday_pay_tv.setText(yPay);
        yesterday_visit_tv.setText(yVisit);
        yesterday_order_tv.setText(yOrder);
        // For example, a count of 3 shows a "3" badge, and 0 or a negative count hides it.
        if (daifukuanCount > 0) {
            daifukuanTxt.setVisibility(View.VISIBLE);
            daifukuanTxt.setText(""+daifukuanCount);
        } else {
            daifukuanTxt.setVisibility(View.GONE);
        }
        if (daifahuocount > 0) {
            daifahuoTxt.setVisibility(View.VISIBLE);
            daifahuoTxt.setText(""+daifahuocount);
        } else {
            daifahuoTxt.setVisibility(View.GONE);
        }
        if (daituikuanCount > 0) {
            // The refund-in-progress count is drawn in the third order tile's badge,
            // daishouhuoTxt.
            daishouhuoTxt.setVisibility(View.VISIBLE);
            daishouhuoTxt.setText(""+daituikuanCount);
        } else {
            daishouhuoTxt.setVisibility(View.GONE);
        }
    }

    /**
     * Each map holds an icon resource id under "image" and a label under "text", the shape
     * SimpleAdapter reads through its from keys.
     */
    private List getOrderGvData() {
        List<Map<String, Object>> orderImgTextList = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < arr_orderIcon.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", arr_orderIcon[i]);
            map.put("text", arr_orderText[i]);
            orderImgTextList.add(map);
        }
        return orderImgTextList;
    }

    private List getManagerGvData() {
        List<Map<String, Object>> managerImgTextList = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < arr_managerIcon.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", arr_managerIcon[i]);
            map.put("text", arr_managerText[i]);
            managerImgTextList.add(map);
        }
        return managerImgTextList;
    }

    /**
     * Scores "4" or "5" map to high, "3" maps to middle, and anything else, including null, "1" or
     * "4.5", stays low.
     */
    private String getMarkText(String mark) {
        String str_mark = "低";
        if ("4".equals(mark) || "5".equals(mark)) {
            str_mark = "高";
        } else if ("3".equals(mark)) {
            str_mark = "中";
        }
        return str_mark;
    }

    /**
     * The dot is visible only for a positive unread count from EaseManager; later bus events can
     * change it until the next resume.
     */
    public void showUnRead(){
        if(EaseManager.getUnReadMsgCount()>0){
            unRead_iv.setVisibility(View.VISIBLE);
        }else{
            unRead_iv.setVisibility(View.GONE);
        }
    }
}
