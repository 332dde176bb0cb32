/*
 * Drives a credit card repayment screen: it shows the target card read from the launch bundle,
 * takes an amount, and runs a chain of asynchronous requests before paying. On the first submit it
 * looks up the card bin and checks it against the supported bank list. For a card the user does
 * not own, it then validates an SMS code. It then validates the card number and name, fetches the
 * fee, and posts a message that opens the password panel. Confirming the panel encrypts the
 * password and sends the repayment, and success opens the result screen. Each step starts the next
 * only from its success callback, sharing state through fields such as mPayment, mFee, mBankNo and
 * crdTyp.
 */
package com.brarivio.pay.sdk.activity.creditcard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.activity.common.ResultPayActivity;
import com.brarivio.pay.sdk.activity.protocol.HtmlProtocolActivity;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.config.Config;
import com.brarivio.pay.sdk.encrypt.CreditCardModle;
import com.brarivio.pay.sdk.encrypt.EncryptPwd;
import com.brarivio.pay.sdk.entity.CardInfo;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBanks;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBase;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBindCards;
import com.brarivio.pay.sdk.http.responsemodel.ResponseFee;
import com.brarivio.pay.sdk.http.responsemodel.ResponseSearchBankShort;
import com.brarivio.pay.sdk.http.responsemodel.ResponseSendSms;
import com.brarivio.pay.sdk.mca.RSPCODE;
import com.brarivio.pay.sdk.sharedprefernce.Persist;
import com.brarivio.pay.sdk.utils.AsynImageLoader;
import com.brarivio.pay.sdk.utils.CardEditTextUtil;
import com.brarivio.pay.sdk.utils.CustomToast;
import com.brarivio.pay.sdk.utils.FixedPasswordCipher;
import com.brarivio.pay.sdk.utils.HiAmt;
import com.brarivio.pay.sdk.utils.SharePreStore;
import com.brarivio.pay.sdk.utils.StringUtils;
import com.brarivio.pay.sdk.utils.ViewUtil;
import com.brarivio.pay.sdk.view.PayPassRepayView;
import com.brarivio.pay.sdk.view.SmsCodeView;
import com.brarivio.pay.sdk.view.UnClickedLittleButton;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 信用卡还款页面
 * */
public class CreditCardRepaymentActivity extends BaseActivity {
	private RelativeLayout layout_main;
	private ImageView img_card;
	private TextView tv_bankNM, tv_bankTailNo, tv_userName, tv_protoval,
			tv_toAccountTimeTip;
	private EditText edt_payment, edt_code;
	private PayPassRepayView pprv_view;
	private SmsCodeView smsCodeView;
	private LinearLayout linear_code;
	private UnClickedLittleButton btn_submit;

	private PassGuardEdit edt_payPwd;
	private ArrayList<CardInfo> adapterList;

	private HiAmt hMoney;

	private CreditCardModle model;

	private ViewUtil.TimeCountView timeCount;

	private boolean isBalanceAmple;

	private RadioButton rb_normal_arrival, rb_tomoral_arrival;
	private RadioGroup rg_arrival_way;

	/**
	 * These are filled step by step along the submit chain: mPayment from the amount box at each
	 * click, mBankNo and crdTyp from the card bin lookup, mFee from the fee response, and mPayPsw
	 * from password encryption. requestPay and the result bundle read them back.
	 */
	private String mcardNo, mPayPsw, mPayment, mFee, mBankNo, mTrSumMoney,
			mUserNo, mSmsSend, crdTyp;

	// 上限5万
	private final int upLimit = 50000;
	// 上限500
	private final int upOtherLimit = 500;

	private String banlanceString = "";
	private ResponseBindCards.Card cardInfo;

	/**
	 * isNormalArrival follows the arrival radio group, and when it is false the submit button
	 * refuses with a toast. isPayForSelf is set in setView from the card owner flag and decides
	 * whether an SMS code is required.
	 */
	private boolean isNormalArrival = true, isPayForSelf = true;

