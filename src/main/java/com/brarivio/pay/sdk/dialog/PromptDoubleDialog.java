/*
 * Builds a full-width, content-height confirm dialog through the static createDialog, then lets
 * callers fill its title and message and wire its two buttons. Every setter finds its view on the
 * dialog at call time, so the layout must already be set; text views are null-checked but the
 * buttons are not. Cancel has no listener until a setCancel variant is called.
 */
package com.brarivio.pay.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.app.BangfubaoApplication;
import com.brarivio.pay.sdk.utils.StringUtils;

/**
 * Every setter acts on this dialog, which createDialog must have built.
 */
public class PromptDoubleDialog extends Dialog {

    private Context mContext;

    public PromptDoubleDialog(Context context) {
        super( context );
        this.mContext = context;
    }

    public PromptDoubleDialog(Context context, int theme) {
        super( context, theme );
    }

    /**
     * Sets only the listener and leaves the button label from the layout.
     */
    public void setOK(android.view.View.OnClickListener onClickls) {
        ((Button) findViewById( R.id.btn_ok )).setOnClickListener( onClickls );
    }

    public void setOK(String btnText, android.view.View.OnClickListener onClickls) {
        Button btn = (Button) findViewById( R.id.btn_ok );
        if (StringUtils.isNotEmpty( btnText )) {
            btn.setText( btnText );
        }
        btn.setOnClickListener( onClickls );
    }

    /**
     * Sets the label from the application-wide cancel string and makes the button just dismiss the
     * dialog.
     */
    public void setCancel() {
        Button btn = (Button) findViewById( R.id.btn_cancel );
        btn.setText( BangfubaoApplication.getContext().getString( R.string.cancel ) );
        btn.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }

        } );
    }

    /**
     * The given listener replaces any earlier one, including the dismiss set by setCancel(), and
     * must dismiss the dialog itself if that is wanted.
     */
    public void setCancel(android.view.View.OnClickListener onClickls) {
        ((Button) findViewById( R.id.btn_cancel )).setOnClickListener( onClickls );
    }

    public void setCancel(String btnText, android.view.View.OnClickListener onClickls) {
        Button btn = (Button) findViewById( R.id.btn_cancel );
        // Null or empty text, as StringUtils.isNotEmpty decides, keeps the current label.
        if (StringUtils.isNotEmpty( btnText )) {
            btn.setText( btnText );
        }
        btn.setOnClickListener( onClickls );
    }

    public void setMessage(String message) {
        TextView messageText = (TextView) findViewById( R.id.tv_msg );
        if (messageText != null) {
            messageText.setText( message );
        }
    }

    /**
     * Spanned text keeps its styling spans, which the String overload cannot carry.
     */
    public void setMessage(Spanned Spanmsg) {
        TextView messageText = (TextView) findViewById( R.id.tv_msg );
        if (messageText != null) {
            messageText.setText( Spanmsg );
        }
    }

    public void setTitle(String title) {
        TextView iv_title = (TextView) findViewById( R.id.tv_title );
        if (iv_title != null) {
            iv_title.setText( title );
        }
    }

    /**
     * Each call builds a new dialog; no reference to it is kept here.
     */
    public static PromptDoubleDialog createDialog(Context context) {
        PromptDoubleDialog promptDouble = new PromptDoubleDialog( context, R.style.LoadingProgressDialog );
        promptDouble.setContentView( R.layout.bfbpay_prompt_double_dialog );
        WindowManager.LayoutParams a = promptDouble.getWindow().getAttributes();
        // Full width, unlike the content-sized PhoneVerfyDialog, with the height following the
        // content and the window centred.
        a.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        a.height = WindowManager.LayoutParams.WRAP_CONTENT;
        a.gravity = Gravity.CENTER;
        promptDouble.getWindow().setAttributes( a );
        return promptDouble;
    }

}
