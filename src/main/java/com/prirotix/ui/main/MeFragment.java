/*
 * Drives the account tab. Each onResume checks for a login token. With a token, it shows or hides
 * the seller switch by shop type and calls getData, which posts the token to GetMeInfo and fills
 * the name, invite code, avatar and per-status order badges. Without one, it opens the login
 * screen. The unread-message dot is set from EaseManager's count on resume and later toggled by
 * EventBus events, so registering in onCreate must stay paired with unregistering in onDestroy.
 * Clicks open the matching screens, swap in MeSellerFragment, or offer to dial the hotline.
 */
package com.prirotix.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prirotix.R;
import com.prirotix.base.App;
import com.prirotix.bean.MineModel;
import com.prirotix.bean.User;
import com.prirotix.bean.UserLab;
import com.prirotix.event.BaseMsgEvent;
import com.prirotix.manager.EaseManager;
import com.prirotix.tools.ToolsHelper;
import com.prirotix.ui.activity.MainActivity;
import com.prirotix.ui.address.MyAddressFragment;
import com.prirotix.ui.base.ChoiceDialog;
import com.prirotix.ui.base.UserInfo;
import com.prirotix.ui.login.LoginFragment;
import com.prirotix.ui.main.me.CoinFragment;
import com.prirotix.ui.main.me.CollectFragment;
import com.prirotix.ui.main.me.HomeOfflineFragment;
import com.prirotix.ui.main.me.MessageFragment;
import com.prirotix.ui.main.me.MineOrderListViewPagerFragment;
import com.prirotix.ui.main.me.MyCommentFragment;
import com.prirotix.ui.main.me.OrderListFragment;
import com.prirotix.ui.main.me.SettingFragment;
import com.prirotix.utils.LoginUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.network.HttpRequestUtils;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MeFragment extends ABaseFragment implements View.OnClickListener {

    /**
     * Request code passed along when the address screen is opened from this fragment.
     */
    private static final int REQUEST_CODE_SELECTED_ADDR = 101;

    /**
     * Dot shown while unread messages exist; set by showUnRead and by onEvent.
     */
    @ViewInject(id = R.id.mine_unread_iv)
    ImageView unRead_iv;//消息未读
    /**
     * Click targets for the order-status rows: the unpay, unsend, untake and unevaluate rows open
     * the tabbed order list at tabs 1 to 4, while the unrefund row opens a separate list.
     */
    @ViewInject(id = R.id.mine_unpay_v)
    View daifukuanLay;
    //未发货
    @ViewInject(id = R.id.mine_unsend_v)
    View daifahuoLay;
    //未收货
    @ViewInject(id = R.id.mine_untake_v)
    View daishouhuoLay;
    @ViewInject(id = R.id.mine_unevaluate_v)
    View daipingjiaLay;
    @ViewInject(id = R.id.mine_unrefund_v)
    View tuikuanzhonLay;
    /**
     * Opens the tabbed order list on tab 0.
     */
    @ViewInject(id = R.id.me_order)
    LinearLayout mAllOrder;
    @ViewInject(id = R.id.me_avatar)
    ImageView personImg;
    /**
     * Switches this tab to the seller page; hidden when the current user's shop type is 10.
     */
    @ViewInject(id = R.id.exchange_text)
    TextView exchangeTxt;
    @ViewInject(id = R.id.home_collect)
    View collectLay;
    @ViewInject(id = R.id.home_offline)
    View homeOffine;
    @ViewInject(id = R.id.me_money)
    View meMoney;
    @ViewInject(id = R.id.me_comment)
    View meCommentLay;

    @ViewInject(id = R.id.me_location)
    View meLocation;

    /**
     * Opens a confirmation dialog before dialing tel.
     */
    @ViewInject(id = R.id.me_server_hotline)
    View phoneRay;
    @ViewInject(id = R.id.textview_name)
    TextView mName;
    @ViewInject(id = R.id.textview_invite_code)
    TextView mCode;
    @ViewInject(id = R.id.textview_me_wait_pay)
    TextView mPay;
    @ViewInject(id = R.id.textview_me_wait_send)
    TextView mSend;
    @ViewInject(id = R.id.textview_me_wait_take)
    TextView mTake;
    @ViewInject(id = R.id.textview_me_wait_refund)
    TextView mRefund;
    @ViewInject(id = R.id.textview_me_wait_evaluate)
    TextView mEvaluate;

    @ViewInject(id = R.id.me_setting)
    ImageView mSetting;
    @ViewInject(id = R.id.me_message)
    ImageView mMseeage;


    /**
     * Count badges paired with the order-status rows; each is visible only when its count from
     * GetMeInfo is above zero.
     */
    @ViewInject(id = R.id.daifukuan_txt)
    TextView daifukuanTxt;
    @ViewInject(id = R.id.daifahuo_txt)
    TextView daifahuoTxt;
    @ViewInject(id = R.id.daishouhuo_txt)
    TextView daishouhuoTxt;
    @ViewInject(id = R.id.daipingjia_txt)
    TextView daipingjiatxt;
    @ViewInject(id = R.id.tuikaunzhon_txt)
    TextView tuikuanzhonTxt;

    private boolean isTokenFailure = false;
    /**
     * Hotline number shown in the dialog message and used to build the dial URI.
     */
    private String tel = "4000001234";

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_me;
    }


    public static void launch(FragmentActivity activity) {
        FragmentArgs args = new FragmentArgs();
        FragmentContainerActivity.launch(activity, MeFragment.class, args, false);
    }


    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        mSetting.setOnClickListener(this);
        mAllOrder.setOnClickListener(this);
        daifukuanLay.setOnClickListener(this);
        daifahuoLay.setOnClickListener(this);
        daishouhuoLay.setOnClickListener(this);
        daipingjiaLay.setOnClickListener(this);
        tuikuanzhonLay.setOnClickListener(this);
        personImg.setOnClickListener(this);
        collectLay.setOnClickListener(this);
        meCommentLay.setOnClickListener(this);
        meMoney.setOnClickListener(this);
        homeOffine.setOnClickListener(this);
        meLocation.setOnClickListener(this);
        phoneRay.setOnClickListener(this);
        exchangeTxt.setOnClickListener(this);
        mMseeage.setOnClickListener(this);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events keep arriving while the
        // fragment is paused; registering the same subscriber twice makes EventBus throw.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(BaseMsgEvent event) {
        // Subscribers run on the posting thread by default, so view changes are posted to the UI
        // thread. Type 162 shows the dot and 163 hides it; any other type is ignored.
        if (event.getType() == 162) {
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
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from any launched screen refreshes the profile and
        // badges.
        if (UserInfo.getLoginToken() != null) {
            UserInfo cur = UserInfo.getCurrentUser();
            // Only shop type 10 hides the seller switch; every other type shows it.
            if (cur.getShopType() == 10) {
                exchangeTxt.setVisibility(View.GONE);

            } else {
                exchangeTxt.setVisibility(View.VISIBLE);
            }
            getData();
        } else {
            // With no token the login screen opens and no profile request is made.
            LoginFragment.launch(getActivity());
        }
        // Runs whether or not a token exists, so the dot matches the current unread count even if
        // no event arrived.
        showUnRead();


        // Shows the bottom bar only when App.getAct returns a MainActivity instance.
        MainActivity act = App.getAct(MainActivity.class);
        if (act != null) {
            act.showBottomBar(true);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 我的消息
            case R.id.me_message:
                MessageFragment.launch(getActivity());
                break;
            case R.id.me_setting:
                SettingFragment.launch(getActivity());
                break;
            case R.id.exchange_text:
                // Sets the shared static flag before the fragment swap below.
                MainActivity.TAG_FLAG="Seller";
                // Replaces the fragment in the host activity's content container; with no
                // addToBackStack call, Back does not return to this page.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content, new MeSellerFragment());
                transaction.commit();
                break;
            case R.id.me_order:
                // The int is the tab index of the order pager: 0 for all orders, 1 to 4 for the
                // status rows below.
                MineOrderListViewPagerFragment.launch(getActivity(), 0);
                break;
            //待付款
            case R.id.mine_unpay_v:
                MineOrderListViewPagerFragment.launch(getActivity(), 1);
                break;
            //待发货
            case R.id.mine_unsend_v:
                MineOrderListViewPagerFragment.launch(getActivity(), 2);
                break;
            //待收货
            case R.id.mine_untake_v:
                MineOrderListViewPagerFragment.launch(getActivity(), 3);
                break;
            //待评价
            case R.id.mine_unevaluate_v:
                MineOrderListViewPagerFragment.launch(getActivity(), 4);
                break;
            case R.id.mine_unrefund_v:
                // Refunds open OrderListFragment with REFUN_ORDER, not the tabbed list.
                OrderListFragment.launch(getActivity(), OrderListFragment.REFUN_ORDER);
                break;
            case R.id.home_collect:
                CollectFragment.launch(getActivity());
                break;
            case R.id.me_comment:
                MyCommentFragment.launch(getActivity());
                break;
            case R.id.me_money:
                CoinFragment.launch(getActivity());
                break;
            case R.id.home_offline:
                HomeOfflineFragment.launch(getActivity());
                break;
            case R.id.me_location:
                // Passes this fragment, not the activity, together with the request code.
                MyAddressFragment.launch(this, REQUEST_CODE_SELECTED_ADDR);
                break;

            case R.id.me_server_hotline:
                // The left button's callback is empty; only the right one acts.
                ChoiceDialog dialog = new ChoiceDialog(getActivity(), new ChoiceDialog.OnChoiceListener() {
                    @Override
                    public void onLeft() {

                    }

                    @Override
                    public void onRight() {
                        // ACTION_DIAL only opens the dialer with the number filled in, so no call
                        // permission is needed and the user still places the call.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + tel));
                        startActivity(intent);
                    }
                });
                dialog.setTitle("提示");
                dialog.setMessage("拨打服务热线：" + tel);
                dialog.setLeft("取消");
                dialog.setRight(getString(R.string.confirm));
                dialog.show();
                break;
        }
    }

    @Override
    public void requestData() {

    }

    public void getData() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Sends the stored login token as the only parameter.
        params.put("token", UserInfo.getLoginToken());
        startRequest("base_url3", "common/MBUser/GetMeInfo", params,
                new ABaseFragment.BaseHttpRequestTask<String>() {
                    @Override
                    public String parseResponseToResult(String content) {
                        return content;
                    }

                    @Override
                    protected void onSuccess(final String str) {
                        super.onSuccess(str);
                        // The reply is parsed twice: into MineModel for success, status and msg,
                        // and into a fastjson tree from which the order counts are read.
                        final JSONObject jsonObject = JSON.parseObject(str);
                        final MineModel model = ToolsHelper.parseJson(str, MineModel.class);
                        Log.i("TAG1122", str + "-----------person_conter");
                        if (model != null) {
                            Log.e("model", String.valueOf(model.getMsg()));
                            // Branches on success and status: false with -1 shows msg, false with
                            // -2 also logs out and opens login, true with 0 fills the page; any
                            // other pair does nothing.
                            if (model.isSuccess() == false && model.getStatus() == -1) {
                                App.showToast(model.getMsg());
                            } else if (model.isSuccess() == false && model.getStatus() == -2) {
                                App.showToast(model.getMsg());
                                UserInfo.logout();
                                LoginFragment.launch(getActivity());
                            } else if (model.isSuccess() == true && model.getStatus() == 0) {
                                // msg is parsed a second time as the user record; a null result
                                // leaves the page unchanged.
                                User user = ToolsHelper.parseJson(model.getMsg(), User.class);
                                if (user != null) {
                                    // Stores the fetched user before the views are updated.
                                    UserLab.getInstance(getActivity()).setUser(user, true);
                                    Log.e("loadUser", LoginUtils.loadUser().toString());
                                    mName.setText(user.getNickName());

                                    mCode.setText("邀请码:" + user.getInviteCode());
                                    Log.e("personImg", String.valueOf(user.getUserPhoto()));
                                    // The photo path from the server is appended to a fixed base
                                    // URL; a user without a photo shows none.
                                    ImageLoader.getInstance().displayImage(user.getUserPhoto() == null ? null : "http://203.0.113.10:51022/".concat(user.getUserPhoto()), personImg);

                                    // Each count key must be present, since the Integer from
                                    // getInteger is unboxed into an int. A count of 3 shows the
                                    // badge with 3; 0 or less hides it.
                                    int dfk = jsonObject.getJSONObject("msg").getInteger("payIng");
                                    if (dfk > 0) {
                                        daifukuanTxt.setVisibility(View.VISIBLE);
                                        daifukuanTxt.setText(dfk + "");
                                    } else {
                                        daifukuanTxt.setVisibility(View.GONE);
                                    }

                                    // Same rule for the ShippIng count, with the key spelled
                                    // exactly as written here.
                                    int dfh = jsonObject.getJSONObject("msg").getInteger("ShippIng");
                                    if (dfh > 0) {
                                        daifahuoTxt.setVisibility(View.VISIBLE);
                                        daifahuoTxt.setText(dfh + "");
                                    } else {
                                        daifahuoTxt.setVisibility(View.GONE);
                                    }
                                    int dsh = jsonObject.getJSONObject("msg").getInteger("receivIng");
                                    if (dsh > 0) {
                                        daishouhuoTxt.setVisibility(View.VISIBLE);
                                        daishouhuoTxt.setText(dsh + "");
                                    } else {
                                        daishouhuoTxt.setVisibility(View.GONE);
                                    }
                                    int dpj = jsonObject.getJSONObject("msg").getInteger("evaluateIng");
                                    if (dpj > 0) {
                                        daipingjiatxt.setVisibility(View.VISIBLE);
                                        daipingjiatxt.setText(dpj + "");
                                    } else {
                                        daipingjiatxt.setVisibility(View.GONE);
                                    }
                                    int tkz = jsonObject.getJSONObject("msg").getInteger("refundIng");
                                    if (tkz > 0) {
                                        tuikuanzhonTxt.setVisibility(View.VISIBLE);
                                        tuikuanzhonTxt.setText(tkz + "");
                                    } else {
                                        tuikuanzhonTxt.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }

                    }

                }, HttpRequestUtils.RequestType.POST);
    }

    public void showUnRead() {
        // Any count above zero shows the dot; zero hides it.
        if (EaseManager.getUnReadMsgCount() > 0) {
            unRead_iv.setVisibility(View.VISIBLE);
        } else {
            unRead_iv.setVisibility(View.GONE);
        }
    }
}
