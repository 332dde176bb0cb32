/*
 * View helpers: dp-to-pixel conversion, a ListView height fix for scroll containers, and factories
 * for countdown timers. The timers lock an SMS-code control with setUnClick on each tick and
 * unlock it with setCanClick at the end. They are returned unstarted, so the caller decides when
 * start() runs.
 */
package com.brarivio.pay.sdk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brarivio.pay.sdk.config.Config;
import com.brarivio.pay.sdk.view.SmsCodeButton;
import com.brarivio.pay.sdk.view.SmsCodeView;

/**
 * 视图工具类
 */
public class ViewUtil {

    /** 倒计时刷新间隔：1 秒 */
    private static final long TICK = 1000L;

    /**
     * dp 转 px，四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating, which rounds to the nearest pixel. Example: density 2.75 and
        // 10 dp give 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 设置背景
     */
    @SuppressWarnings("deprecation")
    public static void setBackgroundOfVersion(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * 按所有子项的高度设置 ListView 的高度，使其放在 ScrollView 中时完整显示。
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        // Before layout the list width is 0, so rows are measured without a width limit.
        // Afterwards they are capped at the list's width, so wrapping text gets its real height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            // With no convertView, the adapter builds a fresh view for each row only to measure
            // it.
            View item = adapter.getView(i, null, listView);
            // A freshly built row may carry no LayoutParams, so it gets full width and content
            // height before being measured.
            if (item.getLayoutParams() == null) {
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // An unspecified height lets each row report its full content height.
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: 3 rows of 50 px, a 1 px divider and 8 px padding top and bottom give 150 + 2 +
        // 16 = 168 px. An empty adapter gives just the padding.
        int height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        // Setting the params requests a new layout, so the new height takes effect.
        listView.setLayoutParams(params);
    }

    /**
     * 默认 60 秒的验证码按钮倒计时（未开始，调用 start() 开始）
     */
    public static TimeCount initBtnCode(SmsCodeButton btn) {
        // The length comes from Config.CONFIG_TIME, with a tick every second.
        return new TimeCount(btn, Config.CONFIG_TIME, TICK);
    }

    /**
     * 指定时长（毫秒）的验证码按钮倒计时（未开始，调用 start() 开始）
     */
    public static TimeCount initBtnCodeNew(SmsCodeButton btn, long millisInFuture) {
        return new TimeCount(btn, millisInFuture, TICK);
    }

    /**
     * 指定时长（毫秒）的验证码控件倒计时（未开始，调用 start() 开始）
     */
    public static TimeCountView initSmsCode(SmsCodeView view, long millisInFuture) {
        return new TimeCountView(view, millisInFuture, TICK);
    }

    /**
     * 验证码按钮倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复可点。
     */
    public static class TimeCount extends CountDownTimer {
        private final SmsCodeButton btn;

        public TimeCount(SmsCodeButton btn, long millisInFuture, long countDownInterval) {
            // CountDownTimer delivers its callbacks through a Handler on the constructing thread,
            // which needs a Looper. Building the timer on the main thread lets the callbacks
            // update the button directly.
            super(millisInFuture, countDownInterval);
            this.btn = btn;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Receives the remaining milliseconds once per TICK, from nearly the full length down
            // toward zero.
            btn.setUnClick(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            // Runs once the time is up and makes the button clickable again.
            btn.setCanClick();
        }
    }

    /**
     * 验证码控件倒计时，同 TimeCount
     */
    public static class TimeCountView extends CountDownTimer {
        private final SmsCodeView view;

        public TimeCountView(SmsCodeView view, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.view = view;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Same flow as TimeCount, applied to an SmsCodeView.
            view.setUnClick(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            view.setCanClick();
        }
    }
}
