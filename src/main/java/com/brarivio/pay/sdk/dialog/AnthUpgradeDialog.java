/*
 * Builds a centred confirm dialog with a title, a message and OK and cancel buttons, inflated by
 * initView from the constructor, so its setters work right after construction. Cancel dismisses
 * the dialog unless a caller replaces that with setCancel(listener).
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
import android.widget.TextView;

import com.brarivio.pay.sdk.R;

public class AnthUpgradeDialog extends Dialog {

	private TextView mTitle, mMessage;

	private Button btn_ok;

	private Button btn_cancel;

	private Context mContext;

	public AnthUpgradeDialog(Context context) {
		this( context, R.style.LoadingProgressDialog );
	}

	public AnthUpgradeDialog(Context context, int theme) {
		super( context, theme );
		this.mContext = context;
		initView();
	}

	public void setOK(android.view.View.OnClickListener onClickls) {
		btn_ok.setOnClickListener( onClickls );
	}

	/**
	 * Replaces the default dismiss listener; the given listener must dismiss the dialog itself if
	 * that is wanted.
	 */
	public void setCancel(android.view.View.OnClickListener onClickls) {
		btn_cancel.setOnClickListener( onClickls );
	}

	public void setCancel() {
		btn_cancel.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}

		} );

	}

	public void setMessage(CharSequence message) {
		if (mMessage != null) {
			mMessage.setText( message );
		}
	}

	public void setTitle(String title) {
		if (mTitle != null) {
			mTitle.setText( title );
		}
	}

	/**
	 * Looks the string resource up in the construction context and passes the text to
	 * setTitle(String).
	 */
	public void setTitle(int title) {
		setTitle( mContext.getResources().getString( title ) );
	}

	public void initView() {
		View view = LayoutInflater.from( mContext ).inflate( R.layout.bfbpay_author_upgrade_dialog, null );
		mTitle = (TextView) view.findViewById( R.id.tv_title );
		mMessage = (TextView) view.findViewById( R.id.tv_msg );
		btn_ok = (Button) view.findViewById( R.id.btn_ok );
		btn_cancel = (Button) view.findViewById( R.id.btn_cancel );
		setContentView( view );
		WindowManager.LayoutParams a = this.getWindow().getAttributes();
		Display d = this.getWindow().getWindowManager().getDefaultDisplay();

		// The window takes 90% of the display width, truncated to an int, so a 1080-pixel-wide
		// display gives 972 pixels, while the height follows the content.
		a.width = (int) (d.getWidth() * 0.9);
		a.height = WindowManager.LayoutParams.WRAP_CONTENT;
		a.gravity = Gravity.CENTER;
		getWindow().setAttributes( a );
		setCancel();
	}
}
