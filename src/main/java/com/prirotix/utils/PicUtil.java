/*
 * Image helpers: a bitmap turned into Base64 PNG text for sending as a string, and the default
 * Universal Image Loader display options.
 */
package com.prirotix.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayOutputStream;

public class PicUtil {

    /**
     * The bitmap as PNG bytes in Base64 (no line breaks).
     */
    public static String Bitmap2StrByBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect on the bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static DisplayImageOptions buldDefaultDisplayImageOptions() {
        // Each loaded image is cached both in memory and on disk.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
