/*
 * A push button for requesting an SMS code whose label, background and text colour switch between
 * a ready look and a countdown look. The constructor applies the ready look and builds a touch
 * listener that shows the pressed look on press and the plain disabled look on release. Callers
 * drive the countdown through setUnClick with the remaining milliseconds and return to ready with
 * setCanClick.
 */
package com.brarivio.pay.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.brarivio.pay.sdk.R;

import java.math.BigDecimal;

public class SmsCodeButton extends Button {

    /**
     * Starts at 1, so the ready state set by the constructor shows the first-request label and
     * bumps this to 2; every later setCanClick shows the retry label.
     */
    private int sentCount = 1;

    public SmsCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setCanClick();
        mOnTouchListener = new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        setClicked();
                        break;
                    case MotionEvent.ACTION_UP:
                        setUnClick();
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the button's normal click
                // handling still runs.
                return false;
            }
        };
    }


    private OnTouchListener mOnTouchListener;

    public OnTouchListener getmOnTouchListener() {
        return mOnTouchListener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        super.setOnTouchListener(l);
        // Storing the registered listener makes getmOnTouchListener return whatever was set last,
        // replacing the one built in the constructor.
        mOnTouchListener = l;
    }

    public void setCanClick() {
        setClickable(true);

        setBackgroundResource(R.drawable.bfbpay_shape_white);
        if (sentCount > 1) {
            setText("重新获取验证码");
        } else if (sentCount == 1) {
            setText("获取验证码");
            sentCount++;
        }
        setTextColor(getResources().getColor(R.color.btn_text_normal));

    }

    public void setClicked() {
        if (isClickable()) {
            setText("重新获取验证码");
            setTextColor(getResources().getColor(R.color.color_white));
        }
    }

    public void setUnClick(long millisUntilFinished) {
        setClickable(false);
        // Rounds the remaining time half-up to whole seconds: 59500 ms gives 60, 1400 ms gives 1.
        BigDecimal mSeconds = new BigDecimal(millisUntilFinished).multiply(new BigDecimal(0.001)).
                setScale(0, BigDecimal.ROUND_HALF_UP);

        setText(mSeconds.toString() + getResources().getString(R.string.BTN_SMS_CODE_UNENABLE));
        setBackgroundResource(R.drawable.bfbpay_shape_btn_unclick);
        setTextColor(getResources().getColor(R.color.btn_unable_text));
    }

    public void setUnClick() {
        setText(R.string.BTN_SMS_CODE);
        setBackgroundResource(R.drawable.bfbpay_shape_btn_unclick);
        setTextColor(getResources().getColor(R.color.btn_unable_text));
    }

}
