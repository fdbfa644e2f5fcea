package com.prirotix.network.callback;

import com.squareup.okhttp.Request;

/**
 * Callback of HardWareApi: the reply body as text, or the failed request. Both run on the main thread.
 */
public abstract class StringCallback {

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(String response);
}
