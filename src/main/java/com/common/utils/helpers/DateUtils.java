/*
 * Formats and parses dates as strings for display, compares them, and shows a date picker limited
 * to the next seven days. Each method builds its own SimpleDateFormat in the default locale, so no
 * formatter is shared between calls or threads. Failures are handled per method: some throw
 * ParseException, parseIsoDate and parseDateMillis fall back to the current time, and the
 * comparisons return false. currentYearMonthDay, normalizeDate, firstDayOfMonth and daysAgoDate
 * write the month without a leading zero, as in 2016-5-28.
 */
package com.common.utils.helpers;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.widget.DatePicker;

import com.logging.core.Logger;

import org.joda.time.DateTime;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 日期工具类。
 * <p>
 * 日期格式化以及日期比较方法。
 */
public class DateUtils {

    /**
     * 格式化当前日期-星期.如: 2016-02-20 星期六
     */
    public static String currentDateWeek() {
        // E writes the weekday name in the default locale, so the text differs with the device
        // language.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd E", Locale.getDefault());
        Date curDate = new Date();
        return formatter.format(curDate);
    }

    /**
     * 格式化当前日期.
     */
    public static String currentDateTime() {
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date curDate = new Date();
        return formatter.format(curDate);
    }

    /**
     * 格式化当前日期.文件安全的。
     */
    public static String currentDateTimeFileSafe() {
        // Dashes replace the spaces and colons of currentDateTime so the result can be used in a
        // file name.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
        Date curDate = new Date();
        return formatter.format(curDate);
    }

    /**
     * 格式化当前日期.
     */
    public static String currentTime() {
        DateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        Date curDate = new Date();
        return formatter.format(curDate);
    }

