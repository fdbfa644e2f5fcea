/*
 * Stand-in for EaseUI (the Easemob chat SDK's UI kit), which can't be had here: a plain
 * in-process chat, which needs no setting up.
 */
package com.hyphenate.easeui.controller;

import android.content.Context;

public class EaseUI {
    private static final EaseUI INSTANCE = new EaseUI();

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    /** {@code options}: the SDK's options; the stand-in has none (callers pass null). */
    public void init(Context context, Object options) {
    }
}
