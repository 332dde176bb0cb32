/*
 * Shows an order's amount, number and merchant, lets the user pay from the account balance or a
 * signed quick-pay card, and submits the payment after a password dialog. onCreate reads
 * merchant_type and isQuckPay from the intent, builds the views and the dialog, then fills in the
 * order data. In quick-pay mode, onResume fetches the card list, which may gain a balance
 * pseudo-entry, and shows entry 0. The payment route depends on the text of tv_bankCard_info: if
 * it contains "账户余额" the balance request is sent, otherwise the quick-pay request for
 * tempCardInfo. Results go to paySuccess or payFailed, which post a PaymentEvent on EventBus or
 * open the success page for the QR channel.
 */
package com.brarivio.pay.sdk.activity.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.brarivio.pay.sdk.OrderInfoManager;
import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.UserInfoManager;
import com.brarivio.pay.sdk.activity.cards.AuthBindCardActivity;
import com.brarivio.pay.sdk.activity.protocol.HtmlProtocolActivity;
import com.brarivio.pay.sdk.adapter.BankCardQuckPayAdapter;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.dialog.AuthPwdDialog;
import com.brarivio.pay.sdk.encrypt.EncryptPwd;
import com.brarivio.pay.sdk.entity.ActivityList;
import com.brarivio.pay.sdk.entity.CardInfo;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseAccountPayment;
import com.brarivio.pay.sdk.http.responsemodel.ResponseSdk4090100;
import com.brarivio.pay.sdk.http.responsemodel.ResponseSdk4090340;
import com.brarivio.pay.sdk.utils.AsynImageLoader;
import com.brarivio.pay.sdk.utils.CustomToast;
import com.brarivio.pay.sdk.utils.DebugUtil;
import com.brarivio.pay.sdk.utils.FixedPasswordCipher;
import com.brarivio.pay.sdk.utils.HiAmt;
import com.brarivio.pay.sdk.utils.SharePreStore;
import com.brarivio.pay.sdk.utils.StringUtils;
import com.brarivio.pay.sdk.view.ListViewForScrollView;
import com.brarivio.pay.sdk.view.UnClickedLittleButton;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 支付信息填写界面
 */
