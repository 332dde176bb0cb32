/*
 * Shows a full-screen popup for confirming a payment with a PassGuard password field, an amount, a
 * message and a tappable payment-type line. The context constructors build everything in initView;
 * the view-based constructor does not. The setPayWith methods and setPaySelectTip record the
 * payment type and update the type line together, and a text watcher keeps the confirm button
 * enabled only while the password field holds text.
 */
package com.brarivio.pay.sdk.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.encrypt.EncryptPwdBfb;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBindCards;
import com.brarivio.pay.sdk.view.UnClickedLittleButton;

public class PayPassRepayPopWindow extends PopupWindow {

	private Context mContext;

	private TextView mTitle, mMoney, tv_msg, tv_type;
	private UnClickedLittleButton btn_ok;
	private Button btn_cancel;
	public PassGuardEdit pay_password;// 密码输入

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	private String payType;// 支付类型，01绑卡支付，02余额支付，03选择支付方式

	public PayPassRepayPopWindow(Context context) {
		this( context, R.style.LoadingProgressDialog );
	}

	/**
	 * Hands the view and size straight to PopupWindow and never calls initView, so mContext and
	 * every view field stay null.
	 */
	public PayPassRepayPopWindow(View contentView, int width, int height) {
		super( contentView, width, height );
	}

	public void setOKText(String text) {
		btn_ok.setText( text );
	}

	public PassGuardEdit getEdit() {
		return pay_password;
	}

	public PayPassRepayPopWindow(Context context, int theme) {
		super( context, null, theme );
		this.mContext = context;
		initView();
	}

	public void setMoney(String money) {
		if (mMoney != null)
			mMoney.setText( money );
	}

	public void setPayWithBank(ResponseBindCards.Card card) {
		setPayType( "01" );
		if (card != null) {
			// Builds the line as bank name, the left bracket string, the card tail from
			// getTailOfbankN, then the right bracket string; a null card still records type "01"
			// but leaves the line unchanged.
			String des = card.getBANK_NAME() + mContext.getString( R.string.SYMBOL_BRACKET_LEFT_ ) + card.getTailOfbankN()
					+ mContext.getString( R.string.SYMBOL_BRACKET_RIGHT_ );
			tv_type.setText( des );
		}
	}

	/**
	 * 余额支付
	 */
	public void setPayWithBalance() {
		setPayType( "02" );
		if (tv_type != null)
			tv_type.setText( mContext.getString( R.string.TV_CREDIT_BALANCE_PAY ) );
	}

	/**
	 * 选择支付方式
	 */
	public void setPaySelectTip() {
		setPayType( "03" );
		if (tv_type != null)
			tv_type.setText( mContext.getString( R.string.CREDIT_OTHER_WAY ) );
	}

	/**
	 * 设置支付方式的点击监听
	 * 
	 * @param onClickListener
	 */
	public void setPayTypeClick(android.view.View.OnClickListener onClickListener) {
		tv_type.setOnClickListener( onClickListener );
	}

	public void setOK(UnClickedLittleButton.UnClickedLittleButtonInterface onClickls) {
		btn_ok.setCallback( onClickls );
		// After the callback is stored, the button is given back the click listener it reports
		// itself, so clicks go through UnClickedLittleButton's own handler.
		btn_ok.setOnClickListener( btn_ok.getOnClickListener() );
	}

	public void setCancel() {
		btn_cancel.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismiss();
			}

		} );

	}

	public void setMessage(CharSequence message) {
		if (tv_msg != null)
			tv_msg.setText( message );
	}

	public void setTitle(String title) {
		if (mTitle != null)
			mTitle.setText( title );
	}

	public void setTitle(int title) {
		setTitle( mContext.getResources().getString( title ) );
	}

	public void initView() {
		View view = LayoutInflater.from( mContext ).inflate( R.layout.dialog_creditcard_repayment_pwd, null );
		mTitle = (TextView) view.findViewById( R.id.tv_title );
		mMoney = (TextView) view.findViewById( R.id.tv_money );
		tv_msg = (TextView) view.findViewById( R.id.tv_msg );
		tv_type = (TextView) view.findViewById( R.id.tv_type );
		btn_ok = (UnClickedLittleButton) view.findViewById( R.id.btn_confirm );
		btn_cancel = (Button) view.findViewById( R.id.btn_cancel );
		pay_password = (PassGuardEdit) view.findViewById( R.id.pay_password );
		EncryptPwdBfb.initPlug( pay_password );

		// Wired before any text can be typed, so the confirm button's state tracks the field from
		// the first keystroke.
		checkPayPassword();
		setContentView( view );
		// Fills the window in both directions, and focusable lets the password field take keyboard
		// input.
		setWidth( WindowManager.LayoutParams.MATCH_PARENT );
		setHeight( WindowManager.LayoutParams.MATCH_PARENT );
		setFocusable( true );
		setCancel();
		// 防止虚拟软键盘被弹出菜单遮住
		setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE );
	}

	/**
	 * 检查支付密码
	 */
	private void checkPayPassword() {
		pay_password.addTextChangedListener( new TextWatcher() {

			boolean isChange = false;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// isChange guards against re-entry while the button is updated; both branches
				// clear it again, so every later edit is handled.
				if (isChange)
					return;
				isChange = true;
				// Any non-empty text enables confirm; deleting back to an empty field disables it.
				if (s.toString().length() > 0) {
					btn_ok.setEnabled( true );
					isChange = false;

				} else {
					isChange = false;
					btn_ok.setEnabled( false );
				}

			}

		} );
	}

}
