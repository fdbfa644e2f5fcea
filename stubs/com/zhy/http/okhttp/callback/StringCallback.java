/*
 * Stand-in for okhttputils' string callback (the library cannot be had here): receives the
 * response body as a string, or the failed request and its exception.
 */
package com.zhy.http.okhttp.callback;

import com.squareup.okhttp.Request;

public abstract class StringCallback {

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(String response);
}
