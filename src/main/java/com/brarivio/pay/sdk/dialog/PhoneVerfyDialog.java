/*
 * Builds a centred, content-sized dialog through the static createDialog from a layout with a
 * title, name, ID card, phone number field and two buttons. The setters look their views up on the
 * dialog at each call, while the phone field is found once and kept. Text setters skip a view the
 * layout lacks, and the button setters keep the layout's label when given no text.
 */
package com.brarivio.pay.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.utils.StringUtils;

/**
 * Every instance method acts on this dialog's views, so only a dialog built by createDialog can
 * use them.
 */
public class PhoneVerfyDialog extends Dialog {

    private Context mContext;

    /**
     * Sets no content view, so the phone field stays null and view lookups find nothing until
     * content is set.
     */
    public PhoneVerfyDialog(Context context) {
        super( context );
        this.mContext = context;
    }

    public PhoneVerfyDialog(Context context, int theme) {
        super( context, theme );
    }

    public void setTitle(String title) {
        TextView iv_title = findViewById( R.id.tv_title );
        if (iv_title != null) {
            iv_title.setText( title );
        }
    }

    public void setOK(String btnText, android.view.View.OnClickListener onClickls) {
        // Unlike the text setters, the button lookups are not null-checked, so the layout must
        // contain btn_ok and btn_cancel.
        Button btn = (Button) findViewById( R.id.btn_ok );
        // A null or empty btnText, as StringUtils.isNotEmpty judges it, keeps the label from the
        // layout and only sets the listener.
        if (StringUtils.isNotEmpty( btnText )) {
            btn.setText( btnText );
        }
        btn.setOnClickListener( onClickls );
    }

    public void setCancel(String btnText, android.view.View.OnClickListener onClickls) {
        Button btn = (Button) findViewById( R.id.btn_cancel );
        if (StringUtils.isNotEmpty( btnText )) {
            btn.setText( btnText );
        }
        btn.setOnClickListener( onClickls );
    }

    public void setName(Spanned name) {
        TextView tv_name = (TextView) findViewById( R.id.tv_name );
        if (tv_name != null) {
            tv_name.setText( name );
        }
    }

    public void setName(String name) {
        TextView tv_name = (TextView) findViewById( R.id.tv_name );
        if (tv_name != null) {
            tv_name.setText( name );
        }
    }

    /**
     * Set by createDialog.
     */
    private EditText edt_phoneNo;

    public String getPhoneNo() {
        // Concatenating with an empty string turns the Editable into a String.
        String phoneNo = edt_phoneNo.getText() + "";
        return phoneNo;
    }

    public void setPhoneNo(String text) {
        edt_phoneNo.setText( text );
    }

    /**
     * Same effect as setPhoneNo with an empty string.
     */
    public void clearNo() {
        edt_phoneNo.setText( "" );
    }

    public void setIDCard(Spanned ID) {
        TextView tv_ID = (TextView) findViewById( R.id.tv_idCard );
        if (tv_ID != null) {
            tv_ID.setText( ID );
        }
    }

    public void setIDCard(String ID) {
        TextView tv_ID = (TextView) findViewById( R.id.tv_idCard );
        if (tv_ID != null) {
            tv_ID.setText( ID );
        }
    }

    /**
     * Each call builds a new dialog; no reference to it is kept here.
     */
    public static PhoneVerfyDialog createDialog(Context context) {
        PhoneVerfyDialog promptDouble = new PhoneVerfyDialog( context, R.style.LoadingProgressDialog );
        promptDouble.setContentView( R.layout.phone_verfy_dialog );
        WindowManager.LayoutParams a = promptDouble.getWindow().getAttributes();
        a.width = WindowManager.LayoutParams.WRAP_CONTENT;
        a.height = WindowManager.LayoutParams.WRAP_CONTENT;
        a.gravity = Gravity.CENTER;
        promptDouble.getWindow().setAttributes( a );
        // Found only after setContentView attaches the layout, because the lookup goes through the
        // dialog.
        promptDouble.edt_phoneNo = (EditText) promptDouble.findViewById( R.id.edt_phoneNo );
        return promptDouble;
    }

}
