/*
 * Stand-in for EaseUI (the Easemob chat SDK's UI kit), which can't be had here: a plain
 * in-process chat. Keeps the application context for the stand-in's screens.
 */
package com.hyphenate.easeui.controller;

import android.content.Context;

public class EaseUI {
    private static final EaseUI INSTANCE = new EaseUI();
    private Context appContext;

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    /** {@code options}: the SDK's options; the stand-in has none (callers pass null). */
    public synchronized boolean init(Context context, Object options) {
        if (appContext != null) {
            return true;
        }
        appContext = context.getApplicationContext();
        return true;
    }
}
