package com.prirotix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Small key/value cache of the app, kept in the preferences file "ACache".
 */
public class ACache {
    private final SharedPreferences prefs;

    private ACache(Context ctx) {
        prefs = ctx.getApplicationContext().getSharedPreferences("ACache", Context.MODE_PRIVATE);
    }

    public static ACache get(Context ctx) {
        return new ACache(ctx);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void put(String key, JSONArray value) {
        put(key, value.toString());
    }

    /**
     * @return the stored string, or null when the key was never put
     */
    public String getAsString(String key) {
        return prefs.getString(key, null);
    }

    /**
     * @return the stored array, or null when the key was never put
     */
    public JSONArray getAsJSONArray(String key) {
        String value = getAsString(key);
        if (value == null) {
            return null;
        }
        try {
            return new JSONArray(value);
        } catch (JSONException e) {
            return null;
        }
    }
}
