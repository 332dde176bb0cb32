/*
 * Shows a centred dialog holding a password text field and one confirm button; the caller reads
 * the field through getEdt and supplies the confirm action through setOK.
 */
package com.brarivio.pay.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.brarivio.pay.sdk.R;

/**
 * 本类用于弹出输入支付的弹窗上增加
 */
public final class InputPayPassDialog extends Dialog {
    private EditText editText;     ///用户输入的支付密码
    private Context mContext;
    private Button button;

    public InputPayPassDialog(Context context) {
        super( context, R.style.LoadingProgressDialog );
        this.mContext = context;
        initView();
    }

    /**
     * 获取密码输入框
     * @return
     */
    public EditText getEdt(){
        return editText;
    }

    public void  initView(){
        View view = LayoutInflater.from( mContext ).inflate( R.layout.dialog_paypass, null );
        setContentView( view );
        editText = (EditText) view.findViewById( R.id.edt_inputpaypwd );
        // Searching the dialog rather than the inflated view works only because setContentView has
        // already attached that view.
        button=(Button) findViewById( R.id.btn_ok1 );
        WindowManager.LayoutParams a = this.getWindow().getAttributes();
        Display d = this.getWindow().getWindowManager().getDefaultDisplay();

        // Window width is 90% of the display width, so 720 pixels gives 648, and the height wraps
        // the content.
        a.width = (int) (d.getWidth() * 0.9);
        a.height = WindowManager.LayoutParams.WRAP_CONTENT;
        a.gravity = Gravity.CENTER;
        getWindow().setAttributes( a );
    }

    /**
     * 确认按钮的监听
     * @param onClickls
     */
    public void setOK(android.view.View.OnClickListener onClickls) {
        // Until this is called the confirm button has no listener set here.
        button.setOnClickListener( onClickls );
    }




}
