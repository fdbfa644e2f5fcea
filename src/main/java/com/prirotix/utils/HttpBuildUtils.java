package com.prirotix.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.telnovel.framework.network.HttpRequestCallback;
import com.telnovel.framework.network.HttpRequestUtils;

/**
 * Requests to a given base url with loopj RequestParams, sent through HttpRequestUtils:
 * HttpBuildUtils.build().setUrl(base).startRequest(path, params, callback[, type]).
 */
public class HttpBuildUtils {

    private String baseUrl = "";

    public static HttpBuildUtils build() {
        return new HttpBuildUtils();
    }

    public HttpBuildUtils setUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    /**
     * Without a RequestType the request is a GET.
     */
    public void startRequest(String path, RequestParams params, HttpRequestCallback callback) {
        startRequest(path, params, callback, HttpRequestUtils.RequestType.GET);
    }

    public void startRequest(String path, RequestParams params, HttpRequestCallback callback,
                             HttpRequestUtils.RequestType type) {
        // loopj's own helper gives the params form-encoded (UTF-8) as "?a=1&b=2".
        String query = AsyncHttpClient.getUrlWithQueryString(false, "", params);
        if (query.startsWith("?")) {
            query = query.substring(1);
        }
        HttpRequestUtils.startRequest(baseUrl + path, query, callback, type);
    }
}
