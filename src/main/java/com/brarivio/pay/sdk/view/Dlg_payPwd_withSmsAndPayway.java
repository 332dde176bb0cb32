/*
 * Builds a payment-confirmation panel from pay_pass_transfer_dialog that combines a PassGuardEdit
 * password field, an SMS code row and a payment-method line. The SMS flow runs through the hosting
 * BaseActivity. The code button sends a request for the phone number read from shared preferences,
 * a successful send starts the resend countdown, and valitSms checks the typed code before handing
 * it to CheckSmsSuccessListener. The method line stores a payType code ("01" bank card, "02"
 * balance, "03" other way, "04" bind a card) and shows matching text. Callers set mMode before any
 * SMS call, and call setPayTypeClick before setDefaultSelectTip so the tv_type listener can be
 * reattached.
 */
package com.brarivio.pay.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.activity.cards.AuthBindCardActivity;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.config.Config;
import com.brarivio.pay.sdk.encrypt.EncryptPwdBfb;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBase;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBindCards;
import com.brarivio.pay.sdk.http.responsemodel.ResponseSendSms;
import com.brarivio.pay.sdk.utils.SharePreStore;
import com.brarivio.pay.sdk.utils.StringUtils;
import com.brarivio.pay.sdk.utils.ViewUtil;

import java.math.BigDecimal;

/**
 * 
 * @Title:Dlg_payPwd_withSmsAndPayway.java
 * @Package_name:com.brarivio.pay.sdk.view
 * @Description:输入密码的dialog
 *
 */
public class Dlg_payPwd_withSmsAndPayway extends FrameLayout {
	/**
	 * Public, so callers can reach the password field directly; getEdit returns the same object.
	 */
	public PassGuardEdit pay_password;
	/** 标题 */
	private TextView mTitle;
	/** 信息 */
	private TextView mMessage;

	private TextView tv_msg;

	private TextView tv_type;

	private LinearLayout layout_des;
	/** 确定 */
	private UnClickedLittleButton btn_ok;

	/** 取消 */
	private Button btn_cancel;

	/**
	 * Listener for tv_type, stored only by setPayTypeClick. Until then it is null, so the
	 * setPayWith* methods attach null and reSetPayTypeClick skips reattaching.
	 */
	private OnClickListener clickListener;

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	/**
	 * Written by every setPay* method; reSetPayTypeClick reads it to decide whether tapping
	 * tv_type opens the card-binding screen.
	 */
	private String payType;

	private TextView tv_symbol;

	private LinearLayout layout_sms;

	private EditText edt_code;
	private SmsCodeButton btn_code;
	/**
	 * Countdown bound to btn_code for Config.CONFIG_TIME_LONG. It is started only after a send
	 * succeeds and is cancelled in onDetachedFromWindow.
	 */
	private ViewUtil.TimeCount timer;
	private LinearLayout layout_payway;
	/**
	 * Card used by setDefaultSelectTip when the balance is short; if it is null, the panel offers
	 * card binding instead.
	 */
	private ResponseBindCards.Card mCardInfo;

	/**
	 * Passed unchanged to both the send request and the validate request, so it must be set before
	 * either one runs.
	 */
	String mMode;// 用于短信验证码的发送与校验

	public String getmMode() {
		return mMode;
	}

	public void setmMode(String mMode) {
		this.mMode = mMode;
	}

