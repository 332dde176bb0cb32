/*
 * Shows three payment-choice buttons in a centred dialog. The constructor inflates the layout and
 * keeps the buttons, so setButton can attach one listener per button at any time after
 * construction. The dialog sets no click handlers of its own, not even for dismissal.
 */
package com.brarivio.pay.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;

import com.brarivio.pay.sdk.R;

/**
 * 选择支付方式对话框
 *
 */
public class SelectPaymentMethodDialog extends Dialog {
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 第一种支付方式
     */
    private Button btn_ok1;
    /**
     * 第二种支付方式
     */
    private Button btn_ok2;
    /**
     * 第三种支付方式
     */
    private Button btn_ok3;

    public SelectPaymentMethodDialog(Context mContext) {
        super(mContext, R.style.LoadingProgressDialog);
        this.mContext = mContext;
        initView();
    }

    /**
     * 初始化对话框
     */
    public void initView() {
        // Inflated without a parent, so the root's layout parameters from the XML are not applied;
        // the window attributes below set the size instead.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_payment_method, null);
        btn_ok1 = (Button) view.findViewById(R.id.btn_ok1);
        btn_ok2 = (Button) view.findViewById(R.id.btn_ok2);
        btn_ok3 = (Button) view.findViewById(R.id.btn_ok3);
        // 设置对话框的内容
        setContentView(view);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Width is 90% of the display width, truncated; a 1080-pixel display gives 972.
        lp.width = (int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.9);
        lp.height = LayoutParams.WRAP_CONTENT;
        // 设置弹出dialog的位置，居中
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    public void setButton(View.OnClickListener onClick1, View.OnClickListener onClick2,
            View.OnClickListener onClick3) {
        // Each listener goes to the button in the same position, and passing null clears that
        // button's listener.
        btn_ok1.setOnClickListener(onClick1);
        btn_ok2.setOnClickListener(onClick2);
        btn_ok3.setOnClickListener(onClick3);
    }
}