public class WebPaymentInfoActivity extends BaseActivity implements OnClickListener {
	private TextView tvPaymentAmount, tvOrderNum, tvMerchantInfo, tvMerchantName;
	private ImageView img_logo;
	private TextView tvBalance;
	private Button btnDoNextStep;
	private LinearLayout llSelectPayMethod;
	private AuthPwdDialog mAuthPwdDialog;
	private PassGuardEdit mPayPsd;
	/**
	 * Set to PAY_BY_ACCOUNT or PAY_BY_BANK_CARD just before a request is sent; paySuccess reads it
	 * to label a QR-channel success page as a bank-card payment.
	 */
	private String payType;
	/**
	 * Fetched once in onCreate; its balance feeds the non-quick-pay label, the balance pseudo-card
	 * and the sufficiency check in onClick.
	 */
	private UserInfoManager.userInfo mUserInfo;
	//显示快捷支付卡片
	private TextView tv_bankCard_info;
	private LinearLayout show_bankcard_Lin,add_bankcard_Lin;
	private ListViewForScrollView show_bankcard_lvscrollview;
	public static final String PAY_BY_ACCOUNT = "01";
	public static final String PAY_BY_BANK_CARD = "02";
	public static final int TYP_ACCOUNT = 10000;
	public static final int FLAG_RSP_JUST_RETURN = 12;
	/**
	 * Full list from the last card-list response, balance pseudo-entry included; selectedIndex and
	 * tempCardInfo refer to entries of this list, while the adapter shows it minus the selected
	 * entry.
	 */
	private ResponseSdk4090100 bankCardList = new ResponseSdk4090100();
	private BankCardQuckPayAdapter adapter;
	/**
	 * Entry currently shown in the selector; null until the first card-list response, and while it
	 * is null the quick-pay branch of the password dialog stops without sending anything.
	 */
	private CardInfo tempCardInfo;
	private TextView tv_limit_mount_instruction;
	private ImageView show_bankcard_img;
	/**
	 * Order total as a string, set by bandingDatas; used for the 5000 limit on the balance entry
	 * and for the dialog's amount text.
	 */
	String pay_amount;
	/**
	 * Compared with MerchantCode constants to choose the QR-channel request extras and the 5000
	 * limit rules.
	 */
	private String merchant_type=null;//QR/获取快捷支付方式
	/**
	 * When false, only balance payment is offered: the selector is disabled and the card list is
	 * never fetched.
	 */
	private boolean isQuckPay=false;
    //监听listview点击
    private int selectedIndex = 0;
	/**
	 * Tracks whether the order detail panel is visible; starts true and flips on each tap of the
	 * collapse row.
	 */
	private boolean isShowing = true;
	/**
	 * While true, the next tap on the selector shows the card list.
	 */
	private boolean isCardListHidden = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// EventBus refuses to register a class that has no @Subscribe method, so this registration
		// depends on the empty subscriber further down. It is undone in onDestroy.
		EventBus.getDefault().register(this);
		ActivityList.activityList.add(this);
		setContentView(R.layout.bfbpay_activity_payment_info);
		// Without an intent, merchant_type stays null and isQuckPay false, which selects the
		// balance-only layout.
		if (intent!=null){
			merchant_type=intent.getStringExtra("merchant_type");
			isQuckPay=intent.getBooleanExtra("isQuckPay", false);
		}
		mUserInfo = UserInfoManager.getInstance().getCurrent();
		initTitlebar(R.string.TITLE_PAY, this);
		initViews();
		// Must follow initViews because it writes into the TextViews that initViews looks up.
		bandingDatas();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from the card-binding screen fetches the list again
		// and resets the display to entry 0.
		if (isQuckPay){
			getDate();
		}else{
			// The text must contain 账户余额, because onClick and the password dialog choose balance
			// payment by searching this label.
			tv_bankCard_info.setText("账户余额(余额："+mUserInfo.getBALANCE()+")");
		}

	}

	/**
	 * 获取卡签约列表
	 */
	private void getDate(){
		// On success, builds a balance pseudo-card with CARD_TYPE 30 and the balance as CARD_NO
		// and appends it to the end of the returned list. For MERC_ID_2 it is appended only when
		// AC_RANK is 3. An empty list leaves the adapter and label untouched; a failure only shows
		// the message.
		RequestManager.getInstances()
				.requestSdk4090100(new BaseInvokeCallback<ResponseSdk4090100>(this) {
					@Override
					public void doSuccessResponse(ResponseSdk4090100 responseModel) {
						CardInfo cardInfo = new CardInfo();
						cardInfo.setBANK_NO("账户余额");
						cardInfo.setBANK_NAME("");
						cardInfo.setCARD_TYPE("30");
						cardInfo.setCARD_NO(mUserInfo.getBALANCE());
						// This local shadows the field; only its AC_RANK is read here, while the
						// pseudo-card's balance above came from the field.
						UserInfoManager.userInfo mUserInfo=UserInfoManager.getInstance().getCurrent();
						if (MerchantCode.MERC_ID_2.equals(merchant_type)){
							if ("3".equals(mUserInfo.getAC_RANK())){
								responseModel.getQUICK_BANK_NO().add(cardInfo);
							}else{
								responseModel.getQUICK_BANK_NO();
							}
						}else{
							responseModel.getQUICK_BANK_NO().add(cardInfo);
						}

                         bankCardList=responseModel;
						 ArrayList<CardInfo> records=new ArrayList<>();
						 records.addAll(bankCardList.getQUICK_BANK_NO());
						if (records.isEmpty()) {
							return;
						}
						// Example: a full list [cardA, cardB, balance] leaves [cardB, balance] in
						// the dropdown.
						records.remove(0);//隐藏第一项默认
						 adapter.updateItems(records);

                         // Entry 0 is the initial selection, which matches selectedIndex starting
                         // at 0.
                         tempCardInfo = responseModel.getQUICK_BANK_NO().get(0);
                        DebugUtil.e("tempCardInfo", "协议号 "+tempCardInfo.getPROTOCOL_NO());
                        DebugUtil.e("tempCardInfo", "银行编号 "+tempCardInfo.getBANK_NO());
                        DebugUtil.e("tempCardInfo", "银行名称 "+tempCardInfo.getBANK_NAME());
                        DebugUtil.e("tempCardInfo", "银行卡号 "+tempCardInfo.getCARD_NO());
                        DebugUtil.e("tempCardInfo", "银行卡类型 "+tempCardInfo.getCARD_TYPE());
						showUI(tempCardInfo);
						}
						@Override
						public void doFailResponse(String resultCode, String resultMsg) {
							alertToast(resultMsg);
						}
					});
		}

	private void initViews() {
		tv_limit_mount_instruction = (TextView) findViewById(R.id.tv_limit_mount_instruction);
		tv_limit_mount_instruction.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_limit_mount_instruction.getPaint().setColor(getResources().getColor(R.color.color_03b6ba));
		tv_limit_mount_instruction.setText("限额说明");
		tv_limit_mount_instruction.setOnClickListener(this);
		tvPaymentAmount = (TextView) findViewById(R.id.tv_payment_info_amount);//支付金额
		tvOrderNum = (TextView) findViewById(R.id.tv_payment_info_order_num);
		tvMerchantInfo = (TextView) findViewById(R.id.tv_payment_info_merchant_info);//商户信息
		tvMerchantName = (TextView) findViewById(R.id.tv_payment_info_merchant_name);
		img_logo = (ImageView) findViewById(R.id.img_logo);
		tvBalance = (TextView) findViewById(R.id.tv_payment_info_balance);
		btnDoNextStep = (Button) findViewById(R.id.btn_payment_info_next_step);
		btnDoNextStep.setOnClickListener(this);
		llSelectPayMethod = (LinearLayout) findViewById(R.id.ll_payment_info_select_pay_method);
		llSelectPayMethod.setOnClickListener(this);
		// onClick calls mAuthPwdDialog.show() on the balance path without a null check, so the
		// dialog must be created here during setup.
		verifyPaymentPasswordNewUI();

		final LinearLayout llDetailView = (LinearLayout) findViewById(R.id.ll_payment_info_detail_view);
		LinearLayout llDetail = (LinearLayout) findViewById(R.id.ll_payment_info_collapse_detail);
		llDetail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowing) {
					llDetailView.setVisibility(View.GONE);
					isShowing = false;
				} else {
					llDetailView.setVisibility(View.VISIBLE);
					isShowing = true;
					// Reopening the panel refills the fields from the current order, which also
					// refreshes pay_amount.
					bandingDatas();
				}
			}
		});

		//显示快捷支付卡片
		show_bankcard_img = (ImageView) findViewById(R.id.show_bankcard_img);
		add_bankcard_Lin =(LinearLayout) findViewById(R.id.add_bankcard_Lin);
		tv_bankCard_info =(TextView) findViewById(R.id.tv_bankCard_info);
		show_bankcard_Lin =(LinearLayout) findViewById(R.id.show_bankcard_Lin);
		show_bankcard_lvscrollview =(ListViewForScrollView) findViewById(R.id.show_bankcard_lvscrollview);
		// Without quick pay the selector is disabled and its arrow hidden, so the card list cannot
		// be opened.
		if (!isQuckPay){
			show_bankcard_img.setVisibility(View.INVISIBLE);
			llSelectPayMethod.setEnabled(false);
		}

		// The adapter starts with no items; it receives them only after getDate succeeds.
		adapter = new BankCardQuckPayAdapter(WebPaymentInfoActivity.this, OrderInfoManager.getInstance().getCurrent().getTOTAL_AMOUNT());
		adapter.setMerchant_type(merchant_type);
		show_bankcard_lvscrollview.setAdapter(adapter);
		show_bankcard_lvscrollview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//监听当前显示项显示和消失状态
				int lastSelectedIndex = selectedIndex;
				// Maps the dropdown position back to the full list, which lacks the entry at
				// selectedIndex. Positions before it keep their index, and later ones shift up by
				// one. Example: full [A,B,C,D] with selection 1 shows [A,C,D]; tapping 1 gives
				// full index 2 (C), and tapping 0 gives A.
				if (selectedIndex>position){
					selectedIndex=position;
				}else {
					position++;
					selectedIndex = position;
				}
				//通过交易限额来设置能否点击
				ArrayList<CardInfo> records=new ArrayList<>();
				records.addAll(bankCardList.getQUICK_BANK_NO());
				// The balance entry is refused for MERC_ID_2 when the order exceeds 5000. For
				// example, pay_amount 6000 compares greater, so the old index is restored and the
				// list stays open. An amount of exactly 5000 compares equal and passes.
				if ("30".equals(records.get(position).getCARD_TYPE())){
					//账户余额走以下流程
					if (MerchantCode.MERC_ID_2.equals(merchant_type)){
						if (new HiAmt(pay_amount).compareTo(new HiAmt("5000"))>0){
							selectedIndex=lastSelectedIndex;
							return;
						}
					}
				}
				tempCardInfo = bankCardList.getQUICK_BANK_NO().get(position);
				// This removes the full-list index just selected, so the dropdown again omits
				// exactly the entry at selectedIndex.
				records.remove(position);//隐藏当前项，方便显示点击的卡信息
				adapter.updateItems(records);
				// Keeps the toggle flag matched to the now-hidden list, so the next selector tap
				// opens it again.
				isCardListHidden = true;
				//隐藏卡列表
				show_bankcard_Lin.setVisibility(View.GONE);
				showUI(tempCardInfo);
			}
		});
			// Replaces the activity listener set on the selector above, so this control only
			// toggles the dropdown.
			llSelectPayMethod.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isCardListHidden){
						//显示以前的卡列表
						show_bankcard_Lin.setVisibility(View.VISIBLE);
						isCardListHidden = false;
					}else {
						//隐藏卡列表
						show_bankcard_Lin.setVisibility(View.GONE);
						isCardListHidden = true;
					}
				}
			});
			// Passes a masked name, the decrypted ID number and the auth state to the card-binding
			// screen. If decryption throws, IDNO is not put.
			add_bankcard_Lin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//添加银行卡
					paras.putString("USRCNM", StringUtils.blurNameNo(UserInfoManager.getInstance().getCurrent().getUSER_NAME()));
					try {
						paras.putString("IDNO", FixedPasswordCipher.decryptAES128(UserInfoManager.getInstance().getCurrent().getID_NO()));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					paras.putString("RELFLG", UserInfoManager.getInstance().getCurrent().getAUTH_STATE());
					paras.putString("RELFLG", UserInfoManager.getInstance().getCurrent().getAUTH_STATE());
					goNext(AuthBindCardActivity.class, paras, false);
				}
			});


	}

	private void bandingDatas() {
		// Copies the current order into the header fields and pay_amount. The amount label is the
		// total formatted by StringUtils.formatMoneyWithDefaultKey followed by 元.
		OrderInfoManager.OrderInfo orderInfo = OrderInfoManager.getInstance().getCurrent();
		tvOrderNum.setText(orderInfo.getORDER_ID());
		tvMerchantInfo.setText(orderInfo.getMER_ID());
		tvMerchantName.setText(orderInfo.getMER_NAME());
		pay_amount=orderInfo.getTOTAL_AMOUNT();
		String tranAmount = StringUtils.formatMoneyWithDefaultKey(orderInfo.getTOTAL_AMOUNT());
		tvPaymentAmount.setText(tranAmount + "元");
		if (MerchantCode.MERC_ID_2.equals(merchant_type)){//限额 5000
			HiAmt hiAmt = new HiAmt(pay_amount);
			if (hiAmt.compareTo(new HiAmt("5000"))>0){//金额大于5000
				return;
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_payment_info_next_step) {
			// Clears any earlier entry so the dialog opens empty.
			mPayPsd.clear();
			//余额支付
			if (tv_bankCard_info.getText().toString().contains("账户余额")){
				if (mAuthPwdDialog != null) {
					mAuthPwdDialog.setTextMsg("余额支付:" + StringUtils.formatMoneyWithDefaultKey(pay_amount) + "元");
				}
				//判定金额是否够用
				String mMoney = OrderInfoManager.getInstance().getCurrent().getTOTAL_AMOUNT();//支付金额
				String mBalance = mUserInfo.getBALANCE();
				BigDecimal payAmount = new BigDecimal(mMoney);//支付金额
				BigDecimal balance = new BigDecimal(mBalance);//账户余额
				// Example: balance 100.00 and amount 120.00 give -20.00, below zero, so a toast
				// appears instead of the dialog. Equal values give zero and pass.
				if (balance.subtract(payAmount).compareTo(new BigDecimal(0)) < 0) {
					closeSoftKeyboard(this);
					alertToast("账户余额不足,请先充值后再支付");
				} else {
					mAuthPwdDialog.show();
				}
			}else {
				//快捷支付
				if (mAuthPwdDialog != null) {
					if (tempCardInfo != null) {
						mAuthPwdDialog.setTextMsg(tempCardInfo.getBANK_NO() + ":" + StringUtils.formatMoneyWithDefaultKey(pay_amount) + "元");
					}
				}
				// The card path has no amount check here; the dialog text is updated only when a
				// card has been selected.
				mAuthPwdDialog.show();

			}
		}
		if (id == R.id.tv_limit_mount_instruction) {
			goNext(HtmlProtocolActivity.class, "TO_HTML", 15, false);
		}
	}

	@Override
	protected void onStop() {
		// Hides any progress spinner when the screen leaves view, including while a payment
		// request is still pending.
		hideProgressDialog();
		super.onStop();
	}

	/**
	 * 绑定支付方式
	 */
	private void bandPayTypeDatas() {
	}

	private void payBfbBalance() {
	}

	private void verifyPaymentPasswordNewUI() {
		// Builds the password dialog once. OK encrypts the entry and sends the balance or
		// quick-pay request, and Cancel wipes the entry and closes the dialog.
		mAuthPwdDialog = new AuthPwdDialog(WebPaymentInfoActivity.this);
		mAuthPwdDialog.setTitle(getResources().getString(R.string.ERROR_PWD_NULL));
		mAuthPwdDialog.setPwdEditViewHint(getResources().getString(R.string.ERROR_PWD_NULL));
		mPayPsd = mAuthPwdDialog.getEditPass();

		mAuthPwdDialog.setOK(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 快速点击检验
				if (UnClickedLittleButton.isFastClick()) {
					return;
				}
				// The spinner is shown before validation, so every early exit below has to hide it
				// again.
				showProgressDialog();
				// 密码不能为空
				if (mPayPsd.getOutput3() == 0) {
					alertToast("密码不能为空");
					hideProgressDialog();
					mPayPsd.clear();
					return;
				}
				// startEncrypt reports back through encryption_Result; when flag is false the
				// spinner is hidden and nothing is sent.
				new EncryptPwd(WebPaymentInfoActivity.this) {
					@Override
					public void encryption_Result(Boolean flag, String PasswordResult, String PASSWORD, String phoneRandomResult,
													 String PHONE_RANDOM) {
						if (flag) {
							if (tv_bankCard_info.getText()==null){//未获取到快捷卡列表
								hideProgressDialog();
								return;
							}
							if (tv_bankCard_info.getText().toString().contains("账户余额")) {
								//余额支付
								payType = PAY_BY_ACCOUNT;
								// "1" is passed as pwdType, and the order token goes in the sign
								// position.
								requestAccountPayment("1",
										OrderInfoManager.getInstance().getCurrent().getMER_ID(),
										OrderInfoManager.getInstance().getCurrent().getORDER_ID(),
										OrderInfoManager.getInstance().getCurrent().getTOTAL_AMOUNT(),
										PASSWORD, OrderInfoManager.getInstance().getTOKEN_ORDER());
							} else {
								//快捷支付
								if (tempCardInfo == null) {
									hideProgressDialog();
									return;
								}
								payType = PAY_BY_BANK_CARD;
								requestQuckPayPayment(tempCardInfo, PASSWORD);
							}
						} else {
							hideProgressDialog();
						}
					}
				}.startEncrypt(mPayPsd);
			}
		});
		mAuthPwdDialog.setCancel(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing before dismissing leaves no password in the edit for the next time the
				// dialog opens.
				if (mAuthPwdDialog.isShowing()) {
					mPayPsd.clear();
					mAuthPwdDialog.dismiss();
				}
			}
		});
	}

	/**
	 * 余额支付请求
	 */
	private void requestAccountPayment(String pwdType, String merchant_id, String req_sn, final String amount, String payPwd, String sign) {
		// For the QR channel, adds header SYS_CNL=QRC and parameter PAY_TYP=7. User id and number
		// are read from SharePreStore under tempUserId and tempUserNo. Auth and other failures
		// close only the dialog and spinner after the base handling, while ordinary failures go to
		// payFailed.
		Map<String, String> headers = new HashMap<String, String>();
		Map<String, String> paraValueMap = new HashMap<String, String>();
		if (MerchantCode.MERC_CNL_QR.equals(merchant_type)) {
			headers.put("SYS_CNL", "QRC");
			paraValueMap.put("PAY_TYP", "7");
		}
		mUserId = SharePreStore.get(context, "tempUserId");
		mUserNo = SharePreStore.get(context, "tempUserNo");
		RequestManager.getInstances()
				.requestAccountPayment(mUserId, mUserNo,
						pwdType, merchant_id, req_sn, amount, payPwd, sign,
						null, headers, paraValueMap, new BaseInvokeCallback<ResponseAccountPayment>(this) {

							@Override
							public void doSuccessResponse(ResponseAccountPayment responseModel) {
								// Uses the amount that was requested, not a value from the
								// response.
								paySuccess(amount);
							}

							@Override
							public void doAuthFailResponse() {
								super.doAuthFailResponse();
								hideProgressDialog();
								mAuthPwdDialog.dismiss();
							}

							@Override
							public void doOtherFailResponse() {
								super.doOtherFailResponse();
								hideProgressDialog();
								mAuthPwdDialog.dismiss();
							}

							@Override
							public void doFailResponse(String resultCode, String resultMsg) {
								payFailed(resultCode, resultMsg);
							}

						});
	}


	/**
	 * QR-channel payments open WebSucessPayActivity with the amount and, for card payments, a
	 * payment-type string. Other channels post a success PaymentEvent. In both cases the activity
	 * finishes.
	 */
	private void paySuccess(String amount) {
		mAuthPwdDialog.dismiss();
		hideProgressDialog();
		if (MerchantCode.MERC_CNL_QR.equals(merchant_type)) {
			//二维码跳到付款成功页面
			Bundle bundle = new Bundle();
			bundle.putString("sumMoney", amount);
			if (PAY_BY_BANK_CARD.equals(payType)) {
				bundle.putString("PAY_TYPE_STR", getString(R.string.PAY_BY_BANK_CARD));
			}
			WebPaymentInfoActivity.this.goNext(WebSucessPayActivity.class, bundle, true);
		} else {
			EventBus.getDefault().post((new PaymentEvent(WebConstantCode.RESULT_CODE_SUCCESS, "成功")));
		}
		this.finish();

	}

	/**
	 * The message is toasted first. Code URM21115 then keeps the dialog open and clears the
	 * password for another attempt. Any other code closes the dialog, posts a failure PaymentEvent
	 * carrying the message and finishes.
	 */
	private void payFailed(String code, String msg) {
		hideProgressDialog();
		//吐司错误信息
		CustomToast.showToast(this, msg, 3000);
		if ("URM21115".equals(code)) {
			alertToast(msg);
			mPayPsd.clear();
		} else {
			mAuthPwdDialog.dismiss();
			EventBus.getDefault().post((new PaymentEvent(WebConstantCode.RESULT_CODE_FAIL, msg)));
			this.finish();
		}
	}

	/**
	 * Shows a full-screen, focusable popup from bfbpay_prompt_balance_not_enough; its OK button
	 * dismisses the popup through the UnClickedLittleButton callback.
	 */
	private void showBalanceNotEnoughTip(Activity activity) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View popupWinView = inflater.inflate(R.layout.bfbpay_prompt_balance_not_enough, null);
		final UnClickedLittleButton ok = (UnClickedLittleButton) popupWinView.findViewById(R.id.btn_ok);
		ok.setText("确定");
		final PopupWindow popupWin = new PopupWindow(popupWinView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWin.showAtLocation(popupWinView, Gravity.CENTER, 0, 0);
		ok.setCallback(new UnClickedLittleButton.UnClickedLittleButtonInterface() {
			@Override
			public void onClickEnable(View v) {
				if (popupWin.isShowing()) {
					popupWin.dismiss();
				}
			}
		});
		ok.setOnClickListener(ok.getOnClickListener());
	}

	private void closeSoftKeyboard(Activity activity) {
		// peekDecorView returns null before the window has a decor view; in that case there is no
		// token and nothing is done.
		View view = activity.getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Present so that the EventBus registration in onCreate succeeds; PaymentEvents that this
	 * activity posts itself arrive here and are ignored.
	 */
	@Subscribe
	public void onEventMainThread(PaymentEvent event) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate.
		EventBus.getDefault().unregister(this);
	}

	//快捷支付请求
	private void requestQuckPayPayment(final CardInfo info,final String PASSWORD) {
		Map<String, String> headers = new HashMap<String, String>();
		Map<String, String> spParams = new HashMap<String, String>();
		if (MerchantCode.MERC_CNL_QR.equals(merchant_type)) {
			headers.put("SYS_CNL", "QRC");
			spParams.put("PAY_TYP", "7");
		}
		DebugUtil.e("快捷支付", "tempCardInfo.getCARD_TYPE()" + info.getCARD_TYPE());
		DebugUtil.e("快捷支付", "OrderInfoManager.getInstance().getTOKEN_ORDER()" + OrderInfoManager.getInstance().getTOKEN_ORDER());
		DebugUtil.e("快捷支付", "OrderInfoManager.getInstance().getCurrent().getTOTAL_AMOUNT()" + OrderInfoManager.getInstance().getCurrent().getTOTAL_AMOUNT());
		DebugUtil.e("快捷支付", "OrderInfoManager.getInstance().getCurrent().getMER_ID()" + OrderInfoManager.getInstance().getCurrent().getMER_ID());
		DebugUtil.e("快捷支付", "OrderInfoManager.getInstance().getCurrent().getORDER_ID()" + OrderInfoManager.getInstance().getCurrent().getORDER_ID());
		DebugUtil.e("快捷支付", "tempCardInfo.getBANK_NAME()" + info.getBANK_NAME());
		DebugUtil.e("快捷支付", "tempCardInfo.getPROTOCOL_NO()" + info.getPROTOCOL_NO());
		DebugUtil.e("快捷支付", "OrderInfoManager.getInstance().getCurrent().getTOTAL_AMOUNT()" + OrderInfoManager.getInstance().getCurrent().getTOTAL_AMOUNT());
		//卡签约支付
		RequestManager.getInstances().requestSdk4090340(info.getCARD_TYPE(), PASSWORD,
				info.getCARD_NO(), OrderInfoManager.getInstance().getTOKEN_ORDER(),
				OrderInfoManager.getInstance().getCurrent().getTOTAL_AMOUNT(),
				OrderInfoManager.getInstance().getCurrent().getMER_ID(),
				OrderInfoManager.getInstance().getCurrent().getORDER_ID(),
				info.getBANK_NAME(),
				info.getPROTOCOL_NO(),
				OrderInfoManager.getInstance().getCurrent().getTOTAL_AMOUNT(),
				null, headers,spParams,
				new BaseInvokeCallback<ResponseSdk4090340>(this){



					public void doSuccessResponse(ResponseSdk4090340 responseModel) {

						// Reads the order total at response time for the success amount.
						paySuccess(OrderInfoManager.getInstance().getCurrent().getTOTAL_AMOUNT());
					}

					public void doAuthFailResponse() {
						super.doAuthFailResponse();
						hideProgressDialog();
						mAuthPwdDialog.dismiss();
					}

					public void doOtherFailResponse() {
						super.doOtherFailResponse();
						hideProgressDialog();
						mAuthPwdDialog.dismiss();
					}

					public void doFailResponse(String resultCode, String resultMsg) {
						payFailed(resultCode, resultMsg);
					}
				});
	}

	//显示卡片数据
	private void showUI(CardInfo info){
		// Loads the logo keyed by the lower-cased bank name, with ic_launcher as the placeholder.
		// toLowerCase needs BANK_NAME to be non-null, and the balance pseudo-entry sets it to an
		// empty string.
		AsynImageLoader.getInstance().showBankImageAsyn(img_logo, info.getBANK_NAME().toLowerCase(),
				R.drawable.ic_launcher);
		DebugUtil.e("图片地址",info.getBANK_NAME().toLowerCase());
		String cardNo = null;
		String temp4CardNo=null;
		// The balance entry keeps the plain balance in CARD_NO. Card entries hold an encrypted
		// number, which is decrypted here only to take its last four digits.
		if ("30".equals(info.getCARD_TYPE())) {//账户余额
			cardNo=info.getCARD_NO();
		}else {
			try {
				cardNo = FixedPasswordCipher.decryptAES128(info.getCARD_NO());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The decrypted number needs at least four characters for the substring. For example,
			// 6222021234567890 gives 7890. If decryption fails, cardNo stays null and the label
			// shows no digits.
			if (!TextUtils.isEmpty(cardNo)){
			temp4CardNo = cardNo.substring(cardNo.length() - 4, cardNo.length());
			}
		}

		// Type 0 is labelled as a savings card, type 30 as balance, and any other type as a credit
		// card. Example: type 30 with balance 100.00 gives 账户余额(余额：100.00), and that text is what
		// routes the payment to the balance request.
		if ("0".equals(info.getCARD_TYPE())){//储蓄卡
			tv_bankCard_info.setText(" "+ info.getBANK_NO()+"储蓄卡"+(temp4CardNo == null ? "" : "("+temp4CardNo+")"));
		}else if ("30".equals(info.getCARD_TYPE())){
			tv_bankCard_info.setText(info.getBANK_NO()+"(余额："+cardNo+")");
		}else {
			tv_bankCard_info.setText(" "+ info.getBANK_NO()+"信用卡"+(temp4CardNo == null ? "" : "("+temp4CardNo+")"));
		}
	}

}
