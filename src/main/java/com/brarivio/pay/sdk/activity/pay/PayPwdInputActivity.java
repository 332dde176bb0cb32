/*
 * Payment password screen. The password typed into PassGuardEdit is encrypted by EncryptPwd. If a
 * CardInfo arrived in the intent under "tempCardInfo", the encrypted data goes to a quick card
 * payment. Otherwise it goes to an account payment built from the current order in
 * OrderInfoManager. On success, both paths hide the progress dialog and open ResultPayActivity
 * with the result, pay type, order id and amount. They also finish PaymentInfoActivity if it still
 * exists.
 */
package com.brarivio.pay.sdk.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.passguard.PassGuardEdit;

import com.brarivio.pay.sdk.OrderInfoManager;
import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.activity.common.ResultPayActivity;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.encrypt.EncryptPwd;
import com.brarivio.pay.sdk.encrypt.EncryptPwdBfb;
import com.brarivio.pay.sdk.entity.CardInfo;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseAccountPayment;
import com.brarivio.pay.sdk.http.responsemodel.ResponseSdk4090340;
import com.brarivio.pay.sdk.view.UnClickedLittleButton;

public class PayPwdInputActivity extends BaseActivity{

	/**
	 * Card chosen by the caller; null selects the account payment path.
	 */
	private CardInfo tempCardInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bfbpay_activity_payment_pwd_input);
		initViews();
	}

	private void initViews() {
		Intent intent = this.getIntent();
		if (intent != null) {
			tempCardInfo = (CardInfo)intent.getSerializableExtra("tempCardInfo");
		}
		Button btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setText("取消");
		UnClickedLittleButton btn_ok = (UnClickedLittleButton) findViewById(R.id.btn_ok);
		btn_ok.setText("确定");
		final PassGuardEdit et_password = (PassGuardEdit) findViewById(R.id.pay_password);
		// The field is set up through EncryptPwdBfb before it takes input and before startEncrypt
		// reads it.
		EncryptPwdBfb.initPlug(et_password);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel calls destory on the password field before finishing; the confirm path
				// does not.
				et_password.destory();
				PayPwdInputActivity.this.finish();
			}
		});
		btn_ok.setCallback(new UnClickedLittleButton.UnClickedLittleButtonInterface() {
			@Override
			public void onClickEnable(View v) {
				// getOutput3 is treated as the length of the input. Zero shows a toast and starts
				// no encryption.
				int nInputLen = et_password.getOutput3();
				if (nInputLen == 0) {
					Toast.makeText(PayPwdInputActivity.this, "输入密码为空",
							Toast.LENGTH_SHORT).show();
				} else {
					// The dialog is hidden in the callbacks below.
					progressDialog.show();
					new EncryptPwd(PayPwdInputActivity.this) {
						@Override
						public void encryption_Result(Boolean successd,
								String errorCode, String encrypt_data,
								String random_key, String sign_data) {
							if (successd) {
								if (tempCardInfo != null) {
									requestQuckPayPayment(tempCardInfo, encrypt_data);
								}else {
									// Account payment uses pay type "1" plus the current order's
									// merchant id, order id and total amount, and the order token.
									requestAccountPayment("1", OrderInfoManager.getInstance().getCurrent().getMER_ID(), OrderInfoManager.getInstance().getCurrent().getORDER_ID(), OrderInfoManager.getInstance().getCurrent().getTOTAL_AMOUNT(), encrypt_data, OrderInfoManager.getInstance().getTOKEN_ORDER());
								}
							} else {
								progressDialog.hide();
								Toast.makeText(PayPwdInputActivity.this, "密码加密失败：" + errorCode,
										Toast.LENGTH_SHORT).show();
							}
						}
					}.startEncrypt(et_password);
				}
			}
		});
		btn_ok.setOnClickListener(btn_ok.getOnClickListener());
	}
	

	private void requestQuckPayPayment(CardInfo cardInfo, String encrypt_data) {
		// The order's total amount is passed twice, once beside the token and once after the
		// protocol number. The three trailing optional arguments are null.
		RequestManager.getInstances().requestSdk4090340(cardInfo.getCARD_TYPE(), encrypt_data, cardInfo.getCARD_NO(), OrderInfoManager.getInstance().getTOKEN_ORDER(), OrderInfoManager.getInstance()
				.getCurrent().getTOTAL_AMOUNT(), OrderInfoManager.getInstance()
				.getCurrent().getMER_ID(), OrderInfoManager.getInstance()
				.getCurrent().getORDER_ID(), cardInfo.getBANK_NAME(),
				cardInfo.getPROTOCOL_NO(), OrderInfoManager.getInstance()
						.getCurrent().getTOTAL_AMOUNT(), null, null, null,
				new BaseInvokeCallback<ResponseSdk4090340>(PayPwdInputActivity.this) {
					@Override
					public void doSuccessResponse(
							ResponseSdk4090340 responseBfbBankQuickPay) {
						progressDialog.hide();
						Toast.makeText(PayPwdInputActivity.this, "支付成功",
								Toast.LENGTH_SHORT).show();
						Bundle bundle = new Bundle();
						bundle.putString("payResult", "success");
						// The result screen gets pay type "05" for card payment here and "04" for
						// account payment below.
						bundle.putString("payType", "05");
						bundle.putString("orderId", OrderInfoManager
								.getInstance().getCurrent().getORDER_ID());
						bundle.putString("sumMoney", OrderInfoManager
								.getInstance().getCurrent().getTOTAL_AMOUNT());
						putIntoBaseActivityBundle(bundle);
						goNext(ResultPayActivity.class, bundle, true);
						// Closes the payment info screen through its static reference, if it is
						// still alive. This keeps it from showing again behind the result.
						if (PaymentInfoActivity.activity != null) {
							PaymentInfoActivity.activity.finish();
						}
					}

					@Override
					public void doFailResponse(String errorCode,
							String errorMsg) {
						// A failure shows only the server message; no result screen opens and
						// PaymentInfoActivity is left open.
						alertToast(errorMsg);
					}
				});

	}
	
	private void  requestAccountPayment(final String payType,
			final String merchId, final String merchOrderNo,
			final String totalAmount, final String encrypt_data,
			final String tokenOrder) {
		// The two leading and three trailing optional arguments are null; the order fields come
		// from the caller.
		RequestManager.getInstances().requestAccountPayment(null, null,
				payType, merchId, merchOrderNo, totalAmount, encrypt_data,
				tokenOrder, null, null, null,
				new BaseInvokeCallback<ResponseAccountPayment>(
						PayPwdInputActivity.this) {
					@Override
					public void doSuccessResponse(
							ResponseAccountPayment responseAccountPayment) {
						progressDialog.hide();
						Toast.makeText(PayPwdInputActivity.this, "支付成功",
								Toast.LENGTH_SHORT).show();
						Bundle bundle = new Bundle();
						bundle.putString("payResult", "success");
						bundle.putString("payType", "04");
						bundle.putString("sumMoney", totalAmount);
						bundle.putString("orderId", merchOrderNo);
						putIntoBaseActivityBundle(bundle);
						goNext(ResultPayActivity.class, bundle, true);
						if (PaymentInfoActivity.activity != null) {
							PaymentInfoActivity.activity.finish();
						}
					}

					@Override
					public void doFailResponse(String errorCode,
							String errorMsg) {
						alertToast(errorMsg);
					}
				});
	}

	
}
