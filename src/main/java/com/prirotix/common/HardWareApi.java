package com.prirotix.common;

import android.os.Handler;
import android.os.Looper;

import com.prirotix.network.callback.StringCallback;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Goods requests of the hardware mall: hot keywords, filter attributes, second-level categories.
 */
public class HardWareApi {

    private static final String BASE_URL = "http://203.0.113.10:51022/common/aplHome/";

    private static HardWareApi instance;

    private OkHttpClient client = new OkHttpClient();
    private Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized HardWareApi getInstance() {
        if (instance == null) {
            instance = new HardWareApi();
        }
        return instance;
    }

    public void getHotKsyWords(StringCallback callback) {
        post("hotKeyWords", new FormEncodingBuilder().build(), callback);
    }

    public void getAttributeValuesList(StringCallback callback, String id) {
        post("attributeValues", new FormEncodingBuilder().add("id", id == null ? "" : id).build(), callback);
    }

    public void getGoodsSecondCategory(StringCallback callback, String id) {
        post("goodsSecondCategory", new FormEncodingBuilder().add("id", id == null ? "" : id).build(), callback);
    }

    private void post(String path, RequestBody body, final StringCallback callback) {
        final Request request = new Request.Builder().url(BASE_URL + path).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(request, e);
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                final String text = response.body().string();
                final boolean ok = response.isSuccessful();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onResponse(text);
                        } else {
                            callback.onError(request, new IOException(text));
                        }
                    }
                });
            }
        });
    }
}
