/*
 * Shows the outcome of an operation using the payResult, payType, amount and message keys in the
 * inherited paras. onCreate binds every view first, then setView picks the texts by result ("fail"
 * or "success") and by a two-digit type code. The Finish button and the back key both set
 * FLAG_RSP_JUST_RETURN and finish. Only the button notifies BangfubaoHelper.payWithTokenCallBack.
 * The title-bar arrow just finishes.
 */
package com.brarivio.pay.sdk.activity.common;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarivio.pay.sdk.BangfubaoHelper;
import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.activity.LoginActivity;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBase;
import com.brarivio.pay.sdk.sharedprefernce.Persist;
import com.brarivio.pay.sdk.utils.StringUtils;

public class ResultPayActivity extends BaseActivity {

	private TextView tv_PayResult, tv_RowName1,tv_RowName2, tv_PayMoney, tv_Charge,tv_ps;
	private LinearLayout ly_charge;
	private LinearLayout ly_success_tip;

	private String mPayResult;
	private String mPayType;
	private Button btn_Finish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bfbpay_activity_pay_result);
		initViews();
		setView();
	}

	private void initViews() {
		ly_charge = (LinearLayout) findViewById(R.id.ly_charge);
		tv_PayResult = (TextView) findViewById(R.id.text_pay_result);
		tv_RowName1 = (TextView) findViewById(R.id.text_row_name1);
		tv_RowName2 = (TextView) findViewById(R.id.text_row_name2);
		tv_PayMoney = (TextView) findViewById(R.id.text_pay_money);
		tv_Charge = (TextView) findViewById(R.id.text_charge);
		btn_Finish = (Button)findViewById(R.id.btn_finish);
		ly_success_tip = (LinearLayout)findViewById(R.id.ly_success_tip);
		tv_ps = (TextView)findViewById(R.id.tv_ps);
		btn_Finish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ResultPayActivity.this.setResult(Persist.FLAG_RSP_JUST_RETURN);
				ResultPayActivity.this.finish();
				// mPayResult stays null when paras is null or lacks payResult, and
				// "fail".equals(null) is false. So the callback fires in that case too, just as it
				// does for "success" or any other value; only "fail" suppresses it.
				if (!"fail".equals(mPayResult)) {
					BangfubaoHelper.payWithTokenCallBack.onSucess("");
				}
			}
		});
	}
	
	
	private void setWithdrawPs(){
		ly_success_tip.setVisibility(View.VISIBLE);
		// Builds three coloured spans: the two string resources in grey, around a literal 1-2 in
		// red.
		tv_ps.setText(Html.fromHtml("<font color='#646464'>"+this.getString(R.string.WITHDRAW_ACCOUNT_PS1)+"</font><font color='#FF0000'>1-2</font><font color='#646464'>"+this.getString(R.string.WITHDRAW_ACCOUNT_PS2)+"</font>"));
	}

	private void setView() {

		// Without paras nothing is filled in, so every view keeps its layout text and mPayResult
		// stays null.
		if (paras != null) {

			mPayResult = paras.getString("payResult");
			mPayType = paras.getString("payType");
			
			if (mPayResult == null || mPayResult.length() == 0) {
				return;
			}

			// A failure hides the charge row and shows payMsg in the amount slot, under a failure
			// label. Only codes 00 to 04 set a title here. For any other code initTitlebar is
			// never called, so the back arrow gets no click listener.
			if (mPayResult.equals("fail")) {

				ly_charge.setVisibility(View.GONE);
				tv_RowName1.setText(getString(R.string.TV_FAIL_MSG));
				String payMsg = paras.getString("payMsg");
				tv_PayMoney.setText(payMsg);
				if ("00".equals(mPayType)) {
					initTitlebar(R.string.TV_ACCOUNT_TRANSFER);
					tv_PayResult.setText(getString(R.string.TV_TRANSFER_FAIL));
				} else if ("01".equals(mPayType)) {
					initTitlebar(R.string.TV_ACCOUNT_WITHDRAW);
					tv_PayResult.setText(getString(R.string.TV_WITHDRAW_FAIL));
				} else if ("02".equals(mPayType)) {
					initTitlebar(R.string.TV_ACCOUNT_RECHARGE);
					tv_PayResult.setText(getString(R.string.TV_RECHARGE_FAIL));
				} else if ("03".equals(mPayType)) {
					initTitlebar(R.string.TITLE_CREDIT_PAYMENT);
					tv_PayResult.setText(getString(R.string.TV_REPAY_FAIL));
				}else if("04".equals(mPayType)){
					initTitlebar("邦付宝账户支付");
					tv_PayResult.setText("账户支付失败");
				}

			} else if (mPayResult.equals("success")) {

				// Read once for every success type. Each branch that shows it formats it with
				// yuan2str and appends the currency unit string.
				String sumMoney = paras.getString("sumMoney");
				if ("00".equals(mPayType)) {
					
					String charge = paras.getString("charge");
					// For code 00 an absent fee becomes "0.00" and the fee row is hidden. Code 01
					// below keeps the row visible, so a 01 result with no charge still shows the
					// formatted 0.00 fee plus the unit.
					if(charge == null || charge.length() == 0){
						charge = "0.00";
						ly_charge.setVisibility(View.GONE);
					}
					tv_Charge.setText(StringUtils.yuan2str(charge)
							+ getString(R.string.yuan));
					
					initTitlebar(R.string.TV_DEAL_ACCEPT);
					tv_PayResult.setText(getString(R.string.TV_DEAL_ACCEPT));
					tv_RowName1.setText(getString(R.string.TV_TRANSFER_TOTAL_AMOUNT));
					tv_PayMoney.setText(StringUtils.yuan2str(sumMoney)
							+ getString(R.string.yuan));
					
				} else if ("01".equals(mPayType)) {
					
					String charge = paras.getString("charge");
					
					if(charge == null || charge.length() == 0){
						charge = "0.00";
					}
					
					tv_Charge.setText(StringUtils.yuan2str(charge)
							+ getString(R.string.yuan));
					
					initTitlebar(R.string.TV_ACCOUNT_WITHDRAW);
					setWithdrawPs();
					tv_PayResult.setText(getString(R.string.TV_WITHDRAW_ACCEPT));
					tv_RowName1.setText(getString(R.string.TV_WITHDRAW_TOTAL_AMOUNT));
					tv_RowName2.setText(getString(R.string.TV_FEE_AMOUNT));
					tv_PayMoney.setText(StringUtils.yuan2str(sumMoney)
							+ getString(R.string.yuan));
					
				} else if ("02".equals(mPayType)) {
					
					initTitlebar(R.string.TV_ACCOUNT_RECHARGE);
					tv_PayResult.setText(getString(R.string.TV_RECHARGE_ACCEPT));
					tv_RowName1.setText(getString(R.string.TV_RECHARGE_AMOUNT));
					tv_PayMoney.setText(StringUtils.yuan2str(sumMoney)
							+ getString(R.string.yuan));
					ly_charge.setVisibility(View.GONE);
					
				} else if("03".equals(mPayType)){
					
					initTitlebar(R.string.TITLE_CREDIT_PAYMENT);
				    tv_PayResult.setText(getString(R.string.TV_REPAY_ACCEPT));
				    tv_RowName1.setText(getString(R.string.TV_REPAY_AMOUNT));
					tv_PayMoney.setText(StringUtils.yuan2str(sumMoney)
							+ getString(R.string.yuan));
					ly_charge.setVisibility(View.GONE);
					
				} else if ("04".equals(mPayType)) {
					// Code 04 reuses the second row for the order number. The label changes, and
					// tv_Charge shows orderId unformatted, with no unit.
					String orderId = paras.getString("orderId");
					initTitlebar("邦付宝账户支付");
					tv_PayResult.setText("交易已受理");
					tv_RowName1.setText("支付金额: ");
					tv_PayMoney.setText(StringUtils.yuan2str(sumMoney)+getString(R.string.yuan));
					tv_RowName2.setText("订单号：");
					tv_Charge.setText(orderId);
				
					// Closes the login screen through its static reference while that reference is
					// non-null; code 05 does the same.
					if (LoginActivity.loginActivity != null) {
						LoginActivity.loginActivity.finish();
					}
				}else if("05".equals(mPayType)){
					
					initTitlebar("无账户支付");
					ly_charge.setVisibility(View.GONE);
					tv_RowName1.setText("支付金额");
					tv_PayMoney.setText(StringUtils.yuan2str(sumMoney)+getString(R.string.yuan));
					
					if (LoginActivity.loginActivity != null) {
						LoginActivity.loginActivity.finish();
					}
				}else if("06".equals(mPayType)){
					
					// Only the title and the amount are set here, so the headline and row labels
					// keep their layout text.
					initTitlebar(R.string.MOBILE_RECHARGE0);
					tv_PayMoney.setText(StringUtils.yuan2str(sumMoney)+getString(R.string.yuan));
					ly_charge.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Only shows the check-in success toast; the model argument is not read.
	 */
	protected void refreshSalCheckIn(ResponseBase model) {
		this.alertToast(R.string.TOAST_CHECKIN_SUCCEED);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		// Unlike the Finish button, the back key never calls payWithTokenCallBack. After finish,
		// the event still goes on to super.onKeyDown.
		case KeyEvent.KEYCODE_BACK:

			ResultPayActivity.this.setResult(Persist.FLAG_RSP_JUST_RETURN);
			ResultPayActivity.this.finish();
			break;

		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The two overloads differ only in the title's type. The arrow calls finish without setResult,
	 * so the caller receives Android's default RESULT_CANCELED.
	 */
	private void initTitlebar(int titleResId){
		
		TextView tvTitle = (TextView)findViewById(R.id.tv_title_text);
		tvTitle.setText(titleResId);
		
        ImageView ivBackArrow = (ImageView)findViewById(R.id.iv_back_arrow);
       
        ivBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
	}
	
	private void initTitlebar(String title){
		
		TextView tvTitle = (TextView)findViewById(R.id.tv_title_text);
		tvTitle.setText(title);
		
        ImageView ivBackArrow = (ImageView)findViewById(R.id.iv_back_arrow);
       
        ivBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
	}
}
