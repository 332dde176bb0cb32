/*
 * A compound view that inflates an SMS-code button and a vertical divider into itself and colours
 * both to show whether a code can be requested. Touches on the inner button are handled here: a
 * press tints the divider when the layout is enabled, and a release is passed to the
 * IHandleTouchUp callback. The owner then calls setUnClick with the remaining milliseconds on each
 * countdown step and setCanClick when it ends.
 */
package com.brarivio.pay.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brarivio.pay.sdk.R;

import java.math.BigDecimal;

@SuppressLint("ClickableViewAccessibility")
public class SmsCodeView extends RelativeLayout {

    private Button btn_code;
    private ImageView view_vertical;

    public IHandleTouchUp getiHandleTouchUp() {
        return iHandleTouchUp;
    }

    public void setiHandleTouchUp(IHandleTouchUp iHandleTouchUp) {
        this.iHandleTouchUp = iHandleTouchUp;
    }

    /**
     * Must be set before the first touch is released on the button, since the release handler
     * calls it without a null check.
     */
    private IHandleTouchUp iHandleTouchUp;

    public SmsCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        setCanClick();
    }

    public SmsCodeView(Context context) {
        this(context, null);
    }

    public SmsCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        setCanClick();
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout's views to this RelativeLayout, so
        // the lookups below find them inside it.
        View view = inflater.inflate(R.layout.layout_send_sms, this);
        view_vertical = (ImageView) view.findViewById(R.id.view_vertical);
        btn_code = (Button) view.findViewById(R.id.btn_code);
        btn_code.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        setClicked();
                        break;
                    case MotionEvent.ACTION_UP:
                        iHandleTouchUp.touchUp();
                        break;
                    default:
                        break;
                }

                // Returning true consumes every event, so the button's own click handling does not
                // run and the owner learns of taps only through touchUp.
                return true;
            }
        });
    }

    public void setCanClick() {
        setEnabled(true);

        btn_code.setText(R.string.SEND_SMS_CODE);
        btn_code.setTextColor(getResources().getColor(R.color.cyan_green));

        view_vertical.setBackgroundColor(getResources().getColor(R.color.cyan_green));
        btn_code.setEnabled(true);
    }

    /**
     * Checks this layout's enabled flag rather than the button's, so during a countdown a press
     * leaves the divider grey.
     */
    public void setClicked() {
        if (isEnabled()) {
            view_vertical.setBackgroundColor(getResources().getColor(R.color.cyan_green));
        }
    }

    public void setUnClick(long millisUntilFinished) {
        setEnabled(false);

        // Converts milliseconds to whole seconds rounded half-up, so 4600 ms shows as 5.
        BigDecimal mSeconds = new BigDecimal(millisUntilFinished).multiply(new BigDecimal(0.001)).
                setScale(0, BigDecimal.ROUND_HALF_UP);

        btn_code.setText(mSeconds.toString() + getResources().getString(R.string.BTN_SMS_CODE_UNENABLE));
        btn_code.setTextColor(getResources().getColor(R.color.gray_dddddd));
        view_vertical.setBackgroundColor(getResources().getColor(R.color.gray_dddddd));
        // Android does not call a disabled view's touch listener, so disabling the button here
        // stops touchUp being reported during the countdown.
        btn_code.setEnabled(false);
    }

    public void setUnClick() {
        setEnabled(false);

        btn_code.setText(R.string.SEND_SMS_CODE);
        btn_code.setTextColor(getResources().getColor(R.color.gray_dddddd));
        view_vertical.setBackgroundColor(getResources().getColor(R.color.gray_dddddd));
    }

    public void setTextS() {
        // Swaps only the label for the alternate string; colours and enabled state stay as they
        // were.
        btn_code.setText(R.string.SEND_SMS_CODE_);
    }

    public interface IHandleTouchUp {
        void touchUp();
    }
}
