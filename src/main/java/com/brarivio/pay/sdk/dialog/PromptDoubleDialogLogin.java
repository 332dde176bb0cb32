/*
 * Builds a two-button prompt dialog (title, message, OK and Cancel) from a layout and lets callers
 * set the texts and click handlers. createDialog stores each new instance in a static field, and
 * every setter finds its views through that field rather than through the instance it is called
 * on. The setters therefore act on the dialog built by the most recent createDialog call. Calling
 * a setter before any createDialog call throws a NullPointerException.
 */
package com.brarivio.pay.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.app.BangfubaoApplication;
import com.brarivio.pay.sdk.utils.StringUtils;

public class PromptDoubleDialogLogin extends Dialog {

	/**
	 * Shared by all instances and overwritten on each createDialog call.
	 */
	private static PromptDoubleDialogLogin promptDouble;

	private Context mContext;

	public PromptDoubleDialogLogin(Context mContext) {
		super(mContext);
		this.mContext = mContext;
	}

	public PromptDoubleDialogLogin(Context mContext, int theme) {
		super(mContext, theme);
	}

	/**
	 * 为"确定"按钮设置点击监听
	 */
	public void setOK(View.OnClickListener okOnclick) {
		Button btn_ok = (Button) promptDouble.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(okOnclick);
	}

	public void setOK(String okText, View.OnClickListener okOnclick) {
		Button btn_ok = (Button) promptDouble.findViewById(R.id.btn_ok);
		if (StringUtils.isNotEmpty(okText)) {
			btn_ok.setText(okText);
		}
		btn_ok.setOnClickListener(okOnclick);
	}

	/**
	 * 为“取消”按钮添加默认点击监听器，用于dismiss dialog
	 */
	public void setCancel() {
		// Replaces any earlier cancel label with the standard cancel string taken from the
		// application context.
		Button btn_cancel = (Button) promptDouble.findViewById(R.id.btn_cancel);
    	btn_cancel.setText(BangfubaoApplication.getContext().getString(
				R.string.cancel));
    	btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				PromptDoubleDialogLogin.this.dismiss();
			}
		});
	}

	/**
	 * 为"取消"按钮设置点击监听，由具体业务实现
	 */
	public void setCancel(View.OnClickListener cancelOnclick) {
		Button btn_cancel = (Button) promptDouble
				.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(cancelOnclick);
	}

	public void setCancel(String cancelText, View.OnClickListener cancelOnclick) {
		Button btn_cancel = (Button) promptDouble
				.findViewById(R.id.btn_cancel);
		// When StringUtils.isNotEmpty rejects the text, the current label stays, but the listener
		// is set either way.
		if (StringUtils.isNotEmpty(cancelText)) {
			btn_cancel.setText(cancelText);
		}
		btn_cancel.setOnClickListener(cancelOnclick);
	}

	public void setMessage(String message) {
		TextView tv_msg = (TextView) promptDouble.findViewById(R.id.tv_msg);
		// Does nothing when the layout has no tv_msg view.
		if (null != tv_msg) {
			tv_msg.setText(message);
		}
	}

	public void setMessage(Spanned message) {
		TextView tv_msg = (TextView) promptDouble.findViewById(R.id.tv_msg);
		if (null != tv_msg) {
			tv_msg.setText(message);
		}
	}

	public void setTitle(String title) {
		TextView tv_title = (TextView) promptDouble.findViewById(R.id.tv_title);
		if (null != tv_title) {
			tv_title.setText(title);
		}
	}

	/**
	 * Applies the LoadingProgressDialog style, stretches the window to full width with content
	 * height, centres it, and records the instance statically before returning it.
	 */
	public static PromptDoubleDialogLogin createDialog(Context mContext) {
		promptDouble = new PromptDoubleDialogLogin(mContext,
				R.style.LoadingProgressDialog);
		promptDouble.setContentView(R.layout.prompt_double_dialog);
		WindowManager.LayoutParams lp = promptDouble.getWindow()
				.getAttributes();
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		promptDouble.getWindow().setAttributes(lp);

		return promptDouble;
	}

}
