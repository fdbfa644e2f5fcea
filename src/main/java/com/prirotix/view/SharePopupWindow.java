/*
 * Builds a bottom share sheet with WeChat, WeChat Moments and QQ buttons; a tap dismisses it and
 * shares the ShareModel through the matching ShareSDK platform. Callers set the listener and the
 * model, call showShareWindow to inflate and configure the content, then showAtLocation to put it
 * on screen.
 */
package com.prirotix.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prirotix.R;
import com.prirotix.bean.ShareModel;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Bottom popup listing the share platforms; a tap shares the ShareModel through ShareSDK and the
 * platform reports the outcome to the PlatformActionListener.
 */
public class SharePopupWindow implements View.OnClickListener {
    private PopupWindow mWindow;
    private Activity mActivity;
    private String mTitle;
    private PlatformActionListener mListener;
    /**
     * Set by initShareParams; it must be set before any platform button is tapped, because share
     * reads every field from it.
     */
    private ShareModel mModel;

    public SharePopupWindow(Activity activity, String title) {
        mWindow = new PopupWindow(activity);
        mActivity = activity;
        mTitle = title;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void initShareParams(ShareModel model) {
        mModel = model;
    }

    public void showShareWindow() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.share_popup, null);
        // With an empty or null title the layout's own title text stays.
        if (!TextUtils.isEmpty(mTitle)) {
            ((TextView) view.findViewById(R.id.share_title)).setText(mTitle);
        }
        view.findViewById(R.id.share_wechat).setOnClickListener(this);
        view.findViewById(R.id.share_moments).setOnClickListener(this);
        view.findViewById(R.id.share_qq).setOnClickListener(this);
        view.findViewById(R.id.share_cancel).setOnClickListener(this);
        mWindow.setContentView(view);
        mWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes key input, such as back, while shown.
        mWindow.setFocusable(true);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        mWindow.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the id check means the cancel button, which matches no platform, just
        // closes the sheet.
        mWindow.dismiss();
        if (v.getId() == R.id.share_wechat) {
            share("Wechat");
        } else if (v.getId() == R.id.share_moments) {
            share("WechatMoments");
        } else if (v.getId() == R.id.share_qq) {
            share("QQ");
        }
    }

    private void share(String name) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setText(mModel.getText());
        params.setTitle(mModel.getTitle());
        params.setUrl(mModel.getUrl());
        params.setTitleUrl(mModel.getTitleUrl());
        params.setImageUrl(mModel.getImageUrl());
        // The name must be a ShareSDK platform name; the listener is set on the platform for each
        // share so this share's callbacks go to the current mListener.
        Platform platform = ShareSDK.getPlatform(name);
        platform.setPlatformActionListener(mListener);
        platform.share(params);
    }
}
