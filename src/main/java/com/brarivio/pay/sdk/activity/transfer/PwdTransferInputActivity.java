/*
 * Collects the payment password for a transfer and sends it either to another account or to a bank
 * card. Intent extras supply the payee and amounts. TransferType picks the path, empty for an
 * account and non-empty for a card, both for the header text built in initViews and for the
 * dispatch after encryption. The OK button encrypts the PassGuardEdit input through EncryptPwd,
 * then doTransfer or doTransferToCard sends the cipher text. On success the matching refresh
 * method stores a result bundle, opens ResultPayActivity and closes TransferActivity if it is
 * still alive.
 */
package com.brarivio.pay.sdk.activity.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.passguard.PassGuardEdit;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.activity.common.ResultPayActivity;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.encrypt.EncryptPwd;
import com.brarivio.pay.sdk.encrypt.EncryptPwdBfb;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBase;
import com.brarivio.pay.sdk.mca.RSPCODE;
import com.brarivio.pay.sdk.utils.FixedPasswordCipher;
import com.brarivio.pay.sdk.utils.StringUtils;
import com.brarivio.pay.sdk.view.UnClickedLittleButton;

import java.io.UnsupportedEncodingException;

/**
 * 转账输入密码的界面
 */
public class PwdTransferInputActivity extends BaseActivity {

