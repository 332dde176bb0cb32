/*
 * Time helpers that render epoch milliseconds through two shared formatters, parse and reformat
 * date strings, and report the current time. They parse as TimeTools does, except that strToDate
 * and dateGreatThan default to yyyy-MM-dd HH:mm:ss, and formatDate and getToday include the time
 * of day. The two static formatters are shared by every caller. SimpleDateFormat keeps mutable
 * state, so they must not be used from several threads at once.
 */
package com.brarivio.pay.sdk.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 描述：<br>
 * 时间工具类
 */
@SuppressLint("SimpleDateFormat")
public class TimeUtils {
    /**
     * getTime(long) uses DEFAULT_DATE_FORMAT, and callers may pass either formatter to getTime or
     * getCurrentTimeInString.
     */
    public final static SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public final static SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 将指定的日期转换成指定格式的字符串输出
     *
     * @param when    long
     * @param formate
     * @return
     */
    public static String getTime(long when, SimpleDateFormat formate) {
        // when is in epoch milliseconds and is rendered in the formatter's time zone, which is the
        // default zone unless a caller changed it.
        return formate.format(new Date(when));
    }

    public static String getTime(long when) {
        return getTime(when, DEFAULT_DATE_FORMAT);
    }

    /**
     * 获取系统当前时间（单位：long）
     *
     * @return
     */
    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    public static String getCurrentTimeInString() {
        return getTime(getCurrentTimeInLong());
    }

    /**
     * 获取系统当前时间 返回规定格式的时间格式 （单位：String）
     *
     * @param formate 时间格式
     * @return
     */
    public static String getCurrentTimeInString(SimpleDateFormat formate) {
        return getTime(getCurrentTimeInLong(), formate);
    }

    public static String formatDate(Date date) {
        if (date == null) {
            return "";
        }
        try {
            // Unlike TimeTools.formatDate, this includes the time, so getToday returns the current
            // date and time.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return date.toString();
        }
    }

    public static Date strToDate(String dateStr) {
        return strToDate(dateStr, null);
    }

    public static boolean dateGreatThan(String d1, String d2) {

        try {
            Date date1 = strToDate(d1);
            Date date2 = strToDate(d2);
            // Date-only strings fail the yyyy-MM-dd HH:mm:ss default, so strToDate returns null.
            // The exception that follows is caught and gives false.
            return (date1.getTime() > date2.getTime());
        } catch (Exception e) {
            return false;
        }

    }

    public static Date strToDate(String dateStr, String formater) {
        if (dateStr != null) {
            if (formater == null) {
                // Defaults to a full timestamp, while TimeTools.strToDate defaults to a date only.
                formater = "yyyy-MM-dd HH:mm:ss";
            }
            SimpleDateFormat formatter = new SimpleDateFormat(formater);
            try {
                return formatter.parse(dateStr);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    public static String strToDateFormat(String dateStr) {
        return strToDateFormat(dateStr, null);
    }

    public static String strToDateFormat(String dateStr, String formater) {
        if (formater == null) {
            formater = "yyyy-MM-dd";
        }
        if (dateStr != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(formater);
            try {
                // Reformatting with the parse pattern normalizes the text, such as padding
                // single-digit fields. Failure returns the input unchanged.
                return sdf.format(sdf.parse(dateStr));
            } catch (Exception e) {
                e.printStackTrace();
                return dateStr;
            }
        }
        return "";
    }

    public static String changeDateFormat(String dateStr, String formater) {
        // Up to 12 characters after trimming is read as a date only, and longer text as date and
        // time. Null input fails on trim.
        if (dateStr.trim().length() <= 12) {
            return changeDateFormat(dateStr, formater, "yyyy-MM-dd");
        } else {
            return changeDateFormat(dateStr, formater, "yyyy-MM-dd HH:mm:ss");
        }
    }

    public static String changeDateFormat(String dateStr, String fFormat, String oFormat) {
        if (oFormat == null) {
            return changeDateFormat(dateStr, fFormat);
        }
        if (fFormat == null) {
            fFormat = "yyyy-MM-dd";
        }
        if (dateStr != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(oFormat);
            try {
                Date date = sdf.parse(dateStr);
                // The same formatter parses with oFormat and then applyPattern switches it to
                // fFormat. A null oFormat defers to the length-based choice.
                sdf.applyPattern(fFormat);
                return sdf.format(date);
            } catch (Exception e) {
                e.printStackTrace();
                return dateStr;
            }
        }
        return "";
    }

    public static String formatTimestamp(Date date) {
        if (date == null) {
            return "";
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return date.toString();
        }
    }

    public static String getToday() {
        return formatDate(new Date());
    }
}
