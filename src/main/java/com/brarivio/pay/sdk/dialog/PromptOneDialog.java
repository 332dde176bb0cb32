/*
 * Builds a one-button prompt dialog through createDialog, which also widens the window and bolds
 * the title. The setters then find the OK button or the message view on this instance and change
 * its text or click handling. close() hands dismissal to the UI thread of the Activity the dialog
 * was created with.
 */
package com.brarivio.pay.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.utils.StringUtils;

/**
 * Single-button prompt. The setters act on this dialog, which createDialog must have built.
 */
public class PromptOneDialog extends Dialog {

	private Context mContext;

	public PromptOneDialog(Context context) {
		super(context);
		mContext = context;
	}

	public PromptOneDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	/**
	 * 为"确定"按钮添加默认监听器，用于关闭dialog
	 */
	public void setOK() {
		Button btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setOkText(String okText) {
		Button btn_ok = (Button) findViewById(R.id.btn_ok);
		// Unlike setOKOnclick(String, ...), this sets the text even when it is null or empty.
		btn_ok.setText(okText);
	}

	/**
	 * 为"确定"按钮设置点击监听
	 */
	public void setOKOnclick(View.OnClickListener okOnclick) {
		Button btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(okOnclick);
	}

	public void setOKOnclick(String okText, View.OnClickListener okOnclick) {
		Button btn_ok = (Button) findViewById(R.id.btn_ok);
		if (StringUtils.isNotEmpty(okText)) {
			btn_ok.setText(okText);
		}
		btn_ok.setOnClickListener(okOnclick);
	}

	public void setMessage(String message) {
		TextView tv_msg = (TextView) findViewById(R.id.tv_msg);
		if (null != tv_msg) {
			tv_msg.setText(message);
		}
	}

	public static PromptOneDialog createDialog(Context mContext) {
		PromptOneDialog promptOne = new PromptOneDialog(mContext,
				R.style.LoadingProgressDialog);
		promptOne.setContentView(R.layout.bfbpay_prompt_one_dialog);

		WindowManager.LayoutParams lp = promptOne.getWindow().getAttributes();
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		promptOne.getWindow().setAttributes(lp);

		// Fake bold thickens the drawn title through its paint. The layout must contain tv_title,
		// or the lookup returns null and this line throws.
		TextPaint tp = ((TextView) promptOne.findViewById(R.id.tv_title))
				.getPaint();
		tp.setFakeBoldText(true);
		return promptOne;
	}

	//关闭dialog
	public void close(){
		// mContext must be an Activity, or the cast throws ClassCastException. A finishing
		// Activity is skipped, and the posted task checks isShowing again so an already closed
		// dialog is left alone. runOnUiThread lets close() be called from any thread.
		if(!((Activity)mContext).isFinishing()){
			((Activity)mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(PromptOneDialog.this.isShowing()){
						PromptOneDialog.this.dismiss();
					}
				}
			});
		}
	}
}
