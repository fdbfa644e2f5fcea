/*
 * Saves a bitmap as a PNG file in a directory, creating the directory first; write errors are
 * printed and swallowed, so callers get no sign of failure.
 */
package com.prirotix.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageTools {

    /**
     * Writes the bitmap as PNG to dir/fileName, creating dir when needed.
     */
    public static void savePhotoToSDCard(Bitmap photo, String dir, String fileName) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        FileOutputStream out = null;
        try {
            // FileOutputStream truncates an existing file of that name, so saving twice under one
            // name keeps only the latest image.
            out = new FileOutputStream(new File(folder, fileName));
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally frees the file handle even when compress or flush throws.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
