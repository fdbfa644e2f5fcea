package com.prirotix.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Dates come from the server as "yyyy-MM-dd HH:mm:ss" and are shown as "yyyy-MM-dd".
 */
public class DateUtil {

    public static String getYMDDate(String date) {
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(in.parse(date));
        } catch (Exception e) {
            return date;
        }
    }

    public static String getYmdDate(String date) {
        return getYMDDate(date);
    }
}
