/*
 * A themed message dialog whose title, three message lines and two buttons all start hidden. Each
 * setter fills one view and makes it visible, so the dialog shows only the parts the caller sets.
 * An optional width setting sizes the window to 85% of the screen.
 */
package com.ab.base.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.base.R;

public class BaseMessageDialog extends Dialog {
	
	private TextView tvTitle, tvMessage, tvMessage2,tvMessage3;
	private Button btn1, btn2;

	/**
	 * isWidth is unboxed, so passing null throws NullPointerException. When it is true, the window
	 * width is 85% of the screen: 1080 px gives 918, and a result under 10 falls back to 200. The
	 * added flags let the dialog show over the lock screen and keep the screen on.
	 */
	public BaseMessageDialog(Activity activity,Boolean isWidth) {
		super(activity, R.style.update_dialog);

		setContentView(R.layout.dialog_alert);
		//dialog会全屏显示（在显示键盘的情况下，baseActivity设置了adjustPan属性，键盘弹起优先弹起键盘，当键盘收起，dialog会全屏显示，故设置dialog宽度）
		//设置isWidth宽度为* 0.85
		if(isWidth) {
			Window window = this.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = (int) (ViewUtils.getScreenWidth(activity) * 0.85);
			if (lp.width < 10)
				lp.width = 200;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
			lp.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
					| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			window.setAttributes(lp);
		}
		tvTitle = (TextView) this.findViewById(R.id.tvUptTitle);
		tvMessage = (TextView) this.findViewById(R.id.tvUptMessage);

		tvMessage2 = (TextView) this.findViewById(R.id.tvUptMessage2);
		tvMessage3 = (TextView) this.findViewById(R.id.tvUptMessage3);
		
		btn1 = (Button) this.findViewById(R.id.btnUptNoUpdate);
		btn2 = (Button) this.findViewById(R.id.btnUptUpdate);

		tvTitle.setVisibility(View.GONE);
		tvMessage.setVisibility(View.GONE);
		tvMessage2.setVisibility(View.GONE);
		tvMessage3.setVisibility(View.GONE);	
		btn1.setVisibility(View.GONE);
		btn2.setVisibility(View.GONE);

	}

	/**
	 * A String argument picks this overload over Dialog.setTitle(CharSequence), so it fills the
	 * layout's title view rather than the window title.
	 */
	public void setTitle(String s) {
		tvTitle.setText(s);
		tvTitle.setVisibility(View.VISIBLE);
	}

	public void setMessage(String s) {
		tvMessage.setText(s);
		tvMessage.setVisibility(View.VISIBLE);
	}

	/**
	 * textSize goes to TextView.setTextSize(float), which treats it as sp. The cast requires
	 * tvMessage's parent in the layout to be a LinearLayout; otherwise it throws
	 * ClassCastException.
	 */
	public void setMessage(String s,float textSize,int gravity) {
		setMessage(s);
		tvMessage.setTextSize(textSize);
		LinearLayout.LayoutParams layoutParams =(LinearLayout.LayoutParams) tvMessage.getLayoutParams();
		layoutParams.gravity=gravity;//此处可以是CENTER、LEFT、RIGHT。
		tvMessage.setLayoutParams(layoutParams);
	}

	public void setMessage2(String s) {
		tvMessage2.setText(s);
		tvMessage2.setVisibility(View.VISIBLE);
	}

	public void setMessage3(String s) {
		tvMessage3.setText(s);
		tvMessage3.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The listener replaces any earlier one, and nothing here dismisses the dialog, so the
	 * listener must call dismiss itself if a click should close it.
	 */
	public void setButton1(String s, android.view.View.OnClickListener listener) {
		btn1.setText(s);
		btn1.setVisibility(View.VISIBLE);
		btn1.setOnClickListener(listener);
	}
	
	public void setButton2(String s, android.view.View.OnClickListener listener) {
		btn2.setText(s);
		btn2.setVisibility(View.VISIBLE);
		btn2.setOnClickListener(listener);
	}
}
