package com.prirotix.utils;

import com.telnovel.framework.network.HttpRequestCallback;
import com.telnovel.framework.network.HttpRequestUtils;

import java.util.HashMap;

/**
 * Requests made outside a fragment (activities, adapters): base url key + path.
 */
public class HttpUtils {

    public static void startRequest(String baseUrlKey, String path, HashMap<String, String> params,
                                    HttpRequestCallback callback, HttpRequestUtils.RequestType type) {
        HttpRequestUtils.startRequest(baseUrlKey, path, params, callback, type);
    }
}
