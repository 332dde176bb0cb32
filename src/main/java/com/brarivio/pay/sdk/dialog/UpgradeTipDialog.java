/*
 * Upgrade tip dialog with a title, an HTML message and two buttons, all laid out once in the
 * constructor through initView. initView fills the message from a format string with the service
 * phone number and makes Cancel dismiss the dialog, so callers only need setOK. setMessage and
 * setTitle can replace the defaults later.
 */
package com.brarivio.pay.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.view.UnClickedLittleButton;

public class UpgradeTipDialog extends Dialog {

	private Button btn_cancel;
	private UnClickedLittleButton btn_ok;
	public UpgradeTipDialog(Context context) {
		this(context, R.style.LoadingProgressDialog);
	}

	/**
	 * mContext must be assigned before initView, which inflates the layout with it.
	 */
	public UpgradeTipDialog(Context mContext, int theme) {
		super(mContext, theme);
		this.mContext = mContext;
		initView();
	}
	
	/**
	 * 为"确定"按钮设置点击监听
	 */
	public void setOK(View.OnClickListener okOnclick) {
		btn_ok.setOnClickListener(okOnclick);
	}

	/**
	 * 为“取消”按钮添加默认点击监听器，用于dismiss dialog
	 */
	public void setCancel() {
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				UpgradeTipDialog.this.dismiss();
			}
		});
	}

	public void setMessage(CharSequence message) {
		if (null != mMessage) {
			mMessage.setText(message);
		}
	}

	public void setTitle(String title) {
		if (null != mTitle) {
			mTitle.setText(title);
		}
	}
	@Override
	public void setTitle(int titleId) {
		setTitle(mContext.getResources().getString(titleId));
		mTitle.setVisibility(View.VISIBLE);
	}
	private Context mContext;
	private TextView mMessage;
	private TextView mTitle;
	public void initView(){
		View upgradeTipDialog = LayoutInflater.from(mContext).inflate(R.layout.upgrade_level_tip_dialog,null);
		mTitle = (TextView) upgradeTipDialog.findViewById(R.id.tv_title);
		mMessage = (TextView) upgradeTipDialog.findViewById(R.id.tv_up_tip);
		// The service phone string fills the format's placeholder, and the result is parsed as
		// HTML into styled text.
		mMessage
		.setText(Html.fromHtml(String.format(
				mContext.getString(R.string.UPGRADE_TIP_).toString(),
				mContext.getString(R.string.service_phone))));
		btn_cancel = (Button) upgradeTipDialog.findViewById(R.id.btn_cancel);
		btn_ok = (UnClickedLittleButton) upgradeTipDialog.findViewById(R.id.btn_ok);
		setContentView(upgradeTipDialog);
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		getWindow().getWindowManager().getDefaultDisplay();
		lp.width = LayoutParams.WRAP_CONTENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		getWindow().setAttributes(lp);
		// Makes Cancel dismiss by default; a later setCancel() call only installs the same handler
		// again.
		setCancel();
	}

}
