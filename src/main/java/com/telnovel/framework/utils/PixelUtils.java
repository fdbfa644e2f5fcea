/*
 * Converts dp to whole pixels by the display density, rounding half up; dp2px uses the app's
 * global context.
 */
package com.telnovel.framework.utils;

import android.content.Context;

import com.telnovel.framework.common.context.GlobalContext;

/**
 * dp to pixel conversion.
 */
public class PixelUtils {

    public static int dp2px(float dp) {
        return dip2px(GlobalContext.getContext(), dp);
    }

    public static int dip2px(Context context, float dp) {
        // Example: 3 dp at density 1.5 gives 4.5 + 0.5, truncated to 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
