/*
 * Shows the detail of a single deal. The order number, type, time, status, amount, user name and a
 * state text arrive in paras from the caller. onCreate registers the activity in ActivityList, and
 * initView binds the views, copies paras into fields, sets the title and then requests the detail
 * by order number and trade type. On success, refreshDealDetail fills in amount, time and status
 * from the copied fields. It then uses the numeric trade type (1 to 8) to choose the icon, labels,
 * account lines and counterparty text from the response.
 */
package com.brarivio.pay.sdk.activity.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.adapter.ResponseDealDetail;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.entity.ActivityList;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.utils.BitmapUtils;
import com.brarivio.pay.sdk.utils.DateUtils;
import com.brarivio.pay.sdk.utils.FixedPasswordCipher;
import com.brarivio.pay.sdk.utils.PropertiesUtil;
import com.brarivio.pay.sdk.utils.StringUtils;

import java.io.UnsupportedEncodingException;

public class DetailsCommonBillActivity extends BaseActivity {
	/**
	 * Fields copied from paras by initData. msg comes from "stateDetails" and decides how trade
	 * type 1 is labelled.
	 */
	private String mTradeTyp;
	private String mTradeTm;
	private String mUsrCnm;
	private String mOrdNo;
	private String mOrdSts;
	private String mAmt;
	private String msg;
	
	private TextView tv_amt;
	private TextView tv_account1;
	private TextView tv_account2;
	private TextView tv_deal_no;
	private TextView tv_deal_type;
	private TextView tv_deal_time;
	private TextView tv_opp;
	private TextView tv_result;
	private TextView  tv_icon;
	private ImageView img_icon;
	
