/*
 * Stand-in for the Easemob (hyphenate) chat SDK, which can't be had here: a plain in-process
 * chat. Result callback of EMClient.login/logout, called on the chat worker thread.
 */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
