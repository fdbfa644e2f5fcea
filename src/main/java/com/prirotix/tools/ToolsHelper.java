package com.prirotix.tools;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ToolsHelper {

    /**
     * @return the parsed object, or null when the text is not JSON of that shape
     */
    public static <T> T parseJson(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static DisplayImageOptions buldDefDisplayImageOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public static void setShopType(TextView textView, String shopType) {
        textView.setText(shopType);
    }
}
