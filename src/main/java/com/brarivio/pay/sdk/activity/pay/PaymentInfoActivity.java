/*
 * Shows the order being paid for and the user's balance, and lets the user choose between balance
 * payment and one of their quick-pay bank cards before confirming. Order fields come from
 * OrderInfoManager and the balance from UserInfoManager. The card list is fetched again on every
 * onResume into bankCardList and the adapter, and tapping an item copies that card into
 * tempCardInfo. The pay-method label tv_bankCard_info also serves as the selection state. On
 * confirm, the text "余额支付" (balance payment) leads to a BigDecimal balance check; any other text
 * opens PayPwdInputActivity with tempCardInfo.
 */
package com.brarivio.pay.sdk.activity.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarivio.pay.sdk.BangfubaoHelper;
import com.brarivio.pay.sdk.OrderInfoManager;
import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.UserInfoManager;
import com.brarivio.pay.sdk.activity.cards.AuthBindCardActivity;
import com.brarivio.pay.sdk.adapter.BankCardQuckPayAdapter;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.entity.CardInfo;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseSdk4090100;
import com.brarivio.pay.sdk.utils.DebugUtil;
import com.brarivio.pay.sdk.utils.FixedPasswordCipher;
import com.brarivio.pay.sdk.view.ListViewForScrollView;
import com.brarivio.pay.sdk.view.UnClickedLittleButton;

import java.math.BigDecimal;

public class PaymentInfoActivity extends BaseActivity implements View.OnClickListener{
	public final static int FLAG_RSP_JUST_RETURN = 12;
	public final static int TYP_ACCOUNT = 10000;
	/**
	 * Set to the newest instance by every onCreate, so it always points at the last created
	 * screen; cleared when that screen is destroyed.
	 */
	public static Activity activity;
	
	/**
	 * Flipped by the collapse row: true means the detail panel was last made visible, false means
	 * it was hidden.
	 */
	private boolean isShowing = true;
	/**
	 * While true, the next tap on the pay-method row opens the card list.
	 */
	private boolean isCardListHidden = true;

	private TextView tvPaymentAmount;//支付金额
	private TextView tvOrderNum;// 订单号
	private TextView tvMerchantInfo;// 商户信息;

	private TextView tvMerchantName;// 商户名称
	private TextView tvBalance;// 帮付宝余额
	private Button btnDoNextStep;
	private LinearLayout llSelectPayMethod;// 选择支付方式
	private TextView tv_bankCard_info;//银行卡信息
	private LinearLayout show_bankcard_Lin;
	private LinearLayout add_bankcard_Lin;

