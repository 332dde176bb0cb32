package com.brarivio.pay.sdk.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式转换工具类
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {

    /**
     * 当前时间，格式 yyyy-MM-dd HH:mm:ss
     */
    public static String getToday() {
        return formatDatePattern(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 刷新时间等显示用，格式 yyyy-MM-dd HH:mm
     */
    public static String formatDate(Date date) {
        return formatDatePattern(date, "yyyy-MM-dd HH:mm");
    }

    /**
     * 按指定格式输出日期
     */
    public static String formatDatePattern(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 把 oldPattern 格式的日期字符串转换成 newPattern 格式。例如
     * changeDateFormat("20240305123000", "yyyy-MM", "yyyyMMddHHmmss") 得到 "2024-03"。
     * 空串或解析不了的字符串原样返回。
     *
     * @param date       日期字符串
     * @param newPattern 目标格式
     * @param oldPattern 原格式
     */
    public static String changeDateFormat(String date, String newPattern, String oldPattern) {
        if (date == null || date.length() == 0) {
            return date;
        }
        try {
            Date d = new SimpleDateFormat(oldPattern).parse(date);
            return new SimpleDateFormat(newPattern).format(d);
        } catch (ParseException e) {
            DebugUtil.e("DateUtils", "日期格式错误: " + date);
            return date;
        }
    }
}
