/*
 * Decodes raw image bytes, and styles an order-result TextView from its status code. The colour
 * (grey, red or green) comes from two fixed code lists, and a dot in the same colour is drawn left
 * of the text.
 */
package com.brarivio.pay.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

/**
 * 图片工具类
 */
public class BitmapUtils {

    /** 处理中、已关闭等状态（与明细列表的灰色分组相同） */
    private static final List<String> STATES_PENDING = Arrays.asList("BD", "P1", "P2", "RF", "RP",
            "S1", "S2", "S5", "S8", "04", "03");
    /** 失败状态（与明细列表的红色分组相同） */
    private static final List<String> STATES_FAILED = Arrays.asList("B6", "BE", "BF", "C3", "C4",
            "D3", "D4", "E1", "F1", "F8", "H3", "H4", "R7", "R8", "R9", "S3", "S4", "S6", "S7",
            "S9", "01");

    /**
     * These colours are parsed once, when the class loads, and every call reuses the same ints.
     */
    private static final int COLOR_PENDING = Color.parseColor("#b8b8b8");
    private static final int COLOR_FAILED = Color.parseColor("#f02214");
    private static final int COLOR_SUCCESS = Color.parseColor("#1aad19");

    /**
     * 字节数组转图片，数据为空或不是图片时返回 null
     */
    public static Bitmap getBitmapFromByteArray(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * 按订单状态码设置结果文字的颜色和左侧状态图标：处理中为灰色，失败为红色，其他（成功）为绿色。
     * 状态码为空时不做改动。
     */
    public static void setIconState(Context context, String state, TextView tv) {
        if (state == null || state.length() == 0) {
            // 没有状态码时保持布局的默认样式
            return;
        }
        int color;
        // Pending is checked first, so a code in both lists would show grey; codes in neither list
        // fall through to green.
        if (STATES_PENDING.contains(state)) {
            color = COLOR_PENDING;
        } else if (STATES_FAILED.contains(state)) {
            color = COLOR_FAILED;
        } else {
            color = COLOR_SUCCESS;
        }
        // This is a 12 dp dot converted to pixels: at density 2.0 it is 24 px, with 12 px of
        // padding before the text.
        int size = (int) (context.getResources().getDisplayMetrics().density * 12);
        GradientDrawable icon = new GradientDrawable();
        icon.setShape(GradientDrawable.OVAL);
        icon.setColor(color);
        icon.setSize(size, size);
        // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the dot
        // would have empty bounds and not appear.
        icon.setBounds(0, 0, size, size);
        tv.setTextColor(color);
        tv.setCompoundDrawables(icon, null, null, null);
        tv.setCompoundDrawablePadding(size / 2);
    }
}
