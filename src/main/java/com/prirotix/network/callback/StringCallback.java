package com.prirotix.network.callback;

/**
 * Callback of HardWareApi, okhttputils' string callback: the reply body as text, or the failed
 * request. Both run on the main thread.
 */
public abstract class StringCallback extends com.zhy.http.okhttp.callback.StringCallback {
}
