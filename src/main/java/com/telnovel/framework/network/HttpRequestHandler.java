package com.telnovel.framework.network;

/**
 * Folds the callbacks of a request into one onRequestFinished(ResultCode, String) call; on any
 * failure the result is a readable message.
 */
public class HttpRequestHandler implements HttpRequestCallback {

    public enum ResultCode {
        success, canceled, failed, noNetwork, timeout
    }

    public void onRequestFinished(ResultCode resultCode, String result) {
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onRequestSucceeded(String content) {
        onRequestFinished(ResultCode.success, content);
    }

    @Override
    public void onRequestFailed(String errorMsg) {
        onRequestFinished(ResultCode.failed, errorMsg);
    }

    @Override
    public void onRequestFailedNoNetwork() {
        onRequestFinished(ResultCode.noNetwork, "网络连接不可用，请检查网络");
    }

    @Override
    public void onTimeout() {
        onRequestFinished(ResultCode.timeout, "请求超时，请稍后重试");
    }

    @Override
    public void onRequestCanceled() {
        onRequestFinished(ResultCode.canceled, "请求已取消");
    }
}
