/*
 * Formats millisecond timestamps and shifts date strings by a day or a month, all in the device's
 * default time zone. The four shift methods share addField, which parses with a pattern, moves one
 * Calendar field and formats back with that same pattern, so the output keeps the input's shape.
 */
package com.solvero.exejialid.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具：日为 "yyyy-MM-dd"，月为 "yyyy-MM"
 */
public class TimeUtils {

    /**
     * 当前年份
     */
    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 毫秒时间 → "yyyy-MM-dd"
     */
    public static String formatPhotoDate(long time) {
        // Each call builds its own SimpleDateFormat, so no formatter instance is shared between
        // threads.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    /**
     * 毫秒时间 → "yyyyMMdd"
     */
    public static String formatPhotoDate1(long time) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(time));
    }

    /**
     * 毫秒时间 → "yyyy-MM-dd HH:mm:ss"
     */
    public static String formatPhotoDate2(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    /**
     * 毫秒时间 → "yyyy-MM"
     */
    public static String formatPhotoDate3(long time) {
        return new SimpleDateFormat("yyyy-MM").format(new Date(time));
    }

    /**
     * Date → "yyyy-MM-dd"
     */
    public static String dateToStr(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * "yyyy-MM-dd" 的前一天
     */
    public static String getSpecifiedDayBefore(String specifiedDay) {
        return addField(specifiedDay, "yyyy-MM-dd", Calendar.DATE, -1);
    }

    /**
     * "yyyy-MM-dd" 的后一天
     */
    public static String getSpecifiedDayAfter(String specifiedDay) {
        return addField(specifiedDay, "yyyy-MM-dd", Calendar.DATE, 1);
    }

    /**
     * "yyyy-MM" 的上一月
     */
    public static String getSpecifiedMonthBefore(String specifiedMonth) {
        return addField(specifiedMonth, "yyyy-MM", Calendar.MONTH, -1);
    }

    /**
     * "yyyy-MM" 的下一月
     */
    public static String getSpecifiedMonthAfter(String specifiedMonth) {
        return addField(specifiedMonth, "yyyy-MM", Calendar.MONTH, 1);
    }

    /**
     * 今天加 distanceDay 天（负数为之前），"yyyy-MM-dd"
     */
    public static String getOldDate(int distanceDay) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries across month and year ends, e.g. -1 on the first of March gives the
        // last day of February.
        calendar.add(Calendar.DATE, distanceDay);
        return dateToStr(calendar.getTime());
    }

    /**
     * Unparseable input becomes IllegalArgumentException carrying the pattern and the value, so
     * callers never get a null date back.
     */
    private static String addField(String value, String pattern, int field, int amount) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Calendar calendar = Calendar.getInstance();
        try {
            // parse reads a leading match and ignores trailing text, and in the default lenient
            // mode an out-of-range part such as month 13 rolls into January of the next year.
            calendar.setTime(format.parse(value));
        } catch (ParseException e) {
            throw new IllegalArgumentException("不是 " + pattern + " 格式：" + value, e);
        }
        // A "yyyy-MM" value parses to day 1, so adding a month never lands past a month's end;
        // going back one month from January gives December of the year before.
        calendar.add(field, amount);
        return format.format(calendar.getTime());
    }
}
