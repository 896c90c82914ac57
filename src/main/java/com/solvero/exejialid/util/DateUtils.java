/*
 * Formats a Date with a SimpleDateFormat pattern supplied by the caller.
 */
package com.solvero.exejialid.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化
 */
public class DateUtils {

    /**
     * 按 pattern 格式化日期
     */
    public static String dateToString(Date date, String pattern) {
        // A new formatter on each call avoids sharing a SimpleDateFormat, which is not
        // thread-safe. It uses the default locale and time zone.
        return new SimpleDateFormat(pattern).format(date);
    }
}
