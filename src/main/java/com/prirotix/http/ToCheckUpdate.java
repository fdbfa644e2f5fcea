package com.prirotix.http;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class ToCheckUpdate extends BaseToDo {

    private final String url = "http://www.app.example:47777/common//MBUser/GetVersion";
    private StringCallback callback;

    public ToCheckUpdate(StringCallback callback) {
        this.callback = callback;
    }

    /**
     * Posts with no form parameters. The raw response string goes to the given callback.
     */
    @Override
    public void submit() {
        OkHttpUtils.post()
                .url(url)
                .build()
                .execute(callback);
    }
}
