/*
 * Sends the hardware-mall goods requests as POSTs to one base path through a single shared
 * instance, and passes each reply to the caller's callback.
 */
package com.prirotix.common;

import com.prirotix.network.callback.StringCallback;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * Goods requests of the hardware mall: hot keywords, filter attributes, second-level categories.
 */
public class HardWareApi {

    private static final String BASE_URL = "http://203.0.113.10:51022/common/aplHome/";

    private static HardWareApi instance;

    /**
     * Synchronized so that concurrent first calls still create just one instance.
     */
    public static synchronized HardWareApi getInstance() {
        if (instance == null) {
            instance = new HardWareApi();
        }
        return instance;
    }

    public void getHotKeyWords(StringCallback callback) {
        OkHttpUtils.post().url(BASE_URL + "hotKeyWords").build().execute(callback);
    }

    public void getAttributeValuesList(StringCallback callback, String id) {
        // A null id is sent as an empty string, so the id parameter is present in each such
        // request.
        OkHttpUtils.post().url(BASE_URL + "attributeValues").addParams("id", id == null ? "" : id).build().execute(callback);
    }

    public void getGoodsSecondCategory(StringCallback callback, String id) {
        OkHttpUtils.post().url(BASE_URL + "goodsSecondCategory").addParams("id", id == null ? "" : id).build().execute(callback);
    }
}
