/*
 * Formats and parses dates with SimpleDateFormat in the default time zone, and turns second-based
 * timestamps into relative phrases such as minutes or days ago. Several methods assign a fresh
 * formatter to the shared static field before using it, so that field only holds whichever pattern
 * was set last. timestampToDate, timestampToDateTime and formatTimeAgo take seconds since the
 * epoch, while formatTimestamp takes milliseconds.
 */
package com.ralledex.myapplication.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    private static final long SECONDS_PER_MINUTE = 60;
    private static final long SECONDS_PER_HOUR = 60 * 60;
    private static final long SECONDS_PER_DAY = 24 * 60 * 60;
    private static final long SECONDS_PER_WEEK = 7 * 24 * 60 * 60;
    /** 秒 */
    private static final String SUFFIX_SECONDS_AGO = "秒前";
    /** 分钟 */
    private static final String SUFFIX_MINUTES_AGO = "分钟前";
    /** 小时 */
    private static final String SUFFIX_HOURS_AGO = "小时前";
    /** 天 */
    private static final String SUFFIX_DAYS_AGO = "天前";
    /** 月 */
    private static final String SUFFIX_MONTHS_AGO = "月前";
    /** 年*/
    private static final String SUFFIX_YEARS_AGO = "年前";

    /**
     * Shared by several methods, each of which overwrites it before use, so no value is relied on
     * across calls.
     */
    private static SimpleDateFormat formatter = null;

    /**
     * 返回当前的时间,格式为: yyyy年MM月dd日
     */
    public static String getCurrentDate() {
        Date d = new Date();
        formatter = new SimpleDateFormat("yyyy年MM月dd日");
        return formatter.format(d);
    }

    /**
     * 转换时间戳
     */
    public static String formatTimestamp(long timestamp, SimpleDateFormat formtter) {

        Date date = new Date();
        date.setTime(timestamp);
        return formtter.format(date);
    }

    /**
     * 时间戳转换成字符创
     * @return 返回字符串格式 yyyy-MM-dd
     */
    public static String timestampToDate(long timestamp) {
        // The input is in seconds and Date expects milliseconds, so 1 becomes 1000.
        timestamp =  timestamp * 1000;
        Date date = new Date(timestamp);
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        Log.e("时间戳转换成字符串",formatter.format(date));
        return formatter.format(date);
    }

    public static String timestampToDateTime(long timestamp) {
        timestamp =  timestamp * 1000;
        Date date = new Date(timestamp);
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Log.e("时间戳转换成字符串",formatter.format(date));
        return formatter.format(date);
    }

    /**
     * 解析 yyyy年MM月dd日 格式的日期,解析失败时返回当前时间
     */
    public static long parseDate(String dateStr) {
        formatter = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = new Date();
        try {
            date = formatter.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }
    /**
     * 时间戳转时差
     */
    public static String formatTimeAgo(String timestamp) {
        String result = "";
        SimpleDateFormat formatdate = new SimpleDateFormat("yyyy-MM-dd");
        long now = new Date().getTime() / 1000;
        // Integer.parseInt requires the string to hold whole seconds within int range, and a
        // non-numeric value throws NumberFormatException. A future timestamp gives a negative
        // difference, which falls into the first branch.
        long timeDifference = now - Integer.parseInt(timestamp);
        Log.e("现在时间", "" + (new Date().getTime() / 1000));
        Log.e("过去时间", "" + Integer.parseInt(timestamp));
        Log.e("相差的时间时间", "" + timeDifference);
        if (timeDifference < SECONDS_PER_MINUTE) {
            long seconds = toSeconds(timeDifference);
            // A zero or negative difference is shown as 1, so this branch never reports 0.
            result = (seconds > 0 ? seconds : 1) + SUFFIX_SECONDS_AGO;
        } else if (timeDifference < SECONDS_PER_HOUR) {
            long minutes = toMinutes(timeDifference);
            result = (minutes > 0 ? minutes : 1) + SUFFIX_MINUTES_AGO;
        } else if (timeDifference < SECONDS_PER_DAY) {
            // Whole hours come from truncation: 7199 seconds gives 7199/60 = 119 minutes, then
            // 119/60 = 1 hour.
            long hours = toHours(timeDifference);
            result = (hours > 0 ? hours : 1) + SUFFIX_HOURS_AGO;
        } else if (timeDifference < SECONDS_PER_DAY * 10) {
            long days = toDays(timeDifference);
            result = (days > 0 ? days : 1) + SUFFIX_DAYS_AGO;
        } else {
            // At ten days or older the absolute date is shown as yyyy-MM-dd. This path uses
            // Long.parseLong, but the value has already passed Integer.parseInt above.
            long millis = Long.parseLong(timestamp) * 1000;
            result = formatdate.format(millis);
        }
        return result;
    }
    private static long toSeconds(long date) {
        return date / 1L;
    }
    private static long toMinutes(long date) {
        return toSeconds(date) / 60L;
    }
    private static long toHours(long date) {
        return toMinutes(date) / 60L;
    }
    private static long toDays(long date) {
        return toHours(date) / 24L;
    }
    private static long toMonths(long date) {
        return toDays(date) / 30L;
    }
    private static long toYears(long date) {
        return toMonths(date) / 12L;
    }

    public static class Noop {
        public static void run(int value) {}
    }
}
