/*
 * Runs the screen that binds a bank card to the logged-in user. The card number is looked up to
 * learn its bank and card type, that pair is checked against the supported-bank list, and then the
 * owner details, phone, image code and, for non-debit cards, expiry and CVN2 are validated.
 * Submitting runs next, searchBankNo, refreshSearchBankShort, checkSupportedBanks and
 * requestValiImgCode, which opens the SMS popup. Confirming there re-runs checkSupportedBanks in
 * confirm mode so refreshBanks calls authBind, and success reloads user info and finishes with
 * result 201. Leaving the card field runs the same lookup but only updates the support label. The
 * bank code, card type, owner values and image-code key live in fields shared across these
 * asynchronous callbacks, so each step reads what an earlier response stored.
 */
package com.brarivio.pay.sdk.activity.cards;

import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarivio.pay.sdk.IFlushAccountBalance;
import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.UserInfoManager;
import com.brarivio.pay.sdk.activity.cards.ocr.BankCardScanActivity;
import com.brarivio.pay.sdk.activity.protocol.HtmlProtocolActivity;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.config.Config;
import com.brarivio.pay.sdk.encrypt.Base64;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBanks;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBanks.Bank;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBase;
import com.brarivio.pay.sdk.http.responsemodel.ResponseGetImageCode;
import com.brarivio.pay.sdk.http.responsemodel.ResponseSearchBankShort;
import com.brarivio.pay.sdk.http.responsemodel.ResponseSendSms;
import com.brarivio.pay.sdk.http.responsemodel.ResponseUserInfo;
import com.brarivio.pay.sdk.interfaces.IHandleTextChanged;
import com.brarivio.pay.sdk.mca.CommonConstantCode;
import com.brarivio.pay.sdk.sharedprefernce.Persist;
import com.brarivio.pay.sdk.utils.AsynImageLoader;
import com.brarivio.pay.sdk.utils.BitmapUtils;
import com.brarivio.pay.sdk.utils.CardEditTextUtil;
import com.brarivio.pay.sdk.utils.FixedPasswordCipher;
import com.brarivio.pay.sdk.utils.PropertiesUtil;
import com.brarivio.pay.sdk.utils.SharePreStore;
import com.brarivio.pay.sdk.utils.StringUtils;
import com.brarivio.pay.sdk.view.CustomerDatePicker;
import com.brarivio.pay.sdk.view.UnClickedLittleButton;
import com.brarivio.pay.sdk.view.UnClickedLittleButton.UnClickedLittleButtonInterface;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Acts as the click listener for the container views so that a tap on them can move focus off the
 * input fields.
 */