	private TextView tv_amt_label;
	private TextView tv_deal_label;
	private TextView tv_account_label;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_detail);
		
		// Adds this activity to the shared static ActivityList.activityList.
		ActivityList.activityList.add(this);
		
		initView();
	}
	
	void initView() {
		img_icon = (ImageView) findViewById(R.id.img_icon);
		tv_icon = (TextView) findViewById(R.id.tv_icon);
		
		tv_amt_label = (TextView) findViewById(R.id.tv_amt_label);
		tv_amt = (TextView) findViewById(R.id.tv_amt);
		tv_account_label = (TextView) findViewById(R.id.tv_account_label);
		tv_account1 = (TextView) findViewById(R.id.tv_account1);
		tv_account2 = (TextView) findViewById(R.id.tv_account2);
		tv_deal_label = (TextView) findViewById(R.id.tv_deal_label);
		tv_deal_no = (TextView) findViewById(R.id.tv_deal_no);
		tv_deal_type = (TextView) findViewById(R.id.tv_deal_type);
		tv_deal_time = (TextView) findViewById(R.id.tv_deal_time);
		tv_opp = (TextView) findViewById(R.id.tv_oppo);
		tv_result = (TextView) findViewById(R.id.tv_result);
		
		
		// initData must run before requestDealDetail, because the request sends mOrdNo and
		// mTradeTyp.
		initData();
		initTitle();
		requestDealDetail();
		

	}

	private void requestDealDetail() {
		// Shows a progress dialog, then makes an asynchronous request that reports through the
		// callback below.
		showProgressDialog();
		RequestManager.getInstances().requestDealDetail(mOrdNo, mTradeTyp,
				new BaseInvokeCallback<ResponseDealDetail>(
						DetailsCommonBillActivity.this) {

					@Override
					public void doSuccessResponse(
							ResponseDealDetail responseDealDetail) {
						refreshDealDetail(responseDealDetail);
					}

					@Override
					public void doFailResponse(String errCode, String errMsg) {
						// On failure only a toast is shown, and the detail views keep their layout
						// defaults.
						alertToast(errMsg);
					}

				});

	}

	private void refreshDealDetail(ResponseDealDetail responseDealDetail) {
		// Amount, order number and time come from paras, not from the response.
		tv_amt.setText(mAmt);
		tv_deal_no.setText(getString(R.string.DEAL_NUM)+mOrdNo);
		// changeDateFormat takes the value, then the target pattern, then the source pattern. Here
		// it turns a "yyyyMMddHHmmss" string into "yyyy-MM-dd HH:mm:ss".
		tv_deal_time.setText(getString(R.string.DEAL_TIME)+DateUtils.changeDateFormat(mTradeTm, "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss"));
		
		
		// Status text is looked up with the status code as the key, and setIconState then styles
		// tv_result by that same code.
		tv_result.setText(PropertiesUtil.get(context, mOrdSts));
		
		BitmapUtils.setIconState(DetailsCommonBillActivity.this, mOrdSts, tv_result);
		
		// An empty mTradeTyp leaves type at -1, which matches no case below, so none of the
		// type-specific views are set.
		int type = -1;
		if(StringUtils.isNotEmpty(mTradeTyp))
			type = Integer.parseInt(mTradeTyp);
		// bankName is looked up by BANK_NO. afterFourNo stays empty if the card number
		// decrypts to empty or decryption throws UnsupportedEncodingException.
		String bankName = PropertiesUtil.get(this, responseDealDetail.getBANK_NO());
		String cardNo = "";
		String afterFourNo = "";
		try {
			cardNo = FixedPasswordCipher.decryptAES128(responseDealDetail.getCARD_NO());
			if(StringUtils.isNotEmpty(cardNo)){
				afterFourNo = getString(R.string.TV_CARD_LAST)+cardNo.substring(cardNo.length()-4)+getString(R.string.SYMBOL_BRACKET_RIGHT);
			}
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// Eight trade types are handled. Any other value leaves icon, labels, account lines and
		// tv_opp untouched.
		switch (type) {
			case 1://取现 -
				// If msg equals the withdraw string, the fixed withdraw icon and type are used.
				// Otherwise msg itself becomes both the icon text and the deal type.
				if(msg.equals(getString(R.string.TV_WITHDRAW_)))
				{
					img_icon.setImageResource(R.drawable.icon_detail_withdraw);
					tv_icon.setText(R.string.TV_WITHDRAW_);
					tv_deal_type.setText(getString(R.string.DEAL_TYPE)+getString(R.string.TV_ACCOUNT_WITHDRAW));
				}
				else
				{
					img_icon.setImageResource(R.drawable.icon_detail_ab);
					tv_icon.setText(msg);
					tv_deal_type.setText(getString(R.string.DEAL_TYPE)+msg);
				}

				tv_amt_label.setText(R.string.TV_WITHDRAW_AMOUNT_);
				tv_account_label.setText(R.string.TV_ACCOUNT_INFO); 
				tv_account1.setText(mUsrCnm);
				// Second account line: bank name from BANK_NO, followed by the card tail.
				tv_account2.setText(bankName+afterFourNo);
				
				
				tv_deal_label.setText(R.string.DEAL_INFO);
				break;	
			// The account lines show the receiver, and the now-visible counterparty line shows the
			// payer. Each ID is masked if it looks like a mobile number, then if it looks like an
			// email; otherwise it is shown as is.
			case 2://账户转账 -
				img_icon.setImageResource(R.drawable.icon_detail_transfer);
				tv_icon.setText(R.string.TRANSFER_GET);
				tv_amt_label.setText(R.string.TV_TRANSFER_AMOUNT_);
				tv_account_label.setText(R.string.TV_ACCOUNT_INFO); 
				tv_account1.setText(responseDealDetail.getRECEIVE_USER_NAME());
				String receiverId = responseDealDetail.getRECEIVE_USER_ID();
				if(StringUtils.isMobileNO(receiverId)) {
					receiverId = StringUtils.blurMobileNo(receiverId);
				}else if(StringUtils.isEmail(receiverId)) {
					receiverId = StringUtils.blurEMail(receiverId);
				}
				tv_account2.setText(receiverId);
				tv_deal_type.setText(getString(R.string.DEAL_TYPE)+getString(R.string.TV_ACCOUNT_TRANSFER));
				
				tv_opp.setVisibility(View.VISIBLE);
				String payerId = responseDealDetail.getPAY_USER_ID();
				if(StringUtils.isMobileNO(payerId)) {
					payerId = StringUtils.blurMobileNo(payerId);
				}else if(StringUtils.isEmail(payerId)) {
					payerId = StringUtils.blurEMail(payerId);
				}
				tv_opp.setText(getString(R.string.OPPO_ACCOUNT)
							+ responseDealDetail.getPAY_USER_NAME()
							+ getString(R.string.SYMBOL_BRACKET_LEFT)
							+ payerId
							+ getString(R.string.SYMBOL_BRACKET_RIGHT));
					
				tv_deal_label.setText(R.string.DEAL_INFO);
				
				break;
			// This is the reverse of case 2: the second account line shows the masked payer ID,
			// and the counterparty line shows the receiver.
			case 3://手机转账-  
				img_icon.setImageResource(R.drawable.icon_detail_transfer);
				tv_icon.setText(R.string.TRANSFER_PAY);
				tv_amt_label.setText(R.string.TV_TRANSFER_AMOUNT_);
				tv_account_label.setText(R.string.TV_ACCOUNT_INFO); 
				tv_account1.setText(mUsrCnm);
				
				String payUserid = responseDealDetail.getPAY_USER_ID();
				if(StringUtils.isMobileNO(payUserid)) {
					payUserid = StringUtils.blurMobileNo(payUserid);
				}else if(StringUtils.isEmail(payUserid)) {
					payUserid = StringUtils.blurEMail(payUserid);
				}
				tv_account2.setText(payUserid);
				
				tv_deal_type.setText(getString(R.string.DEAL_TYPE)+getString(R.string.TV_ACCOUNT_TRANSFER));
				tv_opp.setVisibility(View.VISIBLE);
				
				String receiveUserid = responseDealDetail.getRECEIVE_USER_ID();
				if(StringUtils.isMobileNO(receiveUserid)) {
					receiveUserid = StringUtils.blurMobileNo(receiveUserid);
				}else if(StringUtils.isEmail(receiveUserid)) {
					receiveUserid = StringUtils.blurEMail(receiveUserid);
				}
				
				//对方账户显示收款账户
				tv_opp.setText(getString(R.string.OPPO_ACCOUNT)
						+ responseDealDetail.getRECEIVE_USER_NAME()
						+ getString(R.string.SYMBOL_BRACKET_LEFT)
						+ receiveUserid
						+ getString(R.string.SYMBOL_BRACKET_RIGHT));
				tv_deal_label.setText(R.string.DEAL_INFO);
				break;
			// Shows the account the same way as a withdrawal: user name, then bank name and card
			// tail.
			case 4://账户充值
				img_icon.setImageResource(R.drawable.icon_detail_recharge);
				tv_icon.setText(R.string.TV_RECHARGE_);
				tv_amt_label.setText(R.string.RECHARGE_AMOUNT);
				tv_account_label.setText(R.string.TV_ACCOUNT_INFO); 
				tv_account1.setText(mUsrCnm); 
				tv_account2.setText(bankName+afterFourNo);
				tv_deal_type.setText(getString(R.string.DEAL_TYPE)+getString(R.string.TV_ACCOUNT_RECHARGE));

				tv_deal_label.setText(R.string.DEAL_INFO);
				break;
			// The account area shows the goods name. tv_account2 and tv_opp are not set for this
			// type.
			case 5://消费
				img_icon.setImageResource(R.drawable.icon_detail_consume);
				tv_icon.setText(R.string.TV_CONSUME_);
				tv_amt_label.setText(R.string.DEAL_AMOUNT);
				tv_account_label.setText(R.string.PRODUCT_NM);
				tv_account1.setText(responseDealDetail.getGOODS_NM());
				tv_deal_type.setText(getString(R.string.DEAL_TYPE)+getString(R.string.TV_CONSUME));
				tv_deal_label.setText(R.string.DEAL_INFO);
				break;
			case 6://信用还款
				img_icon.setImageResource(R.drawable.icon_detail_credit);
				tv_icon.setText(R.string.TV_CREDIT_);
				tv_amt_label.setText(R.string.TV_REPAY_AMOUNT_);
				tv_account_label.setText(R.string.TV_ACCOUNT_INFO); 
				tv_account1.setText(mUsrCnm); 
				tv_deal_type.setText(getString(R.string.DEAL_TYPE)+getString(R.string.TITLE_CREDIT_PAYMENT));
				
				// PAY_TYPE "02" shows the balance-payment text instead of a card. Other values
				// show the debit card's bank name and tail from the DEB_CARD_* fields.
				if(responseDealDetail.getPAY_TYPE().equals("02"))//结算账户方式
				{
					tv_account2.setText(getString(R.string.TV_CREDIT_BALANCE_PAY));
				}
				else
				{
					String bank1No = PropertiesUtil.get(this, responseDealDetail.getDEB_CARD_CODE());
					String afterFour1No = "";
					String cardNo1 = "";
					try {
						cardNo1 = FixedPasswordCipher.decryptAES128(responseDealDetail.getDEB_CARD_NO());
						if(StringUtils.isNotEmpty(cardNo1)){
							afterFour1No = getString(R.string.TV_CARD_LAST)+cardNo1.substring(cardNo1.length()-4)+getString(R.string.SYMBOL_BRACKET_RIGHT);
						}
						
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					tv_account2.setText(bank1No+afterFour1No);//还款银行和尾号
				}
				
				
				
				tv_deal_label.setText(R.string.TITLE_CREDIT_PAYMENT);
				
				tv_opp.setVisibility(View.VISIBLE);
				
				// The counterparty line uses the card from BANK_NO and CARD_NO computed above, not
				// the debit card.
				tv_opp.setText(getString(R.string.REPAY_INFO)+bankName+afterFourNo);
				
				break;
			// Same layout as case 6, differing only in the icon, the icon text and the deal type
			// text.
			case 7: //其他账单还款
				img_icon.setImageResource(R.drawable.icon_detail_other);
				tv_icon.setText(R.string.TITLE_CREDIT_PAYMENT);
				tv_amt_label.setText(R.string.TV_REPAY_AMOUNT_);
				tv_account_label.setText(R.string.TV_ACCOUNT_INFO); 
				tv_account1.setText(mUsrCnm); 
				tv_deal_type.setText(getString(R.string.DEAL_TYPE)+getString(R.string.OTHER_BILL));
				
				if(responseDealDetail.getPAY_TYPE().equals("02"))//结算账户方式
				{
					tv_account2.setText(getString(R.string.TV_CREDIT_BALANCE_PAY));
				}
				else
				{
					String bank1No = PropertiesUtil.get(this, responseDealDetail.getDEB_CARD_CODE());
					String afterFour1No = "";
					String cardNo1 = "";
					try {
						cardNo1 = FixedPasswordCipher.decryptAES128(responseDealDetail.getDEB_CARD_NO());
						if(StringUtils.isNotEmpty(cardNo1)){
							afterFour1No = getString(R.string.TV_CARD_LAST)+cardNo1.substring(cardNo1.length()-4)+getString(R.string.SYMBOL_BRACKET_RIGHT);
						}
						
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					tv_account2.setText(bank1No+afterFour1No);//还款银行和尾号
				}
				
				tv_deal_label.setText(R.string.TITLE_CREDIT_PAYMENT);
				
				tv_opp.setVisibility(View.VISIBLE);
				
				tv_opp.setText(getString(R.string.REPAY_INFO)+bankName+afterFourNo);
				
				break;
			// Shows the user name, then the destination bank name and card tail from BANK_NO and
			// CARD_NO.
			case 8: //转账到卡
				img_icon.setImageResource(R.drawable.icon_detail_transfer);
				tv_icon.setText(R.string.TRANSFER_CARD);
				tv_amt_label.setText(R.string.TV_TRANSFER_AMOUNT_);
				tv_account_label.setText(R.string.TV_ACCOUNT_INFO); 
				tv_account1.setText(mUsrCnm); 
				tv_account2.setText(bankName+afterFourNo);
				tv_deal_type.setText(getString(R.string.DEAL_TYPE)+getString(R.string.TV_ACCOUNT_TRANSFER));
				tv_deal_label.setText(R.string.DEAL_INFO);
				break;
			
		}
		
	}

	private void initData() {
		// When paras is null every field becomes "", so the later string joins and equals calls
		// have a non-null value to work on.
		if (paras != null) {
			mOrdNo = paras.getString("ORDNO");
			mTradeTyp = paras.getString("TRADE_TYPE");
			mUsrCnm = paras.getString("USRCNM");
			mTradeTm = paras.getString("ORDDT");
			mOrdSts = paras.getString("ORDSTS");
			mAmt = paras.getString("TXNAMT");
			msg = paras.getString("stateDetails");
		} else {
			mOrdNo = "";
			mTradeTyp = "";
			mUsrCnm = "";
			mTradeTm = "";
			mOrdSts = "";
			mAmt = "";
			msg = "";
		}
	}

	private void initTitle() {
		initTitle(R.string.TITLE_OTHER_DETAIL);
	}
}
