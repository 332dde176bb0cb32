/*
 * Shows one of three level panels in a content-sized dialog pinned near the top-right of the
 * screen, with a cancel button that dismisses it and an OK button whose action the caller
 * supplies. Both constructors end in initView, which inflates the layout, picks the panel from the
 * level string and positions the window, so the setters can be used as soon as the object exists.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.utils.ViewUtil;
import com.brarivio.pay.sdk.view.UnClickedLittleButton;

public class AccountLevelDialog extends Dialog {

	private LinearLayout ly_low;
	private LinearLayout ly_mid;
	private LinearLayout ly_hig;
	private Context mContext;
	private Button btn_cancel;
	private UnClickedLittleButton btn_ok;
	/**
	 * The constructors always overwrite this default with the level they are given, so it never
	 * reaches initView.
	 */
	private String mLevel = "low";
	private TextView mTitle, mMessage;

	public AccountLevelDialog(Context context, String level) {
		this( context, R.style.LoadingProgressDialog, level );
	}

	public AccountLevelDialog(Context context, int theme, String level) {
		super( context, theme );
		this.mLevel = level;
		this.mContext = context;
		initView();
	}

	public void setOK(android.view.View.OnClickListener onClickls) {
		btn_ok.setOnClickListener( onClickls );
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
	 * Resolves the string resource through the construction context and hands the text to
	 * setTitle(String).
	 */
	public void setTitle(int title) {
		setTitle( mContext.getResources().getString( title ) );
	}

	public void initView() {
		View view = LayoutInflater.from( mContext ).inflate( R.layout.account_level_dialog, null );
		ly_low = (LinearLayout) view.findViewById( R.id.low_level_dialog );
		ly_mid = (LinearLayout) view.findViewById( R.id.middle_level_dialog );
		ly_hig = (LinearLayout) view.findViewById( R.id.high_level_dialog );
		mTitle = (TextView) view.findViewById( R.id.tv_title );
		mMessage = (TextView) view.findViewById( R.id.tv_msg );
		btn_cancel = (Button) view.findViewById( R.id.btn_cancel );
		btn_ok = (UnClickedLittleButton) view.findViewById( R.id.btn_ok );
		setContentView( view );
		// Only "2" and "3" are matched; any other value, including null or "1", falls through to
		// the low panel, so exactly one panel is visible.
		if ("2".equals( mLevel )) {
			ly_low.setVisibility( View.GONE );
			ly_mid.setVisibility( View.VISIBLE );
			ly_hig.setVisibility( View.GONE );
		} else if ("3".equals( mLevel )) {
			ly_low.setVisibility( View.GONE );
			ly_mid.setVisibility( View.GONE );
			ly_hig.setVisibility( View.VISIBLE );
		} else {
			ly_low.setVisibility( View.VISIBLE );
			ly_mid.setVisibility( View.GONE );
			ly_hig.setVisibility( View.GONE );
		}
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		Display d = this.getWindow().getWindowManager().getDefaultDisplay();

		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// With TOP and RIGHT gravity, x counts in from the right edge and y down from the top
		// edge.
		lp.gravity = Gravity.TOP | Gravity.RIGHT;
		lp.x = lp.width + ViewUtil.dip2px( mContext, 15 );
		// The top sits a quarter of the display height down plus 15dp converted by
		// ViewUtil.dip2px; on a 1600-pixel-tall display that is 400 pixels plus the converted
		// offset.
		lp.y = d.getHeight() / 4 + ViewUtil.dip2px( mContext, 15 );
		getWindow().setAttributes( lp );
		// Installed last so that the cancel button dismisses the dialog by default.
		setCancel();
	}
}