public class AuthBindCardActivity extends BaseActivity implements
		OnClickListener {

	private EditText etBankcardNum;
	private LinearLayout llCardOwnerName;
	private LinearLayout llCardOwnerIdNum;

	private Button btnGetSmsVerifyCode;
	private UnClickedLittleButton btnSubmit;

	/**
	 * Card number with the display spaces removed by CardEditTextUtil, refreshed on focus loss and
	 * in next(); authBind encrypts it again before sending.
	 */
	private String strBankcardNum;
	/**
	 * Bank code from the lookup response, or upper-cased from the scan result; refreshBanks
	 * matches it against each Bank's BANK_NO.
	 */
	private String strBankShortName;
	/**
	 * For a verified user this holds the name from user info; otherwise checkSupportedBanks reads
	 * it from the field. The ID number below follows the same rule.
	 */
	private String strOwnerName;
	private String strOwnerIdCardNum;
	private String strPhoneNum;
	private String strVerifyCode;
	/**
	 * Set only by onDateSet and reset by clearCreditInfo; authBind sends it as it stands, so it is
	 * empty for a debit card.
	 */
	private String strCreditCardValidDate = "";// 信用卡有效日期
	private String strCreditCardCVN2 = ""; // 信用卡安全码

	/**
	 * Guards refreshValidateImageCode from opening a second popup, and tells onDestroy that
	 * popWinSmsVerifyCode exists.
	 */
	private boolean smscode = false; // 是否已弹出输入短信code框
	/**
	 * The values "01" and "02" are treated as a verified user, which locks the name and ID fields.
	 */
	private String rELFLG = "";

	private EditText etCardOwnerName;
	private EditText etCardOwnerIdNum;
	private EditText etPhoneNum;
	private EditText etVerifyCodeInput;

	private TextView tvProtocolIntroButton;

	private ImageView ivVerifyCode;
	/**
	 * Key returned with the captcha image; requestValiImgCode sends it together with the typed
	 * code.
	 */
	private String strImageVerifyCodeKey;

	private CustomerDatePicker mDatePickerDialog;
	/**
	 * The picker's stored date: it starts at the current year and month with day 0, and is fed
	 * back to the picker each time it opens.
	 */
	private int mYear;
	private int mMonthOfYear;
	private int mDayOfMonth;

	private LinearLayout llCreditCardInputArea;
	private EditText etCreditCardCVN2;
	private EditText etCreditCardValidDate;
	private ScrollView svMainView;

	private View viewPopupWindow;
	private PopupWindow popWinSmsVerifyCode;
	private ImageView ivBankLogo;// 银行卡图标
	private TextView tvBankName;
	private TextView tvBankcardIsSupport;
	/**
	 * Holds only the most recent countdown, the one onDestroy cancels.
	 */
	private TimeCount timeCount;
	private View view_pop;
	private ImageView img_getBankCardNo;
	/**
	 * Request code for the scan page; onActivityResult dispatches on the result code only.
	 */
	private static final int INTO_BANKCARDSCAN_PAGE = 100;

	/**
	 * Card type from the lookup or the scan; refreshSearchBankShort compares it with
	 * BANK_CRAD_TYPE_00 to decide debit or credit.
	 */
	private String strBankcardType;

	private String strBankName;

	private RelativeLayout linear_bnk;
	// 发送短信验证码的业务码
	public static final String BUSINESS_CODE_SEND_SMS_CODE = "19";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.bfbpay_activity_auth_bind_card);
		getIntent();
		initTitlebar();
		// 以下信息取自当前登录用户
		Bundle paras = new Bundle();
		// Copies the user's auth state, name and ID number into the base bundle; this has to run
		// before afterInitViews, which reads RELFLG from paras.
		paras.putString("RELFLG", UserInfoManager.getInstance()
				.getCurrent().getAUTH_STATE());
		paras.putString("USRCNM", UserInfoManager.getInstance()
				.getCurrent().getUSER_NAME());
		paras.putString("IDNO", UserInfoManager.getInstance()
				.getCurrent().getID_NO());
		putIntoBaseActivityBundle(paras);
		// Views have to be bound before afterInitViews, which sets their text, enabled state and
		// listeners.
		initViews();
		afterInitViews();
	}

	/**
	 * 加载并初始化标题栏
	 */
	private void initTitlebar() {
		((TextView) findViewById(R.id.tv_title_text))
				.setText(R.string.ADD_BNK_CRD);
		// Back finishes without setting a result.
		ImageButton ibBack = (ImageButton) findViewById(R.id.iv_back_arrow);
		ibBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}

		});
	}

	/**
	 * 初始化页面组件
	 */
	private void initViews() {
		// 银行卡扫描
		img_getBankCardNo = (ImageView) findViewById(R.id.img_getBankCardNo);
		img_getBankCardNo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 银行卡识别页面
				Intent intent = new Intent();
				intent.setClass(AuthBindCardActivity.this,
						BankCardScanActivity.class);
				// The scan result comes back through onActivityResult.
				startActivityForResult(intent, INTO_BANKCARDSCAN_PAGE);
			}
		});

		svMainView = (ScrollView) findViewById(R.id.linear_main);
		svMainView.setOnClickListener(this);
		btnSubmit = (UnClickedLittleButton) findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				next();
			}
		});

		llCardOwnerName = (LinearLayout) findViewById(R.id.layout_name);
		llCardOwnerName.setOnClickListener(this);

		llCardOwnerIdNum = (LinearLayout) findViewById(R.id.layout_book);
		llCardOwnerIdNum.setOnClickListener(this);

		llCreditCardInputArea = (LinearLayout) findViewById(R.id.layout_credit);
		etCreditCardValidDate = (EditText) findViewById(R.id.edt_expdate);
		etCreditCardCVN2 = (EditText) findViewById(R.id.edt_cvn2);
		tvBankName = (TextView) findViewById(R.id.tv_bankNM);
		tvBankcardIsSupport = (TextView) findViewById(R.id.tv_ps);

		etBankcardNum = (EditText) findViewById(R.id.edt_crdNo);
		etBankcardNum
				.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Only losing focus triggers the lookup, so typing does not send a request
						// for every digit.
						if (!hasFocus) {
							strBankcardNum = CardEditTextUtil
									.getStrByCardEdt(etBankcardNum);
							if (StringUtils.isEmpty(strBankcardNum)) {
								alertToast(R.string.HINT_CARD_NUM);
								return;
							}

							// Accepts only 12 to 19 digits: an 11-digit number is rejected, while
							// 12 and 19 pass.
							if (strBankcardNum.length() < 12
									|| strBankcardNum.length() > 19) {
								alertToast(R.string.ERROR_CARD_WRONG);
								return;
							}

							// If encryption throws, the empty string is sent as the card value.
							String strCardEncrypt = "";
							try {
								strCardEncrypt = FixedPasswordCipher
										.encryptAES128(strBankcardNum);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}

							// With false no progress dialog is shown, and lastFlag stays false
							// down the chain, so only the support label is updated.
							searchBankNo(strCardEncrypt, false);
						}
					}
				});

		etCardOwnerName = (EditText) findViewById(R.id.edt_name);
		etCardOwnerIdNum = (EditText) findViewById(R.id.edt_masterID);
		etPhoneNum = (EditText) findViewById(R.id.edt_masterTel);

		ivVerifyCode = (ImageView) findViewById(R.id.img_code);
		ivVerifyCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap fetches a new captcha, which replaces strImageVerifyCodeKey and clears
				// the typed code.
				requestImgCode();
			}
		});
		ivBankLogo = (ImageView) findViewById(R.id.img_card);

		etVerifyCodeInput = (EditText) findViewById(R.id.edt_code);

		linear_bnk = (RelativeLayout) findViewById(R.id.linear_bnk);
		linear_bnk.setOnClickListener(this);

		tvProtocolIntroButton = (TextView) findViewById(R.id.textView1);
		tvProtocolIntroButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goNext(HtmlProtocolActivity.class, "TO_HTML", 1,
						false);
			}
		});
	}

	/**
	 * 设置焦点去除，防止数字键盘点掉
	 */
	@Override
	public void onClick(View v) {
		// Moving focus onto a container takes it off the card field, which fires that field's
		// focus-loss lookup.
		int id = v.getId();
		if (id == R.id.linear_main) {
			svMainView.setFocusable(true);
			svMainView.setFocusableInTouchMode(true);
			svMainView.requestFocus();
		} else if (id == R.id.linear_bnk) {
			linear_bnk.setFocusable(true);
			linear_bnk.setFocusableInTouchMode(true);
			linear_bnk.requestFocus();
		} else if (id == R.id.layout_name) {
			llCardOwnerName.setFocusable(true);
			llCardOwnerName.setFocusableInTouchMode(true);
			llCardOwnerName.requestFocus();
		} else if (id == R.id.layout_book) {
			llCardOwnerIdNum.setFocusable(true);
			llCardOwnerIdNum.setFocusableInTouchMode(true);
			llCardOwnerIdNum.requestFocus();
		}
	}

	/**
	 * 初始化进入activity之后的操作，包括设置activity中某些组件的加载状态
	 */
	private void afterInitViews() {
		IHandleTextChanged handleCardNumChangedHandler = new IHandleTextChanged() {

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
				// 卡号清空时隐藏银行图标
				if (s.toString().length() == 0) {
					// Only hides the bank row; the stored bank code, type and name stay until the
					// next lookup.
					linear_bnk.setVisibility(View.INVISIBLE);
				}

			}
		};
		CardEditTextUtil.bankCardNumAddSpace(etBankcardNum,
				handleCardNumChangedHandler);

		// Depends on onCreate having put RELFLG in before this method runs.
		rELFLG = paras.getString("RELFLG");
		if ("02".equals(rELFLG) || "01".equals(rELFLG)) {
			// 已实名认证
			strOwnerName = UserInfoManager.getInstance().getCurrent()
					.getUSER_NAME();
			strOwnerIdCardNum = UserInfoManager.getInstance()
					.getRAW_USER_ID_NUM();
			// The fields show blurred forms, while the raw values kept in the fields above are the
			// ones submitted.
			etCardOwnerName.setText(StringUtils.blurNameNo(strOwnerName));
			etCardOwnerIdNum.setText(StringUtils.IDCardNo(strOwnerIdCardNum));
			etCardOwnerName.setEnabled(false);
			etCardOwnerIdNum.setEnabled(false);
		} else {
			// 未实名认证
			etCardOwnerName.setEnabled(true);
			etCardOwnerIdNum.setEnabled(true);
		}

		// 信用卡失效日期
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		// mMonthOfYear is 0-based, as Calendar and the picker use, and onDateSet keeps it 0-based.
		mMonthOfYear = calendar.get(java.util.Calendar.MONTH);
		mYear = calendar.get(java.util.Calendar.YEAR);
		// The picker opens at the current year and 0-based month.
		mDatePickerDialog = new CustomerDatePicker(context,
				new OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// monthOfYear is 0-based. It is written 1-based and padded to two digits,
						// and the year is cut to its last two digits. For example, monthOfYear 2
						// with a year ending in 27 stores "0327" and shows "03/27".
						mYear = year;
						String strMonth = "";
						// After adding one, months 0 to 8 become 1 to 9 and get a leading zero, so
						// 8 gives "09" and 9 gives "10".
						if (monthOfYear <= 8) {
							mMonthOfYear = monthOfYear;
							strMonth = "0" + String.valueOf(monthOfYear + 1);

						} else {
							mMonthOfYear = monthOfYear;
							strMonth = String.valueOf(monthOfYear + 1);
						}

						String strDay = "";
						// The padded day is shown in the picker state only; strCreditCardValidDate
						// keeps just month and year.
						if (dayOfMonth <= 9) {
							mDayOfMonth = dayOfMonth;
							strDay = "0" + String.valueOf(mDayOfMonth);
						} else {
							mDayOfMonth = dayOfMonth;
							strDay = String.valueOf(mDayOfMonth);
						}

						// Takes the last two characters of the year, so a four-digit year keeps
						// its final two digits.
						String STRYEAR = String.valueOf(mYear).substring(
								String.valueOf(mYear).length() - 2,
								String.valueOf(mYear).length());
						StringBuilder sb = new StringBuilder();
						sb.append(strMonth);
						sb.append(STRYEAR);
						strCreditCardValidDate = sb.toString();

						etCreditCardValidDate.setText(strMonth + "/"
								+ STRYEAR);
					}
				}, mYear, mMonthOfYear);

		etCreditCardValidDate
				.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Both focus gain and click open the picker: the first tap gives focus,
						// and later taps on the already focused field arrive as clicks.
						if (hasFocus) {
							// The keyboard is hidden first so that it does not cover the dialog.
							hideIM(v);
							mDatePickerDialog.show();
							DatePicker findDatePicker = findDatePicker((ViewGroup) mDatePickerDialog
									.getWindow().getDecorView());
							// Hides the third child of the picker's first child, but only when
							// each level exists; findDatePicker returns null if the dialog holds
							// no DatePicker.
							if (findDatePicker != null
									&& findDatePicker.getChildAt(0) != null
									&& ((ViewGroup) findDatePicker.getChildAt(0))
											.getChildAt(2) != null) {
								((ViewGroup) findDatePicker.getChildAt(0))
										.getChildAt(2).setVisibility(View.GONE);
							}
							// Moves the picker to the last picked date; until a date is set,
							// mDayOfMonth is 0.
							mDatePickerDialog.onDateChanged(findDatePicker,
									mYear, mMonthOfYear, mDayOfMonth);
						}
					}
				});
		etCreditCardValidDate
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						hideIM(v);
						mDatePickerDialog.show();
						DatePicker findDatePicker = findDatePicker((ViewGroup) mDatePickerDialog
								.getWindow().getDecorView());
						if (findDatePicker != null
								&& findDatePicker.getChildAt(0) != null
								&& ((ViewGroup) findDatePicker.getChildAt(0))
										.getChildAt(2) != null) {
							((ViewGroup) findDatePicker.getChildAt(0))
									.getChildAt(2).setVisibility(View.GONE);
						}
						// mMonthOfYear holds the 0-based month, which the picker takes as it is.
						mDatePickerDialog.onDateChanged(findDatePicker, mYear,
								mMonthOfYear, mDayOfMonth);
					}

				});

		// A captcha is loaded on entry so that the image-code field can be filled before
		// submitting.
		requestImgCode();// 获取图片验证码
	}

	/**
	 * Hides the soft keyboard for the view's window; a view that is not attached has no token and
	 * is skipped, and any exception is only printed.
	 */
	private void hideIM(View edt) {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			IBinder windowToken = edt.getWindowToken();
			if (windowToken != null) {
				imm.hideSoftInputFromWindow(windowToken, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Depth-first search in child order that returns the first DatePicker found, or null for a
	 * null group or when none exists.
	 */
	private DatePicker findDatePicker(ViewGroup viewGroup) {
		if (viewGroup != null) {
			for (int i = 0, j = viewGroup.getChildCount(); i < j; i++) {
				View view = viewGroup.getChildAt(i);
				if (view instanceof DatePicker) {
					return (DatePicker) view;
				} else if (view instanceof ViewGroup) {
					DatePicker viewReturn = findDatePicker((ViewGroup) view);
					if (viewReturn != null) {
						return viewReturn;
					}
				}
			}

		}
		return null;
	}

	/**
	 * 查询支持的银行列表并校验输入信息
	 * 
	 * @param isConfirm
	 * @param smsCode
	 */
	private void checkSupportedBanks(final boolean lastFlag, final boolean isConfirm,
			final String smsCode) {// 查询银行
		// lastFlag is true only on the submit path and isConfirm only from the SMS popup's OK; no
		// call passes both as true.
		showProgressDialog();
		RequestManager.getInstances().requestBnks("50",
				new BaseInvokeCallback<ResponseBanks>(this) {

					@Override
					public void doSuccessResponse(ResponseBanks response) {
						// A false result stops here. In confirm mode refreshBanks has already
						// called authBind, and lastFlag is false, so nothing more runs.
						if (refreshBanks(lastFlag, response, isConfirm,
								smsCode))
							if (lastFlag) {

								// strBankName is set only by refreshSearchBankShort; the scan path
								// fills tvBankName but not this field.
								if (StringUtils.isEmpty(strBankName)) {
									alertToast(R.string.ERROR_BNK_NM_NULL);
									return;
								}

								if (llCardOwnerName.getVisibility() == View.VISIBLE) {
									// For a verified user the name already comes from user info
									// while the field shows a blurred form. So the field text is
									// read only while the field is editable; the ID number below
									// works the same way.
									if (etCardOwnerName.isEnabled()) {
										strOwnerName = etCardOwnerName
												.getText().toString();
									}
									if (TextUtils.isEmpty(strOwnerName)) {
										alertToast(R.string.ERROR_NM_NULL);
										return;
									}
								}
								if (llCardOwnerIdNum.getVisibility() == View.VISIBLE) {
									if (etCardOwnerIdNum.isEnabled()) {
										strOwnerIdCardNum = etCardOwnerIdNum
												.getText().toString();
									}
									if (TextUtils.isEmpty(strOwnerIdCardNum)) {
										alertToast(R.string.ERROR_ID_NULL);
										return;
									}
								}
								// strPhoneNum and strVerifyCode were read in next(); only
								// emptiness is checked here.
								if (StringUtils.isEmpty(strPhoneNum)) {
									alertToast(R.string.HINT_MOBILE);
									return;
								}
								if (StringUtils.isEmpty(strVerifyCode)) {
									alertToast("请输入验证码");
									return;
								}
								// The credit fields are required only while visible, that is, for
								// a non-debit card type. The expiry is checked through the field
								// text, since the date string is set only by the picker.
								if (llCreditCardInputArea.getVisibility() == View.VISIBLE) {
									strCreditCardCVN2 = etCreditCardCVN2
											.getText().toString();
									if (StringUtils
											.isEmpty(etCreditCardValidDate
													.getText().toString())) {
										alertToast(R.string.ERROR_CREDIT_TERM_NULL);
										return;
									}
									if (StringUtils.isEmpty(strCreditCardCVN2)) {
										alertToast(R.string.ERROR_CREDIT_CNN_NULL);
										return;
									}
								}

								// Length and format checks come after all the empty checks, so a
								// one-character name fails here with ERROR_NAME_LENGTH.
								if (llCardOwnerName.getVisibility() == View.VISIBLE) {
									if (strOwnerName.length() < 2) {
										alertToast(R.string.ERROR_NAME_LENGTH);
										return;
									}
								}
								if (llCardOwnerIdNum.getVisibility() == View.VISIBLE) {
									if (StringUtils
											.isIllegalCertificate(strOwnerIdCardNum)) {
										alertToast(R.string.ERROR_ID_ILLEGAL);
										return;
									}
								}

								// The image code is verified on the server before the SMS popup
								// can open.
								requestValiImgCode(strVerifyCode);
							}
					}

					@Override
					public void doFailResponse(String errorCode, String msg) {
						alertToast(msg);
					}
				});
	}

	/**
	 * Walks the list for the first bank whose CARD_TYPE and BANK_NO both match. For example, with
	 * three banks and a match at index 1 it breaks and returns true. Reaching the last index
	 * without a match reports the card as unsupported and returns false. An empty list returns
	 * true without calling authBind or touching the label.
	 */
	protected boolean refreshBanks(boolean lastFlag, ResponseBanks response,
			boolean isConfirm, String smsCode) {
		ArrayList<Bank> bankList = response.getBANK_LIST();
		for (int i = 0; i < bankList.size(); i++) {
			Bank bank = bankList.get(i);
			if (bank.CARD_TYPE.equals(strBankcardType)
					&& bank.BANK_NO.equals(strBankShortName)) {
				if (isConfirm) {
					authBind(smsCode);
				} else {
					tvBankcardIsSupport.setText("");
				}
				break;
			} else {
				if (i == bankList.size() - 1) {
					if (isConfirm) {
						alertToast(R.string.NOT_ALLOWED_BANKCARD);

					} else {
						tvBankcardIsSupport
								.setText(R.string.NOT_ALLOWED_BANKCARD);
						// Outside confirm mode the label is always set, but the toast is shown
						// only on the submit path.
						if (lastFlag)
							alertToast(R.string.NOT_ALLOWED_BANKCARD);
					}
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 点击校验输入条件并提起查询银行卡请求
	 */
	private void next() {
		// Phone and captcha are captured here so that checkSupportedBanks can validate them after
		// the asynchronous lookups.
		strBankcardNum = CardEditTextUtil.getStrByCardEdt(etBankcardNum);
		strPhoneNum = etPhoneNum.getText().toString();
		strVerifyCode = etVerifyCodeInput.getText().toString();

		if (StringUtils.isEmpty(strBankcardNum)) {
			alertToast(R.string.HINT_CARD_NUM);
			return;
		}
		if (strBankcardNum.length() < 12 || strBankcardNum.length() > 19) {
			alertToast(R.string.ERROR_CARD_WRONG);
			return;
		}

		String strCardEncrypt = "";
		try {
			strCardEncrypt = FixedPasswordCipher.encryptAES128(strBankcardNum);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// true shows the progress dialog and carries lastFlag through to the full validation.
		searchBankNo(strCardEncrypt, true);
	}

	/**
	 * 通过查询银行卡接口 判定银行卡是否支持
	 * 
	 * @param strCardEncrypt
	 */
	private void searchBankNo(String strCardEncrypt, final boolean showDialog) {
		// Only the submit path shows the dialog; the focus-loss lookup runs silently.
		if (showDialog)
			progressDialog.show();

		RequestManager.getInstances().requestSearchBankShort(strCardEncrypt,
				new BaseInvokeCallback<ResponseSearchBankShort>(this) {

					@Override
					public void doSuccessResponse(
							ResponseSearchBankShort response) {
						refreshSearchBankShort(response, showDialog);
					}

					@Override
					public void doFailResponse(String errorCode, String msg) {
						alertToast(msg);
						// A failed lookup hides the bank row, but the bank fields stored by the
						// previous lookup are kept.
						linear_bnk.setVisibility(View.INVISIBLE);
					}
				});

	}

	protected void refreshSearchBankShort(ResponseSearchBankShort response,
			boolean flag) {
		// Stores the bank code, type and name that the later steps and authBind read.
		linear_bnk.setVisibility(View.VISIBLE);
		strBankShortName = response.getBANK_NO();
		strBankcardType = response.getCARD_TYPE();
		strBankName = response.getBANK_NAME();

		// The logo is keyed by the lower-cased bank code, with a default drawable as fallback.
		AsynImageLoader.getInstance().showBankImageAsyn(ivBankLogo,
				strBankShortName.toLowerCase(), R.drawable.bfbpay_bank2_ic);
		// Only BANK_CRAD_TYPE_00 counts as a debit card; any other type shows the credit fields.
		// clearCreditInfo clears only while the area is GONE, so it has to follow the
		// setVisibility call.
		if (strBankcardType.equals(CommonConstantCode.BANK_CRAD_TYPE_00)) {// 储蓄卡
			llCreditCardInputArea.setVisibility(View.GONE);
			clearCreditInfo();
			tvBankName.setText(strBankName + getString(R.string.DEBIT_CRD));
		} else {

			llCreditCardInputArea.setVisibility(View.VISIBLE);
			tvBankName
					.setText(strBankName + getString(R.string.CREDIT_CRD));
		}

		// flag becomes lastFlag, so only the submit path goes on to validation after the support
		// check.
		checkSupportedBanks(flag, false, null);
	}

	/**
	 * 清空信用卡信息
	 */
	private void clearCreditInfo() {
		// Clears only while the area is GONE, so a credit card's entered values are never wiped
		// here.
		if (llCreditCardInputArea.getVisibility() == View.GONE) {
			etCreditCardCVN2.setText("");
			etCreditCardValidDate.setText("");
			strCreditCardCVN2 = "";
			strCreditCardValidDate = "";
		}
	}

	/**
	 * 输入短信验证码
	 */
	private void showPassDialog() {
		// The popup is rebuilt on each call; the smscode flag keeps it to one at a time.
		viewPopupWindow = getLayoutInflater().inflate(
				R.layout.bfbpay_popwindow_receive_smscode, null);
		TextView tvPopTitle = (TextView) viewPopupWindow
				.findViewById(R.id.tv_pop_title);
		final EditText edt_smscode = (EditText) viewPopupWindow
				.findViewById(R.id.edt_smscode);
		btnGetSmsVerifyCode = (Button) viewPopupWindow
				.findViewById(R.id.btn_code);
		view_pop = viewPopupWindow.findViewById(R.id.view);
		tvPopTitle.setText("请输入" + StringUtils.blurMobileNo(strPhoneNum)
				+ "收到的短信验证码");
		UnClickedLittleButton btnOk = (UnClickedLittleButton) viewPopupWindow
				.findViewById(R.id.btn_ok);
		Button btnCancel = (Button) viewPopupWindow
				.findViewById(R.id.btn_cancel);
		// Full-screen and focusable, so it takes input until it is dismissed.
		popWinSmsVerifyCode = new PopupWindow(viewPopupWindow,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		popWinSmsVerifyCode.showAtLocation(viewPopupWindow, Gravity.CENTER, 0,
				0);

		// 发送短信验证码
		btnGetSmsVerifyCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends business code "19" with the phone number from next(); on success
				// refreshSendSms starts the countdown.
				RequestManager.getInstances().requestSendSms(
						BUSINESS_CODE_SEND_SMS_CODE, strPhoneNum,
						new BaseInvokeCallback<ResponseSendSms>(
								AuthBindCardActivity.this) {

							@Override
							public void doSuccessResponse(
									ResponseSendSms response) {
								refreshSendSms(response);
							}

							@Override
							public void doFailResponse(String errorCode,
									String msg) {
								alertToast(msg);
							}
						});
			}
		});

		// 取消输入短信验证码浮层
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resetting smscode lets the next validated image code open the popup again.
				if (popWinSmsVerifyCode.isShowing()) {
					popWinSmsVerifyCode.dismiss();
					smscode = false;
				}
			}
		});

		// 确认输入短信验证码
		btnOk.setCallback(new UnClickedLittleButtonInterface() {

			@Override
			public void onClickEnable(View view) {
				String smsCode = edt_smscode.getText().toString();
				// An empty SMS code is rejected locally and never sent.
				if (StringUtils.isEmpty(smsCode)) {
					alertToast(R.string.ERROR_SMS_CODE_NULL);
					return;
				}
				// Confirm mode re-checks the bank list, and refreshBanks then calls authBind with
				// this code.
				checkSupportedBanks(false, true, smsCode);// 查询银行卡信息
			}
		});
		btnOk.setOnClickListener(btnOk.getOnClickListener());
	}

	private void refreshSendSms(ResponseSendSms response) {
		alertToast(getResources().getString(R.string.SMS_TOS));
		// Counts down Config.CONFIG_TIME milliseconds, ticking once per second.
		timeCount = new TimeCount(Config.CONFIG_TIME, 1000);
		timeCount.start();
	}

	// 页面销毁时关闭短信验证码输入浮层
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer is cancelled so that onTick does not touch the popup views after the activity
		// is gone.
		if (timeCount != null) {
			timeCount.cancel();
		}
		// popWinSmsVerifyCode exists only once smscode has been set, so the flag also guards
		// against a null popup.
		if (smscode) {
			if (popWinSmsVerifyCode.isShowing()) {
				popWinSmsVerifyCode.dismiss();
			}
			smscode = false;
		}
	}

	/**
	 * 提交绑卡请求，成功后刷新用户信息
	 */
	private void authBind(String smsCode) {
		// On an encoding error the empty string is sent instead; the ID number below works the
		// same way.
		String cardNumEncrypt = "";
		try {
			cardNumEncrypt = FixedPasswordCipher
					.encryptAES128(strBankcardNum);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String idCardNumEncrypt = "";
		try {
			idCardNumEncrypt = FixedPasswordCipher
					.encryptAES128(strOwnerIdCardNum);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Falls back to ID_TYPE_00 when no ID type has been stored.
		String strIdType = SharePreStore.get(AuthBindCardActivity.this,
				"ID_TYP");

		showProgressDialog();
		// Argument order is fixed by requestAuthBindCrd; for a debit card the expiry and CVN2 are
		// empty strings.
		RequestManager.getInstances().requestAuthBindCrd(strBankName,
				strCreditCardValidDate, cardNumEncrypt, strBankShortName,
				strBankcardType, strCreditCardCVN2, idCardNumEncrypt,
				StringUtils.isEmpty(strIdType) ? CommonConstantCode.ID_TYPE_00 : strIdType, smsCode,
				strPhoneNum, strOwnerName,
				new BaseInvokeCallback<ResponseBase>(this) {

					@Override
					public void doSuccessResponse(ResponseBase response) {
						refreshAuthBindCrd(response);
					}

					@Override
					public void doFailResponse(String errorCode, String msg) {
						alertToast(msg);
					}
				});
	}

	protected void refreshAuthBindCrd(ResponseBase response) {
		// The response body is not read; success reloads user info using the SDK user name and
		// number, with no reauth callback.
		requestUserInfoAuth(AuthBindCardActivity.this, UserInfoManager
				.getInstance().getSDK_USR_NM(), UserInfoManager.getInstance()
				.getSDK_USER_NO(), null);
	}

	/**
	 * 请求图片验证码
	 */
	private void requestImgCode() {
		// The check avoids calling show on a dialog that is already open from another request.
		if (!progressDialog.isShowing())
			progressDialog.show();
		RequestManager.getInstances().requestGetImageCode(
				new BaseInvokeCallback<ResponseGetImageCode>(this) {

					@Override
					public void doSuccessResponse(ResponseGetImageCode response) {
						refreshGetImageCode(response);
					}

					@Override
					public void doFailResponse(String errorCode, String msg) {
						alertToast(msg);
						ivVerifyCode.setImageResource(R.drawable.bfbpay_img_code_fail);// 设置加载失败默认图片
					}
				});
	}

	protected void refreshGetImageCode(ResponseGetImageCode response) {
		// The key must be stored with the image, because the code the user types is validated
		// against this key.
		strImageVerifyCodeKey = response.getKAP_KEY();
		Bitmap bitmapFromByteArray = BitmapUtils.getBitmapFromByteArray(Base64
				.decode(response.getCAPTCHA()));
		ivVerifyCode.setImageBitmap(bitmapFromByteArray); // 加载图片
		// Clears the old input so that it is not submitted against the new key.
		etVerifyCodeInput.setText("");
	}

	/**
	 * 校验图片验证码
	 */
	private void requestValiImgCode(String imgCode) {
		if (!progressDialog.isShowing())
			progressDialog.show();
		// Success leads to refreshValidateImageCode, which opens the SMS popup.
		RequestManager.getInstances().requestValidateImageCode(imgCode,
				strImageVerifyCodeKey,
				new BaseInvokeCallback<ResponseBase>(this) {

					@Override
					public void doSuccessResponse(ResponseBase response) {
						refreshValidateImageCode(response);
					}

					@Override
					public void doFailResponse(String errorCode, String msg) {
						alertToast(msg);
					}
				});
	}

	protected void refreshValidateImageCode(ResponseBase response) {
		// 输入短信验证码
		if (!smscode) {
			showPassDialog();
			smscode = true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatches on the result code only; requestCode is not checked.
		if (resultCode == Persist.FLAG_RSP_AUTHENBNKNO) {
			// Upper-cased so that it matches the BANK_NO form used by refreshBanks.
			strBankShortName = data.getStringExtra("BankNo").toUpperCase();
			tvBankName.setText(PropertiesUtil.get(context,
					strBankShortName));
			strBankcardType = data.getStringExtra("crdTyp");
			// "1" shows the credit fields and "0" hides them; any other value leaves the area as
			// it was.
			if (strBankcardType.equals("1")) {
				llCreditCardInputArea.setVisibility(View.VISIBLE);
			} else if (strBankcardType.equals("0")) {
				llCreditCardInputArea.setVisibility(View.GONE);
			}

		} else if (resultCode == Persist.FLAG_RSP_JUST_RETURN) {
			// Passes the scan page's result and data straight back to this screen's caller.
			setResult(Persist.FLAG_RSP_JUST_RETURN, data);
			finish();
		}
	}

	private void requestUserInfoAuth(final Context context, String userName,
			String userNo, IFlushAccountBalance iReauth) {
		showProgressDialog();
		RequestManager.getInstances().requestUserInfo(userName, userNo,
				new BaseInvokeCallback<ResponseUserInfo>(context, iReauth) {

					@Override
					public void doSuccessResponse(ResponseUserInfo response) {
						// The fresh user info is saved before finishing, so the caller sees the
						// new card once result 201 arrives.
						UserInfoManager.getInstance().saveCurrent(response);
						alertToast(R.string.BIND_CARD_SUCCEED);
						setResult(201, null);
						finish();
					}

					@Override
					public void doFailResponse(String errorCode, String msg) {
						// On failure the screen stays open, even though the card was already
						// bound.
						Toast.makeText(context, "获取用户信息失败", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	// 发送短信后开始倒计时
	public class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// When the countdown ends, the send button works again and its colors are restored.
			btnGetSmsVerifyCode.setClickable(true);
			btnGetSmsVerifyCode.setText(getString(R.string.BTN_SMS_CODE));
			btnGetSmsVerifyCode.setTextColor(getResources().getColor(
					R.color.light_blue));
			view_pop.setBackgroundColor(getResources().getColor(
					R.color.light_blue));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示

			btnGetSmsVerifyCode.setClickable(false);
			// Shows whole seconds left: 59400 ms remaining displays as 59.
			btnGetSmsVerifyCode.setText(millisUntilFinished / 1000
					+ getString(R.string.BTN_SMS_CODE_UNENABLE));
			btnGetSmsVerifyCode.setTextColor(getResources().getColor(
					R.color.gray));
			view_pop.setBackgroundColor(getResources().getColor(R.color.gray));

		}
	}

}
