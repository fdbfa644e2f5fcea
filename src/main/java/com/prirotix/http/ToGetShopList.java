package com.prirotix.http;

import android.text.TextUtils;

import com.prirotix.bean.SearchStoreBean;
import com.prirotix.utils.ShareUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

public class ToGetShopList extends BaseToDo {

    /**
     * Values sent as shopSort. An empty sort falls back to TYPE_SORT_ALL.
     */
    public final static String TYPE_SORT_ALL = "0";
    public final static String TYPE_SORT_DISTANCE = "1";
    private final String url = "http://203.0.113.10:51022/common/aplHome/shopList";
    private StringCallback callback;
    private Map<String, String> params = new HashMap<>();

    /**
     * All parameters are fixed at construction, so later changes to the bean are not sent. The
     * bean must be non-null.
     */
    public ToGetShopList(StringCallback callback, SearchStoreBean bean) {
        this.callback = callback;
        // An id of 0 is sent as an empty id.
        if (bean.getId() == 0) {
            params.put("id", "");
        } else {
            params.put("id", bean.getId() + "");
        }

        // Pages below 1 are clamped; 0 or -3 both send "1".
        if (bean.getPage() < 1) {
            params.put("page", "1");
        } else {
            params.put("page", bean.getPage() + "");
        }

        // Only longitude is checked. When it is set, latitude is sent as the bean holds it; when
        // it is empty, both use the fixed fallback pair.
        if (TextUtils.isEmpty(bean.getLongitude())) {
            params.put("longitude", "121.4044233908468");
            params.put("latitude", "31.05878481760347");
        }else{
            params.put("longitude", bean.getLongitude());
            params.put("latitude", bean.getLatitude());
        }

        if (TextUtils.isEmpty(bean.getShopSort())) {
            params.put("shopSort", ToGetShopList.TYPE_SORT_ALL);
        } else {
            params.put("shopSort", bean.getShopSort());
        }

        if (TextUtils.isEmpty(bean.getShopName())) {
            params.put("shopName", "");
        } else {
            params.put("shopName", bean.getShopName());
        }

        // Unlike the other fields, this value is not defaulted.
        params.put("regionName" , ShareUtil.getRegionName());
    }

    @Override
    public void submit() {
        OkHttpUtils.post()
                .url(url)
                .params(params)
                .build()
                .execute(callback);
    }
}
