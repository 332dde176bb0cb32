/*
 * Entry page for credit-card features. Tapping the repayment row queries the user's bound credit
 * cards, then opens the bind page when there are none and the management page otherwise. The
 * constants are shared request and result codes: BindCreditCardActivity sets RESULT_BIND_CREDIT_OK
 * after binding, and sets RESULT_CREDIT_REPAY_OK when its repayment page returns
 * FLAG_RSP_JUST_RETURN.
 */
package com.brarivio.pay.sdk.activity.creditcard;

import android.os.Bundle;
import android.view.View;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.encrypt.CreditCardModle;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBindCreditCard_app4080251In;

import java.util.ArrayList;

/**
 * 信用卡功能相关
 *
 */
public class CreditActivity extends BaseActivity {

	public static final int FLAG_REQ = 200;
	public static final int FLAG_REQ_INTEGRAL = 31;
	public static final int FLAG_REQ_ACCOUNT_UPDATE = 34;
	public static final int FLAG_REQ_SELECT_PAY_CARD = 35;
	public static final int RESULT_CREDIT_REPAY_OK = 32;
	public static final int RESULT_BIND_CREDIT_OK = 33;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit);

		findViewById(R.id.rl_credit_repay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoDoRepayCreditCard();
			}
		});
	}

	private void gotoDoRepayCreditCard() {
		showProgressDialog();
		RequestManager.getInstances().requestQueryBindedCreditCard_app4080251In(new BaseInvokeCallback<ResponseBindCreditCard_app4080251In>(this) {
			@Override
			public void doSuccessResponse(ResponseBindCreditCard_app4080251In response) {
				// A null list counts as empty, so either case leads to binding a first card.
				ArrayList<CreditCardModle> data_SOURCE = response.getDATA_SOURCE();
				//判断是否绑定信用卡,没绑定，点击信用卡还款，直接跳转绑卡界面
				if (data_SOURCE == null || data_SOURCE.size() == 0) {
					goNext(BindCreditCardActivity.class, null, paras, false);
				} else {
					goNext(ManageCreditCardActivity.class, null, paras, false);
				}
			}
			@Override
			public void doFailResponse(String errorCode, String errorMsg) {
				alertToast(errorMsg);
			}
		});
	}
}
