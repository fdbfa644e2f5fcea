package com.prirotix.http;

import android.text.TextUtils;

import com.prirotix.ui.base.UserInfo;
import com.prirotix.utils.ShareUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class ToGetMoreHotGoodList extends BaseToDo {

    private final String url = "http://203.0.113.10:51022/common/aplHome/discountProductsList";
    private StringCallback callback;
    private String Page;
    private String regionName;

    /**
     * The region is read once, here. A null or empty region is sent as "".
     */
    public ToGetMoreHotGoodList(String Page, StringCallback callback) {
        this.Page = Page;
        regionName = ShareUtil.getRegionName();
        if (TextUtils.isEmpty(regionName)) {
            regionName = "";
        }
        this.callback = callback;
    }

    @Override
    public void submit() {
        // The token is read at submit time, not at construction. Page is sent unchecked.
        OkHttpUtils.post()
                .url(url)
                .addParams("page", Page)
                .addParams("Token", UserInfo.getLoginToken())
                .addParams("regionName", regionName)
                .build()
                .execute(callback);
    }
}
