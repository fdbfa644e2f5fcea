/*
 * Shows a server-generated code image for one shop and lets the user share the shop through a
 * share popup. launch packs a ShopCodeContent into the fragment arguments. onCreate reads it back
 * from the arguments or from saved state, and onSaveInstanceState writes it under the same key.
 * requestData posts the shop id, builds imgUrl from the response message and loads that image into
 * the view. The share button later reads imgUrl, so it is only set once a request has succeeded.
 * Share results from the platform are turned into Messages for a main-looper handler, which shows
 * a toast.
 */
package com.prirotix.ui.shop;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.prirotix.R;
import com.prirotix.base.App;
import com.prirotix.bean.ShareModel;
import com.prirotix.bean.ShopCodeContent;
import com.prirotix.bean.ShopCodeIMGResponse;
import com.prirotix.tools.ToolsHelper;
import com.prirotix.utils.HttpBuildUtils;
import com.prirotix.utils.LogUtil;
import com.prirotix.utils.PicUtil;
import com.prirotix.view.SharePopupWindow;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.network.HttpRequestHandler;
import com.telnovel.framework.network.HttpRequestUtils;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

import java.util.HashMap;

public class ShopCodeFragment extends ABaseFragment implements PlatformActionListener {
    /**
     * One key serves both the launch arguments and the saved-state bundle, so onCreate can read
     * from either source the same way.
     */
    private static final String ARG_KEY = "shop_code";
    @ViewInject(id = R.id.image_shop_code)
    ImageView mShopCode;
    @ViewInject(click="OnClick",id = R.id.tv_shop_code_share)
    TextView mShopShare;
    private ShopCodeContent mContent;
    private SharePopupWindow sharePopupWindow;
    private String imgUrl;
    @Override
    protected int inflateContentView() {
        return R.layout.fragment_shop_code;
    }

    public static void launch(FragmentActivity activity,ShopCodeContent content){
        final FragmentArgs args=new FragmentArgs();
        args.add(ARG_KEY,content);
        FragmentContainerActivity.launch(activity,ShopCodeFragment.class,args);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation savedInstanceState is null, so the content comes from the launch
        // arguments. After a recreation it comes from the copy saved in onSaveInstanceState.
        mContent=savedInstanceState == null?(ShopCodeContent)getArguments().getSerializable(ARG_KEY):(ShopCodeContent)savedInstanceState.getSerializable(ARG_KEY);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(ARG_KEY,mContent);
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        getActivity().setTitle("分享名片");
    }

    @Override
    public void requestData() {
        RequestParams params=new RequestParams();
        // Relies on mContent having been set in onCreate. The numeric shop id is sent as a string
        // form parameter.
        params.add("shopId",String.valueOf(mContent.getShopId()));
        HttpBuildUtils.build()
                .setUrl("http://203.0.113.10:51022/")
                .startRequest("common/MBUser/GetShopCodeImg", params, new HttpRequestHandler() {

                    @Override
                    public void onRequestFinished(ResultCode resultCode, String result) {
                        // Only success parses the body. A canceled request is ignored silently,
                        // and any other result code shows the raw result text as a toast.
                        switch (resultCode) {
                            case success:
                                LogUtil.defaultInfo("二维码 = " + result);
                                ShopCodeIMGResponse responses = ToolsHelper.parseJson(result, ShopCodeIMGResponse.class);
                                // If parsing yields null, imgUrl keeps its previous value and no
                                // image is loaded.
                                if (responses != null) {
                                    // the response message holds the image path on the image host
                                    imgUrl = "http://203.0.113.20:51022/" + responses.getMsg();
                                 ImageLoader.getInstance().displayImage(imgUrl,mShopCode, PicUtil.buldDefaultDisplayImageOptions());
                                }
                                break;
                            case canceled:
                                break;
                            default:
                                App.showToast(result);
                                break;
                        }
                    }

                }, HttpRequestUtils.RequestType.POST);
    }

    /**
     * The method name matches the click value in the ViewInject annotation on mShopShare, so
     * renaming one requires renaming the other.
     */
    void OnClick(View view){
        switch (view.getId()){
            case R.id.tv_shop_code_share:
                showSharePopUp();
                break;
            default:break;
        }
    }
    private void showSharePopUp(){
        // Each click builds a fresh popup and replaces the earlier reference.
        sharePopupWindow =new SharePopupWindow(getActivity(),"");
        sharePopupWindow.setPlatformActionListener(this);
        final ShareModel model = new ShareModel();
        model.setText(mContent.getShareShopContent());
        model.setTitle(mContent.getShareShopName());
        model.setUrl(mContent.getUrl());
        model.setTitleUrl(mContent.getTitleUrl());
        // Uses whatever image URL the last successful request produced. The field stays unset if
        // no request has succeeded yet.
        model.setImageUrl(imgUrl);
        sharePopupWindow.initShareParams(model);
        sharePopupWindow.showShareWindow();
        // Anchored to the fragment layout's main view, placed at the bottom center with zero
        // offsets.
        sharePopupWindow.showAtLocation(getActivity().findViewById(R.id.shop_code_mainLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        // The what codes are 2 for success, 1 for error and 0 for cancel. arg1, arg2 and obj also
        // carry the platform and action, but the handler reads only what.
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = plat;
        msg.what = 2;
        shareHandler.sendMessage(msg);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        Message msg=new Message();
        msg.what=1;
        shareHandler.sendMessage(msg);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Message msg=new Message();
        msg.what=0;
        shareHandler.sendMessage(msg);
    }

    /**
     * Bound to the main looper, so the toasts run on the UI thread whichever thread the share
     * callbacks arrive on.
     */
    private Handler shareHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Any what value other than 2 or 1 falls through to the cancelled message.
            App.showToast(msg.what == 2 ? "分享成功" : msg.what == 1 ? "分享失败" : "分享已取消");
        }
    };
}
