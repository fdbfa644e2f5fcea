/*
 * Builds storage paths by joining the cached external-storage root, a sub-directory from
 * LibConstants and LibConstants.FILE_SPLIT, and checks files and names on those paths. Every path
 * helper goes through getFileRootPath, so all paths share one root.
 */
package com.prirotix.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.prirotix.utils.config.AppConfig;
import com.prirotix.utils.config.LibConstants;

import java.io.File;

public class FileUtil {

    /**
     * Once set, including the fallback used when storage is not mounted, this is never checked
     * again.
     */
    public static String rootPath = null;

    /**
     * 获取文件根目录
     *
     * @return
     */
    public static String getFileRootPath() {
        if (rootPath != null) {
            return rootPath;
        } else {
            boolean sdCardExist = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
            if (sdCardExist) {
                rootPath = Environment.getExternalStorageDirectory().toString();
                // The separator is added only when it is missing, so root + PICTURE_PATH +
                // FILE_SPLIT never doubles or drops a separator after the root.
                if (!rootPath.endsWith(LibConstants.FILE_SPLIT)) {
                    rootPath += LibConstants.FILE_SPLIT;
                }
            } else {
                rootPath = "";
            }
            return rootPath;
        }
    }

    /**
     * 获取图片存储目录
     *
     * @return
     */
    public static String getPicPath() {
        return getFileRootPath() + LibConstants.PICTURE_PATH
                + LibConstants.FILE_SPLIT;
    }

    /**
     * 判断文件是否存在
     *
     * @param path
     * @return
     */
    public static boolean isFileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        return new File(path).exists();
    }

    /**
     * 获取用户头像名称
     *
     * @return
     */
    public static String getPortraitName() {
        if (AppConfig.user == null) {
            return null;
        }

        // Returns null when no user is set. Otherwise the portrait path lies in the temp directory
        // under the app directory, named after the last segment of the user's photo path.
        return getTempPath() + getFileName(AppConfig.user.getUserPhoto());
    }

    /**
     * 获取数据库存储目录
     *
     * @return
     */
    public static String getDbPath() {
        return getFileRootPath() + LibConstants.DB_PATH
                + LibConstants.FILE_SPLIT;
    }

    /**
     * 获取数据库文件路径
     *
     * @return
     */
    public static String getDbFilePath() {
        return getDbPath() + "jincaitong.db";
    }

    /**
     * 获取临时存储目录
     *
     * @return
     */
    public static String getTempPath() {
        return getAppPath() + LibConstants.TEMP_PATH + LibConstants.FILE_SPLIT;
    }

    /**
     * 获取App根目录
     *
     * @return
     */
    public static String getAppPath() {
        return getFileRootPath() + LibConstants.APP_FILE_PATH
                + LibConstants.FILE_SPLIT;
    }

    /**
     * 获取文件名称
     *
     * @param fullName 文件全称
     * @return
     */
    public static String getFileName(String fullName) {
        if (TextUtils.isEmpty(fullName)
                || !fullName.contains(LibConstants.FILE_SPLIT)) {
            return fullName;
        }

        // Keeps the text after the last separator, so "dir" + FILE_SPLIT + "a.jpg" gives "a.jpg".
        // Null, empty or separator-free names are returned as given.
        return fullName.substring(fullName.lastIndexOf(LibConstants.FILE_SPLIT) + 1,
                fullName.length());
    }
}
