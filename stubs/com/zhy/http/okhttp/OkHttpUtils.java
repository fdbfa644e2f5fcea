/*
 * Stand-in for the okhttputils library (com.zhy, okhttp 2 era), which cannot be had here. Only the
 * members the app calls (http/*): post() starts a form POST that is sent by okhttp 2.7.5, so it
 * goes through the JVM proxy settings.
 */
package com.zhy.http.okhttp;

import com.squareup.okhttp.OkHttpClient;
import com.zhy.http.okhttp.builder.PostFormBuilder;

public class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static OkHttpClient client() {
        return CLIENT;
    }
}