	/**
	 * Stays false until the supported bank list contains this card's bank and type; once true,
	 * later clicks skip the lookup and call submit directly.
	 */
	boolean isAllowed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_card_repayment);
		initData();
		initViews();
		setView();
	}

	/**
	 * Reads the launch bundle. The stored card number is decrypted into mcardNo for display, while
	 * requests keep sending model.getCARD_NO() unchanged. On a decrypt exception the trace is only
	 * printed and mcardNo stays null.
	 */
	private void initData() {
		if (paras != null) {
			model = (CreditCardModle) paras.getSerializable("CREDITCARD");
			try {
				mcardNo = FixedPasswordCipher
						.decryptAES128(model.getCARD_NO());

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			mUserNo = paras.getString("USRNO");
			mUserId = paras.getString("USRID");
			banlanceString = paras.getString("DRW_BAL");
		}
	}

	/**
	 * Binds views and wires the listeners; the submit callback is the entry point to the whole
	 * payment chain.
	 */
	private void initViews() {
		initTitlebar(R.string.TITLE_CREDIT_PAYMENT, this);
		layout_main = (RelativeLayout) findViewById(R.id.layout_main);
		pprv_view = (PayPassRepayView) findViewById(R.id.pprv_view);
		img_card = (ImageView) findViewById(R.id.img_card);
		tv_bankNM = (TextView) findViewById(R.id.tv_bankNM);
		tv_bankTailNo = (TextView) findViewById(R.id.tv_bankNo);
		tv_userName = (TextView) findViewById(R.id.tv_userName);
		edt_payment = (EditText) findViewById(R.id.edt_payment);
		tv_toAccountTimeTip = (TextView) findViewById(R.id.tv_toAccountTimeTip);
		btn_submit = (UnClickedLittleButton) findViewById(R.id.btn_submit);
		tv_protoval = (TextView) findViewById(R.id.tv_protocal);
		linear_code = (LinearLayout) findViewById(R.id.linear_code);
		edt_code = (EditText) findViewById(R.id.edt_code);
		smsCodeView = (SmsCodeView) findViewById(R.id.smscode_view);
		tv_protoval.setText(Html.fromHtml(getResources().getString(
				R.string.CREDIT_REPAY_PROTOCOL_)));
		tv_toAccountTimeTip.setText(Html
				.fromHtml(getResources().getString(R.string.REAL_TIME_MONEY)));
		tv_protoval.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				goNext(HtmlProtocolActivity.class, "TO_HTML", 3, false);

			}
		});
		smsCodeView.setiHandleTouchUp(new SmsCodeView.IHandleTouchUp() {

			@Override
			public void touchUp() {
				// The amount is read here again because checkAmountEmpty inside sendCode checks
				// mPayment, not the text box.
				mPayment = edt_payment.getText().toString();
				sendCode();

			}
		});
		UnClickedLittleButton.UnClickedLittleButtonInterface callback = new UnClickedLittleButton.UnClickedLittleButtonInterface() {
			@Override
			public void onClickEnable(View v) {
				// A non-normal arrival choice stops here, before any request is made.
				if (!isNormalArrival) {
					CreditCardRepaymentActivity.this
							.alertToast(R.string.TOAST_NOT_OPEN);
					return;
				}
				mPayment = edt_payment.getText().toString();
				if (isAllowed) {
					submit();
				} else {
					searchBankNoInfo();// 查询卡bin信息
				}
			}
		};
		btn_submit.setCallback(callback);

		btn_submit.setOnClickListener(btn_submit.getOnClickListener());

		checkEdtChanged();

		rb_tomoral_arrival = (RadioButton) findViewById(R.id.rb_tomoral_arrival);
		rb_normal_arrival = (RadioButton) findViewById(R.id.rb_normal_arrival);
		rg_arrival_way = (RadioGroup) findViewById(R.id.rg_arrival_way);
		rg_arrival_way
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.rb_normal_arrival) {
							isNormalArrival = true;
						} else if (checkedId == R.id.rb_tomoral_arrival) {
							isNormalArrival = false;
						}

					}
				});

	}

	/**
	 * Displays the card and sets the owner mode. A CARD_OWN of "0" counts as paying one's own
	 * card, which hides the SMS code row and the arrival choice; any other value shows the code
	 * row. The tail display takes the last four characters of mcardNo, so the number needs at
	 * least four.
	 */
	private void setView() {
		tv_bankNM.setText(model.getBANK_NAME());
		tv_bankTailNo.setText(getString(R.string.LAST_NUM)
				+ mcardNo.substring(mcardNo.length() - 4));
		tv_userName.setText(model.getCARD_NAME_decry());
		if ("0".equals(model.getCARD_OWN())) {
			isPayForSelf = true;
			linear_code.setVisibility(View.GONE);
		} else {
			isPayForSelf = false;
			linear_code.setVisibility(View.VISIBLE);
		}
		// The bank logo is looked up by the lowercased bank number, with bank2_ic as the
		// placeholder.
		AsynImageLoader.getInstance().showBankImageAsyn(img_card,
				model.getBANK_NO().toLowerCase(), R.drawable.bank2_ic);

		// Disabled until the amount watcher enables it.
		btn_submit.setEnabled(false);

		if (isPayForSelf) {
			rg_arrival_way.setVisibility(View.GONE);
		}

	}

	/**
	 * Requests an SMS code for the repayment. The phone number is mUserId when it already looks
	 * like a mobile number, otherwise the one saved under tempUserMbl.
	 */
	private void sendCode() {
		if (!checkAmountEmpty()) {// 检查输入的金额
			return;
		}

		String userMbl = "";

		if (StringUtils.isMobileNO(mUserId)) {
			userMbl = mUserId;
		} else {
			userMbl = SharePreStore.get(context, "tempUserMbl");
		}

		showProgressDialog();
		RequestManager instance = RequestManager.getInstances();
		instance.requestSendSms("10", userMbl,
				new BaseInvokeCallback<ResponseSendSms>(this) {

					@Override
					public void doSuccessResponse(ResponseSendSms response) {

						// On success the send button is locked and refreshSendSms starts the
						// countdown.
						smsCodeView.setUnClick();
						refreshSendSms(response);
					}

					@Override
					public void doFailResponse(String respCode, String msg) {
						CreditCardRepaymentActivity.this.alertToast(msg);
						hideProgressDialog();
					}
				});
	}

	/**
	 * Only rejects an empty amount; zero values are checked in submit and the format is kept by
	 * the amount watcher.
	 */
	private boolean checkAmountEmpty() {
		if (StringUtils.isEmpty(mPayment)) {
			alertToast(getString(R.string.ERROR_CREDIT_AMOUNT));
			return false;
		}
		return true;
	}

	/**
	 * Runs once the bank check has passed. Two zero checks stop it before any request. A non-owner
	 * card then goes through SMS validation first, while an own card goes straight to card number
	 * and name validation; both paths end in the fee query.
	 */
	private void submit() {
		if (!checkAmountEmpty()) {// 检查输入的金额
			return;
		}

		if (StringUtils.isAmt0(mPayment)) {
			alertToast(getString(R.string.ERROR_AMOUNT_0));
			return;
		}

		hMoney = new HiAmt(mPayment);
		if (StringUtils.isZero(mPayment)) {// 检查是否小于0.01元
			alertToast(getString(R.string.ERROR_AMOUNT_0));
			return;
		}

		if (!isPayForSelf) {
			checkCode();
		} else {
			valitCrdNoNm();// 验证信用卡姓名和卡
		}

	}

	/**
	 * First step of the first submit: looks up the card bin with the stored card number and keeps
	 * the bank number and card type for the supported list check. On CMM50060 a local wrong-card
	 * message replaces the server's message.
	 */
	private void searchBankNoInfo() {
		RequestManager instances = RequestManager.getInstances();
		instances.requestSearchBankShort(model.getCARD_NO(),
				new BaseInvokeCallback<ResponseSearchBankShort>(this) {

					@Override
					public void doSuccessResponse(ResponseSearchBankShort response) {
						mBankNo = response.getBANK_NO();
						crdTyp = response.getCARD_TYPE();
						getSupportedBnkList();
					}

					@Override
					public void doFailResponse(String respCode, String msg) {
						if (respCode.equals("CMM50060")) {
							alertToast(getString(R.string.ERROR_CARD_WRONG_));
							hideProgressDialog();
						} else {
							alertToast(msg);
							hideProgressDialog();
						}

					}
				});

	}

	/**
	 * Installs watchers on the amount and SMS code boxes that enable the submit button and keep
	 * the amount in money format.
	 */
	private void checkEdtChanged() {
		edt_payment.addTextChangedListener(new TextWatcher() {
			// Guards against re-entry: the deletes below fire afterTextChanged again, and this
			// flag makes those nested calls return at once.
			boolean isChanged = false;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isChanged) {
					return;
				}

				String amountText = s.toString();
				isChanged = true;
				int pos = amountText.length();
				if (StringUtils.isEmpty(amountText)) {
					isChanged = false;
					btn_submit.setEnabled(false);
					return;
				}

				if (pos <= 0) {
					isChanged = false;
					btn_submit.setEnabled(false);
					return;
				}
				String cd = edt_code.getText().toString();

				// For own cards checkCode always passes, so any non-empty amount enables the
				// button; for other cards the SMS box must be non-empty too.
				if (checkCode(cd)) {
					btn_submit.setEnabled(true);
				}

				// The pattern allows a single zero or up to eleven digits without a leading zero,
				// plus at most two decimals. Otherwise one character is removed: "0.123" loses its
				// last char to become "0.12", "05" loses its leading zero to become "5", and
				// "12.345" becomes "12.34". Only one character goes per change, because the nested
				// call returns early. A failing string starting with "0" always has a second
				// character, since "0" alone matches.
				if (!amountText
						.matches("^(([1-9]{1}\\d{0,10})|([0]{1}))(\\.(\\d){0,2})?$")) {
					String firstChar = amountText.substring(0, 1);// 先去第一位
					if ("0".equals(firstChar)) {
						String secondChar = amountText.substring(1, 2);
						if (".".equals(secondChar)) {

							s.delete(pos - 1, pos);
						} else {
							s.delete(0, 1);
						}
					} else {
						s.delete(pos - 1, pos);
					}
				}

				isChanged = false;

				CardEditTextUtil.checkAmtS(s, s.toString());
			}
		});
		// Enables the button only when both the amount and code boxes are non-empty, and disables
		// it when the code box is cleared.
		edt_code.addTextChangedListener(new TextWatcher() {
			boolean isChange = false;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isChange) {
					return;
				}
				isChange = true;
				int pos = s.toString().length();
				if (pos <= 0) {
					isChange = false;
					btn_submit.setEnabled(false);
					return;
				}
				String amount = edt_payment.getText().toString();
				String cd = edt_code.getText().toString();
				btn_submit.setEnabled(false);
				if (StringUtils.isNotEmpty(amount) && StringUtils.isNotEmpty(cd)) {
					btn_submit.setEnabled(true);
				}
				isChange = false;
			}
		});
	}

	/**
	 * 
	 * 检验校验码的合法性，true表示检验成功
	 */
	public boolean checkCode(String code) {
		// Own cards need no code; for other cards any non-empty string passes here, and the
		// four-character rule is applied in checkCode().
		if (isPayForSelf) {
			return true;
		} else {
			if (StringUtils.isEmpty(code)) {
				return false;
			} else {

				return true;
			}
		}

	}

	/**
	 * Keeps the resend time and starts a countdown of Config.CONFIG_TIME on the SMS view;
	 * timeCount is cancelled in onDestroy.
	 */
	protected void refreshSendSms(ResponseSendSms response) {
		mSmsSend = response.getRESEND_TIME();
		timeCount = ViewUtil.initSmsCode(smsCodeView, Config.CONFIG_TIME);
		timeCount.start();// 开始计时
		alertToast(getString(R.string.TOAST_CREDIT_SMS_PS));
	}

	/**
	 * Validates the typed SMS code locally (non-empty, exactly four characters), then on the
	 * server using the same phone number choice as sendCode; only success continues to
	 * valitCrdNoNm.
	 */
	private void checkCode() {
		String smscode = edt_code.getText().toString();
		if (smscode == null || "".equals(smscode)) {
			alertToast(getString(R.string.ERROR_SMS_CODE_NULL));
			return;
		} else {
			if (smscode.length() != 4) {
				alertToast(getString(R.string.ERROR_SMS_CODE_LENGTH));
				return;
			}
		}
		String userMbl = "";
		if (StringUtils.isMobileNO(mUserId)) {
			userMbl = mUserId;
		} else {
			userMbl = SharePreStore.get(context, "tempUserMbl");
		}
		showProgressDialog();
		RequestManager instance = RequestManager.getInstances();
		instance.requestValidateSms("10", userMbl, smscode,
				new BaseInvokeCallback<ResponseBase>(this, false) {

					@Override
					public void doSuccessResponse(ResponseBase response) {
						valitCrdNoNm();// 验证信用卡姓名
					}

					@Override
					public void doFailResponse(String respCode, String msg) {
						hideProgressDialog();
						alertToast(msg);
					}
				});

	}

	/**
	 * 
	 * 验证信用卡卡号和姓名
	 */
	private void valitCrdNoNm() {
		// Sends the stored card number, the bank number, the decrypted name and a fresh serial
		// from genSN; success moves on to the fee query.
		showProgressDialog();
		RequestManager instance = RequestManager.getInstances();
		instance.requestValitCrdNoNm(model.getCARD_NO(), model.getBANK_NO(),
				model.getCARD_NAME_decry(), StringUtils.genSN(null),
				new BaseInvokeCallback<ResponseBase>(this, false) {

					@Override
					public void doSuccessResponse(ResponseBase response) {
						querySeviceFee();
					}

					@Override
					public void doFailResponse(String respCode, String msg) {
						alertToast(msg);
						hideProgressDialog();
					}
				});
	}

	/**
	 * 
	 * 获取支持的银行列表
	 */
	private void getSupportedBnkList() {
		// Fetches the bank list and checks this card against it. Only a match sets isAllowed and
		// resumes submit, so a rejected card is looked up again on the next click.
		RequestManager instance = RequestManager.getInstances();
		// 50信用卡
		instance.requestBnks("50", new BaseInvokeCallback<ResponseBanks>(this) {

			@Override
			public void doSuccessResponse(ResponseBanks response) {
				if (!checkIbankInfoIsSupported(response)) {
					alertToast(getString(R.string.NOT_ALLOWED_CREDITCARD));
					isAllowed = false;
				} else {
					isAllowed = true;
					submit();
				}
			}

			@Override
			public void doFailResponse(String respCode, String msg) {

				alertToast(msg);
				hideProgressDialog();
			}
		});

	}

	/**
	 * 
	 * 请求手续费
	 */
	private void querySeviceFee() {
		// Asks for the fee on the typed amount; refreshFee then opens the password panel.
		showProgressDialog();
		RequestManager instance = RequestManager.getInstances();
		instance.requestFee(mPayment, "04",
				new BaseInvokeCallback<ResponseFee>(this, false) {

					@Override
					public void doSuccessResponse(ResponseFee response) {
						refreshFee(response);
					}

					@Override
					public void doFailResponse(String respCode, String msg) {
						alertToast(msg);
						hideProgressDialog();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles the return from the pay method list started with request code 100. PAIDTYP "01"
		// selects the returned bound card, and any other value selects balance.
		// FLAG_RSP_JUST_RETURN is passed up to the caller and closes this screen.
		if (resultCode == 35) {
			// 付款来自选择付款方式列表
			if (data.getStringExtra("PAIDTYP").equals("01")) {
				cardInfo = (ResponseBindCards.Card) data
						.getSerializableExtra("BANKCARD");
				pprv_view.setPayWithBank(cardInfo);
			} else {
				pprv_view.setPayWithBalance();
			}

		} else if (resultCode == Persist.FLAG_RSP_JUST_RETURN) {
			setResult(Persist.FLAG_RSP_JUST_RETURN, data);
			this.finish();
		}
	}

	/**
	 * Only message 0 is handled; refreshFee posts it, so the panel is shown from the main message
	 * queue after the fee callback returns.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (0 == msg.what) {
				showRepaypassPopwindow();
			}
		}
	};

	protected void refreshFee(ResponseFee response) {
		hideProgressDialog();
		// The fee is normalised through a double, so a fee of "2" is kept as "2.0"; that string
		// feeds the total and the result bundle.
		mFee = String.valueOf(StringUtils.toDouble(response.getFEE()));
		handler.sendEmptyMessage(0);
	}

	/**
	 * Linear scan for an entry whose CARD_TYPE and BANK_NO both equal the values from the bin
	 * lookup; an empty list gives false.
	 */
	protected boolean checkIbankInfoIsSupported(ResponseBanks response) {
		boolean isSupported = false;
		ArrayList<ResponseBanks.Bank> bank_LIST = response.getBANK_LIST();

		for (int i = 0; i < bank_LIST.size(); i++) {
			ResponseBanks.Bank bank = bank_LIST.get(i);
			String cardType = bank.CARD_TYPE;
			String bankNo = bank.BANK_NO;

			if (cardType.equals(crdTyp) && bankNo.equals(mBankNo)) {

				isSupported = true;
				break;
			}
		}
		return isSupported;
	}

	/**
	 * Fills the password panel with the payee, the tail digits and the total, then wires its pay
	 * method and confirm buttons.
	 */
	private void showRepaypassPopwindow() {

		pprv_view
				.setOKText(getResources().getString(R.string.CONFIRM_PAY_MONEY));// 设置按钮文字
		pprv_view.setTitle(getString(R.string.ERROR_PWD_NULL));
		pprv_view.setMessage(getString(R.string.TO)
				+ model.getCARD_NAME_decry()
				+ getString(R.string.SYMBOL_BRACKET_LEFT_)
				+ mcardNo.substring(mcardNo.length() - 4)
				+ getString(R.string.SYMBOL_BRACKET_RIGHT_)
				+ getString(R.string.TV_REPAY_));
		// The total shown is amount plus fee added as doubles: "100" and "2.0" give "102.0" before
		// yuan2str formats it.
		mTrSumMoney = StringUtils.yuan2str(Double.parseDouble(mPayment)
				+ Double.parseDouble(mFee) + "");
		pprv_view.setMoney(getString(R.string.TV_REPAY_AMOUNT) + mTrSumMoney
				+ getString(R.string.yuan));
		edt_payPwd = pprv_view.getEdit();

		// Opening the pay method list passes the amount and the owner mode; its answer comes back
		// through onActivityResult.
		pprv_view.setPayTypeClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Bundle bundle = new Bundle();

				bundle.putString("repayAmt", mPayment);
				bundle.putBoolean("isPayForSelf", isPayForSelf);

				putIntoBaseActivityBundle(bundle);
				invokeActivity(RepaymentWayListActivity.class, null, paras, 100);
			}
		});

		pprv_view.setOK(new UnClickedLittleButton.UnClickedLittleButtonInterface() {

			@Override
			public void onClickEnable(View v) {
				// A getOutput3 of 0 is treated as no password typed.
				if (edt_payPwd.getOutput3() == 0) {
					alertToast(R.string.ERROR_PWD_NULL);
					return;
				}
				// Encryption reports back asynchronously; only a TRUE success stores the cipher
				// text and goes on to requestPay.
				new EncryptPwd(context) {
					@Override
					public void encryption_Result(Boolean success,
							String resultCode, String cipherText, String randomKey,
							String extra) {
						if (!Boolean.TRUE.equals(success)) {
							alertToast(R.string.ERROR_PWD_NULL);
							return;
						}
						// The cipherText from encryption is sent as the pay password.
						mPayPsw = cipherText;
						requestPay();

					}

				}.startEncrypt(edt_payPwd);

			}
		});
		// Own cards default to balance; other cards show a prompt to pick a pay method.
		if ("0".equals(model.getCARD_OWN())) {
			pprv_view.setPayWithBalance();
		} else {
			pprv_view.setPaySelectTip();
		}

		pprv_view.setVisibility(View.VISIBLE);

	}

	/**
	 * Reads the pay type chosen on the panel. "03" is refused with a toast and nothing is sent,
	 * and "02" clears cardInfo so no card fields are sent. The card fields are null unless a bound
	 * card was chosen, and mBankNo from the bin lookup goes with the stored card number.
	 */
	protected void requestPay() {
		if ("03".equals(pprv_view.getPayType())) {
			CustomToast.alertToast(context, R.string.CREDIT_OTHER_WAY);
			cardInfo = null;
			return;
		}
		if ("02".equals(pprv_view.getPayType())) {
			cardInfo = null;
		}
		String payType = pprv_view.getPayType();
		pprv_view.setVisibility(View.GONE);
		showProgressDialog();
		String payBankCardNO = null;
		String payBankCardBankNo = null;
		if (cardInfo != null) {
			payBankCardNO = cardInfo.getCARD_NO();
			payBankCardBankNo = cardInfo.getBANK_NO();
		}
		RequestManager instance = RequestManager.getInstances();
		instance.requestCreditCardRepay(model.getCARD_NO(), mBankNo,
				payBankCardNO, payBankCardBankNo, mPayment, mPayPsw,
				model.getCARD_NAME_decry(), payType, StringUtils.genSN(null),
				new BaseInvokeCallback<ResponseBase>(this) {

					@Override
					public void doSuccessResponse(ResponseBase response) {
						refreshCreditCardRepay(response);
					}

					@Override
					public void doFailResponse(String respCode, String msg) {
						if (RSPCODE.URM20051.equals(respCode)) {
							alertToast(msg);
							hideProgressDialog();
						} else {
							alertToast(msg);
							hideProgressDialog();
						}
					}
				});
	}

	/**
	 * Builds the result bundle for ResultPayActivity. sumMoney adds fee and amount as BigDecimal,
	 * so "2.0" and "100" give "102.0". CardAndNum takes the last four characters of both the bank
	 * name and the card number, so each needs at least four characters.
	 */
	protected void refreshCreditCardRepay(ResponseBase response) {
		Bundle bundle = new Bundle();
		bundle.putString("payResult", "success");
		bundle.putString("charge", mFee);
		bundle.putString("sumMoney", new BigDecimal(mFee).add(
				new BigDecimal(mPayment)).toString());
		bundle.putString("payType", "03");
		bundle.putString("CardAndNum", model.getBANK_NAME().substring(
				model.getBANK_NAME().length() - 4)
				+ getString(R.string.SYMBOL_BRACKET_LEFT_)
				+ mcardNo.substring(mcardNo.length() - 4)
				+ getString(R.string.SYMBOL_BRACKET_RIGHT_));
		putIntoBaseActivityBundle(bundle);
		invokeActivity(ResultPayActivity.class, null, paras, 20);
		if (!TextUtils.isEmpty(mUserId)) {
			HashMap<String, Object> userMap = new HashMap<String, Object>();
			userMap.put("USERID", mUserId);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the SMS countdown so it does not keep ticking against a destroyed view.
		if (timeCount != null) {
			timeCount.cancel();
		}
		super.onDestroy();
	}

}
