/*
 * Stand-in for okhttputils' request call (the library cannot be had here): execute() sends the
 * form POST with okhttp 2.7.5 on its own thread and hands the outcome to the callback on the
 * Android main looper (onResponse with the body for HTTP 2xx, onError otherwise).
 */
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.Map;

/**
 * A url that Request.Builder rejects is caught as a RuntimeException and reported to onError with
 * a null request; the callback is only ever called from posts to the main looper, never inside
 * execute itself.
 */
public class RequestCall {
    private final String url;
    private final Map<String, String> params;

    public RequestCall(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Request request;
        try {
            FormEncodingBuilder form = new FormEncodingBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            request = new Request.Builder().url(url).post(form.build()).build();
        } catch (final RuntimeException e) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(null, e);
                }
            });
            return;
        }
        OkHttpUtils.client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Request req, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(req, e);
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                final int code = response.code();
                final String body = response.body().string();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code >= 200 && code < 300) {
                            callback.onResponse(body);
                        } else {
                            callback.onError(request, new IOException("HTTP " + code + ": " + body));
                        }
                    }
                });
            }
        });
    }
}
