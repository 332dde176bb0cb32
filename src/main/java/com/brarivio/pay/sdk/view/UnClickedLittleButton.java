/*
 * A button that drops repeated clicks. Its click listener accepts a click only when two seconds
 * have passed since the last accepted one, then makes the button unclickable, starts a TimeCount
 * that makes it clickable again when it finishes, and hands the view to the callback. isFastClick
 * is a separate three-second check shared by all callers.
 */
package com.brarivio.pay.sdk.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class UnClickedLittleButton extends Button {


    /**
     * 暴露给用户的的点击接口
     */
    public interface UnClickedLittleButtonInterface {
        /**
         * 点击有效时回调
         *
         * @param view 被点击的按钮
         */
        void onClickEnable(View view);
    }

    /**
     * 继承CountDownTimer 防止用户多次点击
     */
    public static class TimeCount extends CountDownTimer {
        protected UnClickedLittleButton mBtnCode;


        public void setmBtnCode(UnClickedLittleButton mBtnCode) {
            this.mBtnCode = mBtnCode;
        }

        /**
         * The button becomes clickable again only in onFinish, so millisInFuture sets how long it
         * stays locked; the tick interval has no effect because onTick is empty.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // mBtnCode must be set through setmBtnCode before the timer ends; the button's
            // constructor does this.
            mBtnCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }


    private final String TAG = UnClickedLittleButton.class.getSimpleName();


    // 上一次点击时间（单位：ms）
    private static long lastClickTime;
    // 两次有效点击之间的间隔时间（单位：ms）
    private final int INTERVAL_TIME = 2000;
    // 第一次点击时间（单位：ms）
    private long firstClickedTime;
    // 点击后恢复可点击状态的计时器
    private TimeCount timeCount = new TimeCount(INTERVAL_TIME, 1000);

    public UnClickedLittleButtonInterface getCallback() {
        return callback;
    }

    public void setCallback(UnClickedLittleButtonInterface callback) {
        this.callback = callback;
    }

    public UnClickedLittleButtonInterface callback;


    public UnClickedLittleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        timeCount.setmBtnCode(this);
        onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentMilliSeconds = System.currentTimeMillis();
                // firstClickedTime starts at 0, so the first click passes. With a click accepted
                // at 10000 ms, one at 11500 ms is ignored and one at 12000 ms is accepted.
                if (currentMilliSeconds - firstClickedTime >= INTERVAL_TIME) {
                    timeCount.start();
                    firstClickedTime = currentMilliSeconds;
                    setClickable(false);
                    // callback must be set before the first accepted click, as it is called
                    // without a null check.
                    callback.onClickEnable(v);
                }
            }
        };
    }

    public OnClickListener onClickListener;

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    // 根据两次点击按钮的时间间隔判断是否重复点击
    public synchronized static boolean isFastClick() {
        long intervalTime = 3 * 1000;
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime < intervalTime) {
            return true;
        }
        // The time is stored only when a click is let through, so fast calls do not push the
        // window forward: calls at T, T+2000 and T+3000 ms return false, true, false.
        lastClickTime = currentTimeMillis;
        return false;
    }
}