	private String mTransferAccount;// 转账账户
	private String mReceiverCardNo;// 收款方银行卡卡号
	/**
	 * Read from the "mTransferPmt2" extra and used only on the card path.
	 */
	private String mCardTransferPmt;//转账到银行卡的金额
	/**
	 * Read from the "mTransferPmt" extra and used only on the account path.
	 */
	private String mTrSumMoney;//转账的金额
	private String cardReceiverName;//转账到银行卡的收款人名称
	private String bankNo;//转账到银行卡的银行编号
	/**
	 * Only emptiness matters: null or empty means a transfer to an account, and any other value
	 * means a transfer to a card.
	 */
	private String TransferType;//转账到银行卡的标志
	/**
	 * Set only on the card path; it is both shown in the header and passed to the result page.
	 */
	private String cardLast4;
	private LinearLayout ly;
	private TextView tv_transfer_money_symbol;
	private TextView tv_msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pwd_transfer_input);
		initViews();

	}

	/**
	 * 布局初始化
	 */
	private void initViews() {

		Intent intent = getIntent();
		if (intent != null) {
			mTrSumMoney = intent.getStringExtra("mTransferPmt");
			mTransferAccount = intent.getStringExtra("mTransferAccount");
			mReceiverCardNo = intent.getStringExtra("mReceiverCardNo");
			mCardTransferPmt=intent.getStringExtra("mTransferPmt2");
			cardReceiverName=intent.getStringExtra("usrNm2");
			bankNo =intent.getStringExtra("bankNM");
			TransferType=intent.getStringExtra("TransferType");
		}
		ly = (LinearLayout) findViewById(R.id.ly);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		tv_transfer_money_symbol = (TextView) findViewById(R.id.tv_transfer_money_symbol);
	
		//转账到账户和转账到银行卡的区别
		if(TextUtils.isEmpty(TransferType)){
		    tv_msg.setText("向" + mTransferAccount+getString(R.string.TV_TRANSFER));
		    tv_transfer_money_symbol.setText("¥"+mTrSumMoney+"元");
		}else{
			// Expects mReceiverCardNo to hold at least four characters: for "6222000011112222"
			// this gives substring(12, 16) = "2222".
			cardLast4 = mReceiverCardNo.substring(mReceiverCardNo.length() - 4, mReceiverCardNo.length());
		    tv_msg.setText("向" + cardLast4+getString(R.string.TV_TRANSFER));
		    tv_transfer_money_symbol.setText("¥"+mCardTransferPmt+"元");
		}
		
		
		
		Button btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnCancel.setText("取消");
		UnClickedLittleButton btnOK = (UnClickedLittleButton) findViewById(R.id.btn_ok);
		btnOK.setText("确定");
		final PassGuardEdit etPassword = (PassGuardEdit) findViewById(R.id.pay_password);

		EncryptPwdBfb.initPlug( etPassword );

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnOK.setCallback(new UnClickedLittleButton.UnClickedLittleButtonInterface() {
			@Override
			public void onClickEnable(View v) {

				// A zero result is treated as an empty password, so nothing is encrypted or sent.
				if (etPassword.getOutput3() == 0) {
					Toast.makeText( PwdTransferInputActivity.this, "输入密码为空", Toast.LENGTH_SHORT).show();
					return;
				}

				progressDialog.show();

				// 加密
				new EncryptPwd(PwdTransferInputActivity.this) {
					@Override
					public void encryption_Result(Boolean success, final String resultCode,
							final String cipherText, String randomKey, String extra) {

						// The same TransferType test as in the header picks the request; if
						// encryption fails, the dialog is hidden and nothing is sent.
						if (success == true) {
							// 转账操作
							if(!TextUtils.isEmpty(TransferType)){
								doTransferToCard( cipherText);
							}else{
							doTransfer( cipherText);
						    }
						
						} else {
							progressDialog.hide();
						}
					}
				}.startEncrypt( etPassword );
			}
		});

		// 点击控制类
		btnOK.setOnClickListener( btnOK.getOnClickListener() );

	}

	/***
	 * 转账操作(转到银行卡)
	 * 
	 * @param payPwd
	 */
	protected void doTransferToCard( String payPwd) {

		// The cipher text is checked again here, because encryption can report success with an
		// empty result.
		if (StringUtils.isEmpty(payPwd)) {
			alertToast(getString(R.string.ERROR_PWD_NULL));
			return;
		}

		showProgressDialog();
		try {
			// The card number is encrypted before sending. The amount is mCardTransferPmt, not
			// mTrSumMoney.
			RequestManager.getInstances().requestTransferToCard(FixedPasswordCipher.encryptAES128(mReceiverCardNo), mCardTransferPmt,
					payPwd,cardReceiverName, bankNo, new BaseInvokeCallback<ResponseBase>(PwdTransferInputActivity.this) {

						@Override
						public void doSuccessResponse(ResponseBase responseBase) {

							refreshTransferToCard(responseBase);
						}

						@Override
						public void doOtherFailResponse() {
							super.doOtherFailResponse();
							// After the base handling, the ly layout is hidden.
							ly.setVisibility(View.GONE);
						}

						@Override
						public void doFailResponse(String code, String msg) {

							// The dialog is hidden first, so each code branch only needs to show
							// msg, and all three do.
							progressDialog.hide();
							if (RSPCODE.URM20052.equals(code)) {
								alertToast(msg);
								return;
							} else if (RSPCODE.URM20050.equals(code)) {
								alertToast(msg);
							} else {
								alertToast(msg);
							}

						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	
	
	
	/***
	 * 转账操作(转到账户)
	 *
	 * @param payPwd
	 */
	protected void doTransfer( String payPwd) {

		if (StringUtils.isEmpty(payPwd)) {
			alertToast(getString(R.string.ERROR_PWD_NULL));
			return;
		}

		showProgressDialog();
		RequestManager.getInstances().requestTransfer(mTransferAccount,
				mTrSumMoney, payPwd, "P",
				new BaseInvokeCallback<ResponseBase>(PwdTransferInputActivity.this) {

					@Override
					public void doSuccessResponse(ResponseBase responseBase) {

						refreshTransfer(responseBase);
					}

					@Override
					public void doOtherFailResponse() {
						super.doOtherFailResponse();
						ly.setVisibility(View.GONE);
					}

					@Override
					public void doFailResponse(String code, String msg) {

						if (RSPCODE.URM20051.equals(code)) {
							alertToast(msg);
							return;
						} else if (RSPCODE.URM20050.equals(code)) {
							alertToast(msg);
						} else {
							// Among the other codes, only RRC90009 hides the progress dialog in
							// this method, and it shows no message; the other codes show msg.
							if ("RRC90009".equals(code)) {
								hideProgressDialog();
								return;
							}
							alertToast(msg);
						}


					}
				});
	}

	/**
	 * 刷新转账到账户页面的UI
	 */
	protected void refreshTransfer(ResponseBase responseBase) {
		Bundle payResultBundle = new Bundle();
		payResultBundle.putString("payResult", "success");
		payResultBundle.putString("payType", "00");
		// The account result carries an empty "charge" entry, which the card result does not have.
		payResultBundle.putString("charge", "");
		payResultBundle.putString("sumMoney", mTrSumMoney);
		payResultBundle.putString("transferAccount", "1");//转账到银行为0转账到账户为1
		// The result data goes through BaseActivity's static bundle, not through the intent
		// extras.
		BaseActivity.putIntoBaseActivityBundle(payResultBundle);
		// 跳转到结果页
		goNext(ResultPayActivity.class, null, paras, true);
		// Also closes the transfer form, if it is still alive, so back does not return to it
		// after a successful transfer.
		if (TransferActivity.activity != null) {
			TransferActivity.activity.finish();
		}

	}
	
	
	
	/**
	 * 刷新 转账到银行卡页面的UI
	 */
	protected void refreshTransferToCard(ResponseBase responseBase) {
		Bundle payResultBundle = new Bundle();
		payResultBundle.putString("payResult", "success");
		payResultBundle.putString("payType", "00");
		payResultBundle.putString("sumMoney", mCardTransferPmt);
		// The card result shows only the last four digits, never the full card number.
		payResultBundle.putString("CardAndNum", cardLast4);
		// The card result is marked "0", while refreshTransfer uses "1".
		payResultBundle.putString("transferAccount", "0");
		BaseActivity.putIntoBaseActivityBundle(payResultBundle);
		// 跳转到结果页
		goNext(ResultPayActivity.class, null, paras, true);
		// As in refreshTransfer, the transfer form is closed after success, so going back does not
		// return to it.
		if (TransferActivity.activity != null) {
			TransferActivity.activity.finish();
		}

	}

}
