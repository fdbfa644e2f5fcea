/*
 * Stand-in for the Pgyer crash-reporting SDK, which cannot be had here. Only the member the app
 * calls (App.java) is present; crash reports are not sent anywhere, so register does nothing.
 */
package com.pgyersdk.crash;

import android.content.Context;

public class PgyCrashManager {

    public static void register(Context context) {
    }
}