	private ImageView show_bankcard_img;
	private BankCardQuckPayAdapter adapter;
	private ListViewForScrollView show_bankcard_lvscrollview;
	/**
	 * The last successful card-list response, null until the first one arrives. Item clicks index
	 * into its list by position, so it must stay the same list the adapter was given.
	 */
	private ResponseSdk4090100 bankCardList;
	/**
	 * The card picked from the list. It is not cleared when the label is switched back to balance
	 * payment. It is only forwarded when the label shows something other than the balance text.
	 */
	private CardInfo tempCardInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bfbpay_activity_payment_info);
		activity = this;
		
		// initViews must run before bandingDatas, because bandingDatas writes into the TextView
		// fields that initViews looks up.
		initTitlebar();
		initViews();
		bandingDatas();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from AuthBindCardActivity, so the card list
		// is requested again each time the screen comes back.
		initDate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference only if it still points at this instance, so a newer screen
		// created before this one is destroyed keeps its reference.
		if (activity == this) {
			activity = null;
		}
	}
	
	private void initTitlebar() {
		TextView title_text = (TextView) findViewById(R.id.tv_title_text);
		title_text.setText("确认支付");
		
		ImageButton backBtn = (ImageButton) findViewById(R.id.iv_back_arrow);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PaymentInfoActivity.this.finish();
			}
		});
	}
	
	private void initDate() {
		 // On success, the stored response and the adapter items are replaced together so that
		 // list positions match bankCardList. On failure, only a toast with the server message is
		 // shown and the previous list stays.
		 RequestManager.getInstances().requestSdk4090100(new BaseInvokeCallback<ResponseSdk4090100>(this){

			@Override
			public void doSuccessResponse(ResponseSdk4090100 result) {
				bankCardList = result;
				adapter.updateItems(result.getQUICK_BANK_NO());
				
			}

			@Override
			public void doFailResponse(String strRspCd, String strRspInf) {
				alertToast(strRspInf);
			}});
	}

	private void initViews() {
		tvPaymentAmount = (TextView) findViewById(R.id.tv_payment_info_amount);
		tvOrderNum = (TextView) findViewById(R.id.tv_payment_info_order_num);
		tvMerchantInfo = (TextView) findViewById(R.id.tv_payment_info_merchant_info);
		tvMerchantName = (TextView) findViewById(R.id.tv_payment_info_merchant_name);
		tvBalance = (TextView) findViewById(R.id.tv_payment_info_balance);
		btnDoNextStep = (Button) findViewById(R.id.btn_payment_info_next_step);
		// The shared onClick handles only the next-step button. The pay-method row's listener set
		// just below is later replaced by the toggle listener further down.
		btnDoNextStep.setOnClickListener(this);
		
		llSelectPayMethod = (LinearLayout) findViewById(R.id.ll_payment_info_select_pay_method);
		llSelectPayMethod.setOnClickListener(this);
		tv_bankCard_info=(TextView) findViewById(R.id.tv_bankCard_info);

		final LinearLayout llDetailView = (LinearLayout) findViewById(R.id.ll_payment_info_detail_view);
		LinearLayout llCollapseDetail = (LinearLayout) findViewById(R.id.ll_payment_info_collapse_detail);
		
		llCollapseDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hiding only collapses the panel. Showing it again also calls bandingDatas, which
				// rereads the order and balance from the managers.
				if (isShowing) {
					llDetailView.setVisibility(View.GONE);
					isShowing = false;
				} else {
					llDetailView.setVisibility(View.VISIBLE);
					isShowing = true;
					bandingDatas();
				}
			}
		});
		
		show_bankcard_Lin=(LinearLayout) findViewById(R.id.show_bankcard_Lin);
		add_bankcard_Lin=(LinearLayout) findViewById(R.id.add_bankcard_Lin);
		
		// The add-card row is hidden whenever the helper reports that user info was obtained.
		if(BangfubaoHelper.getInstance().isGetUserInfo()){
			add_bankcard_Lin.setVisibility(View.GONE);
		}
		
		show_bankcard_img=(ImageView) findViewById(R.id.show_bankcard_img);
		show_bankcard_lvscrollview=(ListViewForScrollView) findViewById(R.id.show_bankcard_lvscrollview);
		adapter=new BankCardQuckPayAdapter(this);
		show_bankcard_lvscrollview.setAdapter(adapter);
		show_bankcard_lvscrollview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position maps directly into the response list that was handed to the adapter in
				// initDate.
				tempCardInfo=bankCardList.getQUICK_BANK_NO().get(position);
				isCardListHidden=true;
				show_bankcard_Lin.setVisibility(View.GONE);
				// INVISIBLE hides the balance text but keeps its space in the layout.
				tvBalance.setVisibility(View.INVISIBLE);
				String cardNo = null;
				try {
					// If decryption throws, cardNo stays null and no card digits are shown.
					cardNo = FixedPasswordCipher.decryptAES128(tempCardInfo.getCARD_NO());
				} catch (Exception e) {
					e.printStackTrace();
				}
				String cardLast4=null;
				if(!TextUtils.isEmpty(cardNo)){
					// Needs at least 4 characters. It takes the last four characters: for
					// "6222000011112222" (length 16), substring(12, 16) gives "2222".
					cardLast4 = cardNo.substring(cardNo.length()-4, cardNo.length());
				}
				// CARD_TYPE "0" is labelled as a savings card and any other value as a credit
				// card. For example, bank "X" with last four "2222" and type "0" yields
				// "X储蓄卡(2222)". With no usable card number, it yields "X储蓄卡".
				if("0".equals(tempCardInfo.getCARD_TYPE())){
					tv_bankCard_info.setText(tempCardInfo.getBANK_NO()+"储蓄卡"+
							(cardLast4 == null ? "" : "(" + cardLast4 + ")"));
				}else{
					tv_bankCard_info.setText(tempCardInfo.getBANK_NO()+"信用卡"+
							(cardLast4 == null ? "" : "(" + cardLast4 + ")"));
				}
			}
		});
		
		llSelectPayMethod.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every tap, whether it opens or closes the list, first resets the label to
				// balance payment and shows the balance. Closing the list without picking a card
				// therefore leaves balance payment selected.
				bandPayTypeDatas();

				if (isCardListHidden) {
					show_bankcard_Lin.setVisibility(View.VISIBLE);
					isCardListHidden = false;
				} else {
					show_bankcard_Lin.setVisibility(View.GONE);
					isCardListHidden = true;
				}

			}
		});
		add_bankcard_Lin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.setClass(PaymentInfoActivity.this, AuthBindCardActivity.class);
				startActivity(in);
			}
		});
	}

	private void bandingDatas() {
		OrderInfoManager.OrderInfo orderInfo = OrderInfoManager.getInstance().getCurrent();
		tvOrderNum.setText(orderInfo.getORDER_ID());
		tvMerchantInfo.setText(orderInfo.getMER_ID());
		tvMerchantName.setText(orderInfo.getMER_NAME());
		// The amount string is shown as received, with the yuan unit appended and no formatting.
		tvPaymentAmount.setText(orderInfo.getTOTAL_AMOUNT()+"元");
		tvBalance.setText(UserInfoManager.getInstance().getCurrent().getBALANCE()+"元");
	}
	
	
	private void bandPayTypeDatas() {
		tvBalance.setVisibility(View.VISIBLE);
		tvBalance.setText(UserInfoManager.getInstance().getCurrent().getBALANCE()+"元");		
		tv_bankCard_info.setText("余额支付");
	}
	

	@Override
	public void onClick(View v) {
		// The branch is chosen from the label text, not from a separate flag. The card path passes
		// tempCardInfo under the key "tempCardInfo".
		if(v.getId()==R.id.btn_payment_info_next_step){//确认支付
			if("余额支付".equals(tv_bankCard_info.getText().toString())){
				payBfbBalance();
				DebugUtil.e("", "邦付宝");
			}else{
				DebugUtil.e("", "银行卡");
				Intent intent=new Intent(this,PayPwdInputActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("tempCardInfo", tempCardInfo);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}


	
	
	/**
	 * 检查余额是否足够：不足时弹出提示，足够时进入支付密码输入界面
	 */
	private void payBfbBalance(){
		
		// Both values are parsed with BigDecimal, so a null string throws NullPointerException and
		// a non-numeric one throws NumberFormatException.
		String consuAmount = OrderInfoManager.getInstance().getCurrent().getTOTAL_AMOUNT();
		String availAmount = UserInfoManager.getInstance().getCurrent().getBALANCE();
		
		BigDecimal consuAmountBig = new BigDecimal(consuAmount);
		BigDecimal availAmountBig = new BigDecimal(availAmount);
		
		// The check is balance minus total below zero. For example, balance "50.00" and total
		// "80.00" give -30.00, which shows the popup. Equal values give 0 and proceed. compareTo
		// ignores scale, so "80.0" and "80.00" count as equal.
		if(availAmountBig.subtract(consuAmountBig).compareTo(new BigDecimal(0)) < 0 ){
			closeSoftKeyboard(this);
			showBalanceNotEnoughPopupWin(this);
		} else {
			goNext(PayPwdInputActivity.class, false);
		}
	}
	
	@Override
	protected void onStop() {
		// The progress dialog from the base class is dismissed before the screen stops, so it is
		// not left open behind the next screen.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onStop();
	}
	
	/**
	 * 弹出余额不足提示
	 */
	private void showBalanceNotEnoughPopupWin(Activity activity){
		LayoutInflater lInflater = LayoutInflater.from(activity);
        View vPopupWindow = lInflater.inflate(R.layout.bfbpay_prompt_balance_not_enough, null);
        UnClickedLittleButton btnPrompt = (UnClickedLittleButton) vPopupWindow.findViewById(R.id.btn_ok);
        btnPrompt.setText("确定");
        // A focusable popup that fills the parent. It stays until the button callback dismisses it
        // or the user dismisses it.
        final PopupWindow popupWin = new PopupWindow(vPopupWindow, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
        popupWin.showAtLocation(vPopupWindow, Gravity.CENTER, 0, 0);
        btnPrompt.setCallback(new UnClickedLittleButton.UnClickedLittleButtonInterface() {
			 @Override
			 public void onClickEnable(View v) {
				 //关闭popupWindow
				 if (popupWin.isShowing()) {
					 popupWin.dismiss();
				 }
			 }
		});
        btnPrompt.setOnClickListener(btnPrompt.getOnClickListener());
	}
	
	/**
	 * 关闭软键盘
	 * @param activity
	 */
	private void closeSoftKeyboard(Activity activity) {
		// peekDecorView returns null if the window's decor has not been created yet; in that case
		// there is no keyboard window to hide.
		View view = activity.getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
