package com.telnovel.framework.network;

/**
 * Callbacks of one request, all delivered on the main thread.
 */
public interface HttpRequestCallback {

    void onPrepare();

    void onRequestSucceeded(String content);

    void onRequestFailed(String errorMsg);

    void onRequestFailedNoNetwork();

    void onTimeout();

    void onRequestCanceled();
}
