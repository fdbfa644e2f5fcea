package com.prirotix.utils;

import com.alibaba.fastjson.JSON;

public class JsonHelper {
    private static JsonHelper instance;

    public static JsonHelper getInstance() {
        if (instance == null) {
            instance = new JsonHelper();
        }
        return instance;
    }

    /**
     * @return the parsed object, or null when the text is not JSON of that shape
     */
    public <T> T getObject(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