    // 将30:06:12转成毫秒长度
    public static long parseDurationMillis(String formatTime) {
        // Hours are not limited to 24: "30:06:12" gives 30*3600000 + 6*60000 + 12*1000 =
        // 108372000. Input that does not split into exactly three parts returns 0, and a
        // non-numeric part ends parsing with whatever was summed before it.
        long durationMillis = 0;
        String[] split = formatTime.split(":");

        if (split.length == 3) {
            try {
                durationMillis += Long.parseLong(split[0]) * 60 * 60 * 1000;
                durationMillis += Long.parseLong(split[1]) * 60 * 1000;
                durationMillis += Long.parseLong(split[2]) * 1000;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        return durationMillis;
    }

    public static String formatNow(String pattern) {
        DateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
        Date curDate = new Date();
        return formatter.format(curDate);
    }

    public static String currentYearMonthDay() {
        // Integer.valueOf drops only the month's leading zero: 2016-05-08 becomes 2016-5-08, and
        // the day keeps its zero.
        String[] ymd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()).split("-");
        return ymd[0] + "-" + Integer.valueOf(ymd[1]) + "-" + ymd[2];
    }

    /**
     * Needs at least three dash-separated parts and a numeric month; otherwise the split indexing
     * or Integer.valueOf throws.
     */
    public static String normalizeDate(String date) {
        String[] ymd = date.split("-");
        return ymd[0] + "-" + Integer.valueOf(ymd[1]) + "-" + ymd[2];
    }

    public static String firstDayOfMonth() {
        String[] ymd = currentYearMonthDay().split("-");
        // The month comes from currentYearMonthDay, so it is unpadded, e.g. 2016-5-1.
        return ymd[0] + "-" + ymd[1] + "-1";
    }

    /**
     * 格式化日期，格式为yyyy-MM-dd
     */
    public static String normalizeDateString(String date) throws ParseException {
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Parsing then formatting pads the fields: 2016-5-8 becomes 2016-05-08. SimpleDateFormat
        // is lenient by default, so 2016-13-01 rolls over to 2017-01-01.
        Date parse = formatter.parse(date);
        return formatter.format(parse);
    }

    /**
     * 将完整时间字符串，比如2016-05-28 10:27:56，转化为月份-日-时间，比如05-28 10:27
     */
    public static String formatShortDateTime(String time) throws ParseException {
        DateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = parseFormat.parse(time);
        // Joda's DateTime renders in the default time zone, dropping the year and the seconds.
        DateTime dt = new DateTime(date.getTime());
        return dt.toString("MM-dd HH:mm");
    }

    public static Date parseWeekDateTime(String dateString) throws ParseException {
        // The weekday name must match the default locale's, or parsing throws ParseException.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd E HH:mm", Locale.getDefault());
        return formatter.parse(dateString);
    }

    /**
     * 显示日期选择器（从今天开始，最多7天）
     */
    public static void showDatePicker(Context context, final DatePickerDialog.OnDateSetListener listener) {
        // Both bounds keep the current time of day, and the end is exactly seven days after now.
        final Calendar startCalendar = new GregorianCalendar();
        Calendar endCalendar = new GregorianCalendar();
        endCalendar.add(Calendar.DATE, 7);

        final int startDay = startCalendar.get(Calendar.DAY_OF_MONTH);
        final int startMonth = startCalendar.get(Calendar.MONTH);
        final int startYear = startCalendar.get(Calendar.YEAR);

        final int endDay = endCalendar.get(Calendar.DAY_OF_MONTH);
        final int endMonth = endCalendar.get(Calendar.MONTH);
        final int endYear = endCalendar.get(Calendar.YEAR);

        final DatePicker picker = new DatePicker(context);
        // From Honeycomb onward the picker enforces the range itself; before that, the change
        // listener snaps any date outside the range back to the nearest bound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            picker.setCalendarViewShown(false);
            picker.setMinDate(startCalendar.getTimeInMillis());
            picker.setMaxDate(endCalendar.getTimeInMillis());
        } else {
            picker.init(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH),
                    startCalendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                        @Override
                        public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                            // Calendar.set keeps the current time of day, so choosing today
                            // compares as not before startCalendar and is accepted.
                            Calendar tempCalendar = Calendar.getInstance();
                            tempCalendar.set(year, monthOfYear, dayOfMonth);
                            if (startCalendar.after(tempCalendar)) {
                                view.init(startYear, startMonth, startDay, this);
                            } else if (endCalendar.before(tempCalendar)) {
                                view.init(endYear, endMonth, endDay, this);
                            }
                        }
                    });
        }

        new AlertDialog.Builder(context).setView(picker).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // The month passed on is 1 to 12, not the 0 to 11 that DatePicker reports, so
                    // the listener must not add 1 again.
                    listener.onDateSet(picker, picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
                }
            }
        }).setNegativeButton("取消", null).show();
    }

    public static Date parseIsoDate(String dateString) {
        Date date;
        try {
            // The trailing Z is matched as a literal letter, so the time is read in the default
            // time zone; unparseable input yields the current time.
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
            date = formatter.parse(dateString);
        } catch (ParseException e) {
            Logger.error(e);
            date = new Date();
        }
        return date;
    }

    /**
     * 格式化日期
     */
    public static String formatSlashDate(Date date) {
        DateFormat formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        return formatter.format(date);
    }

    /**
     * 当前时间是否超过参数日期
     *
     * @return true 当前时间大于dateString，否则返回false
     */
    public static boolean isPastDateTime(String dateString) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        try {
            Date date = formatter.parse(dateString);
            // Works to the minute: the parsed time has zero seconds, and an unparseable string
            // returns false.
            if (System.currentTimeMillis() > date.getTime()) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 将毫秒数转换为日期格式字符串，如：2016-06-11
     */
    public static String formatDateMillis(long milliSeconds) {
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // DateFormat.format accepts the long as a Number of epoch milliseconds.
        return formatter.format(milliSeconds);
    }


    /**
     * 将日期转换为日期格式字符串，如：2016-06-11
     */
    public static String formatDate(Date date) {
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return formatter.format(date);
    }

    /**
     * 将毫秒数转换为指定格式字符串
     */
    public static String formatMillis(long milliSeconds, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        return formatter.format(milliSeconds);
    }

    /**
     * 将日期字符串转换为毫秒时间
     */
    public static long parseDateMillis(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            return format.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // A parse failure returns the current time instead of throwing.
            return System.currentTimeMillis();
        }
    }

    /**
     * 判断后一个日期是否等于或在此日期之后
     */
    public static boolean isOnOrAfter(String myDateString, String nextDateString) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            long currentDate = formatter.parse(myDateString).getTime();
            long nextDate = formatter.parse(nextDateString).getTime();
            // Equal dates count as on-or-after; if either string fails to parse, the result is
            // false.
            if (nextDate >= currentDate) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * 获取前几天 Day前的日期
     *
     * @param Day 前几天
     * @return String
     */
    public static String daysAgoDate(int Day) {
        Calendar c = Calendar.getInstance();
        // Calendar carries a day below 1 into earlier months: on 3 March 2017 with Day 5 the
        // result is 26 February, and a negative Day moves forward.
        c.set(Calendar.DATE, c.get(Calendar.DATE) - Day);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int date = c.get(Calendar.DATE);
        StringBuilder strDate = new StringBuilder();
        strDate.append(year).append("-").append((month + 1 < 10) ? ("0" + (month + 1)) : (month + 1)).append("-")
                .append((date < 10) ? ("0" + date) : date);
        System.out.println("strDate------->" + strDate + "-" + c.getTimeInMillis());
        // The month is zero-padded above and then unpadded again by normalizeDate, so the return
        // looks like 2017-2-26.
        return normalizeDate(strDate.toString());
    }
}
