package com.zallero.eva.ui.widget.view.timer;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * 倒计时控件：显示剩余时间 时:分:秒，每秒刷新，到 0 停止
 */
public class CountdownView extends AppCompatTextView {

    private CountDownTimer mTimer;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts counting down from millis, replacing any countdown already running. A value of 0 or
     * less shows 00:00:00 at once.
     */
    public void start(long millis) {
        stop();
        if (millis <= 0) {
            updateShow(0);
            return;
        }
        updateShow(millis);
        mTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateShow(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                updateShow(0);
                mTimer = null;
            }
        };
        mTimer.start();
    }

    /**
     * Stops the countdown; the text keeps the last time shown.
     */
    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Shows the time left as hours:minutes:seconds. Hours are not wrapped at a day, so 26 hours
     * show as 26:00:00.
     */
    private void updateShow(long millis) {
        long totalSeconds = (millis + 999) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}
