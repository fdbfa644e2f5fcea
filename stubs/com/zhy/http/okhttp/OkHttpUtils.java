/*
 * Stand-in for the okhttputils library (com.zhy, okhttp 2 era), which cannot be had here. Only the
 * members the app calls (http/*): post() starts a form POST that is sent by okhttp 2.7.5 through
 * the proxy that http.proxyHost/http.proxyPort name, and only through it.
 */
package com.zhy.http.okhttp;

import com.squareup.okhttp.OkHttpClient;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.net.InetSocketAddress;
import java.net.Proxy;

public class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static OkHttpClient client() {
        return CLIENT.setProxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
                System.getProperty("http.proxyHost", "127.0.0.1"), Integer.getInteger("http.proxyPort", 80))));
    }
}