	public Dlg_payPwd_withSmsAndPayway(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public Dlg_payPwd_withSmsAndPayway(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public Dlg_payPwd_withSmsAndPayway(Context context) {
		super(context);
		initView();
	}

	public ResponseBindCards.Card getmCardInfo() {
		return mCardInfo;
	}

	public void setmCardInfo(ResponseBindCards.Card mCardInfo) {
		this.mCardInfo = mCardInfo;
	}

	/**
	 * init
	 */
	public void initView() {
		// Inflates with this view as the root, so the layout's children are added to this
		// FrameLayout and the lookups below find them.
		View contentView = View.inflate(getContext(),
				R.layout.pay_pass_transfer_dialog, this);
		mTitle = (TextView) contentView.findViewById(R.id.tv_title);
		mMessage = (TextView) contentView.findViewById(R.id.tv_msg);
		tv_msg = (TextView) contentView.findViewById(R.id.tv_transfer_money);
		tv_type = (TextView) contentView.findViewById(R.id.tv_pay_type);
		btn_ok = (UnClickedLittleButton) contentView.findViewById(R.id.btn_ok);
		btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);
		pay_password = (PassGuardEdit) contentView
				.findViewById(R.id.pay_password);
		// Sets up the password field through EncryptPwdBfb right after the lookup, before the user
		// can type.
		EncryptPwdBfb.initPlug(pay_password);
		tv_symbol = (TextView) contentView
				.findViewById(R.id.tv_transfer_money_symbol);

		layout_des = (LinearLayout) contentView.findViewById(R.id.layout_des);
		setFocusable(true);
		setCancel();
		// 短信
		layout_sms = (LinearLayout) contentView.findViewById(R.id.layout_sms);

		layout_sms.setVisibility(View.VISIBLE);
		edt_code = (EditText) layout_sms.findViewById(R.id.edt_code);
		btn_code = (SmsCodeButton) layout_sms.findViewById(R.id.btn_code);
		btn_code.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendSmsCd();
			}
		});
		btn_code.setOnTouchListener(btn_code.getmOnTouchListener());

		// The timer drives btn_code's countdown but is not started here; refreshSendSms starts it.
		timer = ViewUtil.initBtnCodeNew(btn_code, Config.CONFIG_TIME_LONG);

		layout_payway = (LinearLayout) contentView
				.findViewById(R.id.layout_payway);
		// This second lookup replaces the view found at R.id.tv_pay_type, so all later
		// payment-method text and clicks go to R.id.tv_type.
		tv_type = (TextView) contentView.findViewById(R.id.tv_type);
		hideLayout_des();
		// The phone number is read once here. sendSmsCd and valitSms both use this copy, so a
		// later change to the stored value is not seen by this instance.
		usrMob = SharePreStore.get(getContext(), "tempUserMbl");

	}

	/**
	 * if need set cancel dialog
	 */
	public void setCancel() {
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only hides the panel; the typed password and SMS code stay in their fields.
				Dlg_payPwd_withSmsAndPayway.this.setVisibility(View.GONE);
			}
		});
	}

	String usrMob;// 当前用户的手机号

	/**
	 * 
	 * @Title: sendSmsCd
	 * @Description:发送验证码
	 * @return: void
	 */
	private void sendSmsCd() {
		// Does nothing unless the context is a BaseActivity, because the progress dialog, the
		// callback and the toasts all need it.
		if (getContext() instanceof BaseActivity) {
			final BaseActivity act = (BaseActivity) getContext();
			act.showProgressDialog();
			RequestManager.getInstances().requestSendSms(
					mMode,
					usrMob, new BaseInvokeCallback<ResponseSendSms>(act) {

						@Override
						public void doSuccessResponse(ResponseSendSms result) {
							// On success, refreshSendSms shows a tip and starts the countdown. On
							// failure, only the server message is shown and the countdown is not
							// started, so the button can be tapped again.
							Dlg_payPwd_withSmsAndPayway.this.refreshSendSms(result);
						}

						@Override
						public void doFailResponse(String failCode,
								String failMessage) {
							((BaseActivity) Dlg_payPwd_withSmsAndPayway.this.getContext())
									.alertToast(failMessage);
						}
					});
		}

	}

	public void hideLayout_des() {
		if (layout_des != null) {
			layout_des.setVisibility(View.GONE);
		}
	}

	private void refreshSendSms(ResponseSendSms result) {
		if (getContext() instanceof BaseActivity) {
			// 验证码
			String tips = getContext().getResources().getString(
					R.string.SMS_TOS);
			((BaseActivity) getContext()).alertToast(tips);
			timer.start();

		}

	}

	/**
	 * 用银行卡
	 */
	public void setPayWithBank(ResponseBindCards.Card card) {
		setPayType("01");

		tv_type.setOnClickListener(clickListener);
		if (card != null) {
			// Text is the bank name, then the SYMBOL_BRACKET_LEFT_ string, the tail of the card
			// number, and SYMBOL_BRACKET_RIGHT_. A null card leaves the old text in place while
			// payType still becomes "01".
			String bank_card = new StringBuilder().append(
					card.getBANK_NAME()).append(
					getContext().getString(R.string.SYMBOL_BRACKET_LEFT_))
					.append(card.getTailOfbankN())
					.append(getContext().getString(R.string.SYMBOL_BRACKET_RIGHT_)).toString();
			tv_type.setTextColor(getContext().getResources().getColor(
					R.color.black));
			tv_type.setText(bank_card);
		}

	}

	/**
	 * 这里是使用余额
	 * 
	 * @param balance
	 *            when balance>=orderMoney
	 */
	public void setPayWithBalance(BigDecimal balance) {
		setPayType("02");

		tv_type.setOnClickListener(clickListener);
		if (tv_type != null) {
			tv_type.setTextColor(getContext().getResources().getColor(
					R.color.black));
			// Appends a fullwidth yen sign and BigDecimal.toString inside parentheses; for
			// example, a balance of 12.50 gives "(￥12.50)".
			tv_type.setText(getContext().getString(
					R.string.TV_CREDIT_BALANCE_PAY)
					+ "(\uffe5" + balance + ")");
		}
	}

	/**
	 * 这里是使用余额，余额不足时显示余额不足的提示
	 * 
	 * @param balance
	 * @param amount
	 */
	public void setPayWithBalance(BigDecimal balance, BigDecimal amount) {

		setPayType("02");

		tv_type.setOnClickListener(clickListener);
		if (tv_type != null) {
			// A balance below the amount, such as 30 against 50, shows the not-enough text; an
			// equal or larger balance shows the normal balance text. Both cases keep payType "02".
			if (balance.compareTo(amount) < 0) {
				tv_type.setTextColor(getContext().getResources().getColor(
						R.color.black));
				tv_type.setText(getContext().getString(
						R.string.TOAST_BALANCE_NOT_ENOUGH_SIMPLE)
						+ "(\uffe5" + balance + ")");
			} else {
				tv_type.setTextColor(getContext().getResources().getColor(
						R.color.black));
				tv_type.setText(getContext().getString(
						R.string.TV_CREDIT_BALANCE_PAY)
						+ "(\uffe5" + balance + ")");
			}
		}
	}

	/**
	 * 选择支付方式
	 */
	public void setPaySelectTip() {
		setPayType("03");

		tv_type.setOnClickListener(clickListener);
		if (tv_type != null) {
			tv_type.setTextColor(getContext().getResources().getColor(
					R.color.black));
			tv_type.setText(getContext().getString(R.string.CREDIT_OTHER_WAY));
		}
	}

	/**
	 * 绑定银行卡
	 */
	private void setPayBindBank() {
		// Reached only from setDefaultSelectTip. It attaches no listener itself; reSetPayTypeClick
		// then wires tv_type to the card-binding screen.
		setPayType("04");

		if (tv_type != null) {
			tv_type.setTextColor(getContext().getResources().getColor(
					R.color.black));
			tv_type.setText(getContext().getString(R.string.ADD_BNK_CRD));
		}
	}

	public void setDefaultSelectTip(BigDecimal balance, BigDecimal amount) {
		// Example: a balance of 30 against an amount of 50 gives a negative comparison. That
		// selects the bank card if mCardInfo is set, otherwise "04" binding. A balance of 50 or
		// more selects the balance.
		if (balance.compareTo(amount) < 0) {
			if (mCardInfo != null) {
				setPayWithBank(mCardInfo);
			} else {
				setPayBindBank();
			}
		} else {
			setPayWithBalance(balance);
		}
		reSetPayTypeClick();
	}

	private void reSetPayTypeClick() {
		if ("04".equals(payType)) {
			// Replaces any stored listener, so in the "04" case tapping tv_type opens
			// AuthBindCardActivity with getParas() and the value 36.
			tv_type.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (getContext() instanceof BaseActivity) {
						((BaseActivity) getContext()).invokeActivity(
								AuthBindCardActivity.class, null,
								((BaseActivity) getContext()).getParas(), 36);
					}

				}
			});
		} else {
			if (clickListener != null) {
				// Reattaches the listener from setPayTypeClick, because the setPay* methods may
				// have attached a null one.
				setPayTypeClick(clickListener);
			}
		}
	}

	public void setPayTypeClick(View.OnClickListener listener) {
		clickListener = listener;
		tv_type.setOnClickListener(listener);
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		if (mTitle != null) {
			mTitle.setText(title);
		}
	}

	/**
	 * 设置内容
	 * 
	 * @param message
	 */
	public void setMessage(CharSequence message) {
		if (mMessage != null) {
			mMessage.setText(message);
		}

	}

	/**
	 * 设置金额
	 * 
	 * @param money
	 */
	public void setMoney(String money) {
		if (tv_msg != null) {
			tv_msg.setText(money);
		}

	}

	/**
	 * 返回密码输入框
	 */
	public PassGuardEdit getEdit() {
		return pay_password;
	}

	/**
	 * set callback for yes
	 */
	public void setOK(UnClickedLittleButton.UnClickedLittleButtonInterface tailHandler) {
		// Stores the callback first, then installs the click listener that the button itself
		// provides.
		btn_ok.setCallback(tailHandler);
		btn_ok.setOnClickListener(btn_ok.getOnClickListener());
	}

	public interface CheckSmsSuccessListener {
		void onSmsSuccess(String smsCode);
	}

	private CheckSmsSuccessListener mCheckSmsSuccessListener;

	public CheckSmsSuccessListener getmCheckSmsSuccessListener() {
		return mCheckSmsSuccessListener;
	}

	public void setmCheckSmsSuccessListener(
			CheckSmsSuccessListener mCheckSmsSuccessListener) {
		this.mCheckSmsSuccessListener = mCheckSmsSuccessListener;
	}

	public void valitSms() {// 验证短信
		if (getContext() instanceof BaseActivity) {
			final BaseActivity act = (BaseActivity) getContext();
			final String smsCd = edt_code.getText().toString();
			// Empty input stops here with a toast, without a progress dialog or a request.
			if (StringUtils.isEmpty(smsCd)) {
				act.alertToast(R.string.ERROR_SMS_CODE_NULL);
				return;
			}
			act.showProgressDialog();
			RequestManager.getInstances().requestValidateSms(mMode, usrMob,
					smsCd, new BaseInvokeCallback<ResponseBase>(act) {

						@Override
						public void doFailResponse(String failCode,
								String failMessage) {
							act.alertToast(failMessage);
						}

						@Override
						public void doSuccessResponse(ResponseBase result) {
							// 验证成功，把短信码交给监听者
							if (mCheckSmsSuccessListener != null) {
								// smsCd was captured before the request, so the listener receives
								// exactly the code that was validated, even if the field changed
								// meanwhile.
								mCheckSmsSuccessListener.onSmsSuccess(smsCd);
							}
						}
					});
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the resend countdown once the view leaves the window.
		if (timer != null) {
			timer.cancel();
		}
		super.onDetachedFromWindow();
	}

}
