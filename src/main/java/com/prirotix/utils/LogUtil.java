/*
 * Info logging under one tag; String.valueOf logs a null message as "null".
 */
package com.prirotix.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "prirotix";

    public static void defaultInfo(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
