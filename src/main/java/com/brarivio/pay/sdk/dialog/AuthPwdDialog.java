/*
 * Presents a password prompt that covers the screen, using a PassGuardEdit field that
 * EncryptPwdBfb.initPlug prepares while initView runs from the constructor. Callers set the title,
 * an optional message and hints, attach OK and cancel listeners, and read the field back through
 * getEditPass; neither button has a listener until a caller sets one.
 */
package com.brarivio.pay.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.app.BangfubaoApplication;
import com.brarivio.pay.sdk.encrypt.EncryptPwdBfb;
import com.brarivio.pay.sdk.utils.StringUtils;

public class AuthPwdDialog extends Dialog {

    private Context mContext;

    private TextView tv_title;
    private TextView tv_msg;

    private Button btn_ok;

    private Button btn_cancel;
    private PassGuardEdit pay_password;//	密码输入

    public AuthPwdDialog(Context context) {
        this(context, R.style.LoadingProgressDialog);
    }

    public AuthPwdDialog(Context context, int theme) {
        super( context, theme );
        this.mContext = context;
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    }

    protected void initView() {
        View view = LayoutInflater.from( mContext ).inflate( R.layout.dialog_auth_pwd, null );
        tv_title = view.findViewById( R.id.tv_title );
        tv_msg = view.findViewById( R.id.tv_msg );
        btn_ok = (Button) view.findViewById( R.id.btn_ok );
        btn_cancel = (Button) view.findViewById( R.id.btn_cancel );
        pay_password = (PassGuardEdit) view.findViewById( R.id.pay_password );
        EncryptPwdBfb.initPlug( pay_password );
        initEditPass();
        setContentView( view );
        WindowManager.LayoutParams a = this.getWindow().getAttributes();
        Display d = this.getWindow().getWindowManager().getDefaultDisplay();
        // Width is the full display width in pixels and height fills the parent, with no offset,
        // so the dialog covers the screen.
        a.width = d.getWidth();
        a.height = WindowManager.LayoutParams.MATCH_PARENT;
        a.x = 0;
        a.y = 0;
        getWindow().setAttributes( a );
    }

    public void setTitle(String title) {
        if (tv_title != null) {
            tv_title.setText( title );
        }
    }

    public void setTextMsg(String msg) {
        // A null or empty message, as StringUtils.isEmpty judges it, leaves the message view's
        // visibility and text as they were.
        if (!StringUtils.isEmpty( msg )) {
            tv_msg.setVisibility( View.VISIBLE );
            tv_msg.setText( msg );
        }
    }

    public void setOK(android.view.View.OnClickListener onClickls) {
        btn_ok.setOnClickListener( onClickls );
    }

    public void setCancel(android.view.View.OnClickListener onClickls) {
        // The label comes from the application-wide context in BangfubaoApplication rather than
        // the dialog's own context.
        btn_cancel.setText( BangfubaoApplication.getContext().getString( R.string.cancel ) );
        btn_cancel.setOnClickListener( onClickls );
    }

    /**
     * Callers read the entered password from the returned field; the dialog itself never reads it.
     */
    public PassGuardEdit getEditPass() {
        return pay_password;
    }

    public void setPGEHint(String PasswordTip) {
        pay_password.setHint( PasswordTip );
    }

    public void initEditPass() {
    }

    /**
     * Sets the same hint that setPGEHint sets.
     */
    public void setPwdEditViewHint(String msg) {
        pay_password.setHint( msg );
    }

}
