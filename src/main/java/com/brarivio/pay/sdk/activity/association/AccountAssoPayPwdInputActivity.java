/*
 * Takes the payment password for linking a chosen account to a customer and sends the link
 * request. onCreate reads the selected Account and CUST_ID from the intent before initViews wires
 * the buttons. OK checks that the field holds input, encrypts it through an EncryptPwd callback,
 * and calls requestBuildAccountAssociation with the encoded password only when encryption
 * succeeds. A successful reply opens ResultAccountAssociation; a failure goes to the
 * BangfubaoHelper callback when one is set.
 */
package com.brarivio.pay.sdk.activity.association;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.passguard.PassGuardEdit;

import com.brarivio.pay.sdk.BangfubaoHelper;
import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.activity.common.ResultAccountAssociation;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.encrypt.EncryptPwd;
import com.brarivio.pay.sdk.encrypt.EncryptPwdBfb;
import com.brarivio.pay.sdk.entity.Account;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBuildAccountAssociation;
import com.brarivio.pay.sdk.view.UnClickedLittleButton;

public class AccountAssoPayPwdInputActivity extends BaseActivity {

	private Account selected;
	private String CUST_ID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bfbpay_activity_account_assoc_pwd_input);

		// These are the keys AccountAssociationActivity puts when it starts this screen; selected
		// is dereferenced only when OK sends the request.
		selected = (Account) getIntent().getSerializableExtra("selected");
		CUST_ID = getIntent().getStringExtra("CUST_ID");

		initViews();
	}

	private void initViews() {
		Button btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnCancel.setText("取消");
		UnClickedLittleButton btnOk = (UnClickedLittleButton) findViewById(R.id.btn_ok);
		btnOk.setText("确定");
		final PassGuardEdit etPassword = (PassGuardEdit) findViewById(R.id.pay_password);

		EncryptPwdBfb.initPlug(etPassword);

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		btnOk.setCallback(new UnClickedLittleButton.UnClickedLittleButtonInterface() {

			@Override
			public void onClickEnable(View v) {
				// A zero from getOutput3 counts as empty input: the toast appears and neither the
				// progress dialog nor encryption starts.
				if (etPassword.getOutput3() == 0) {
					Toast.makeText(AccountAssoPayPwdInputActivity.this, "输入密码为空", Toast.LENGTH_SHORT).show();
					return;
				}
				progressDialog.show();
				// The result arrives in encryption_Result. The dialog is hidden either way and the
				// request sent only when b is true.
				new EncryptPwd(AccountAssoPayPwdInputActivity.this) {
					@Override
					public void encryption_Result(Boolean b, String result, String encodedPwd, String msg,
							String function) {
						progressDialog.hide();
						if (!b) {
							Toast.makeText(AccountAssoPayPwdInputActivity.this, "输入密码为空", Toast.LENGTH_SHORT).show();
						}
						if (b) {
							// The account's USR_NO is sent twice, as the bank account number and
							// as the user number, with USR_NM as the account name.
							requestBuildAccountAssociation(selected.getUSR_NO(), selected.getUSR_NM(), CUST_ID, selected.getUSR_NO(), encodedPwd);
						}
					}
				}.startEncrypt(etPassword);
			}

		});

		btnOk.setOnClickListener(btnOk.getOnClickListener());
	}

	private void requestBuildAccountAssociation(String BANK_ACT_NO, String BANK_ACOUNT_NM, String CUST_ID,
			String USR_NO, String ENCODE_PASSWD) {
		RequestManager.getInstances().requestBuildAccountAssociation(BANK_ACT_NO, BANK_ACOUNT_NM, CUST_ID, USR_NO,
				ENCODE_PASSWD, new BaseInvokeCallback<ResponseBuildAccountAssociation>(this) {
					@Override
					public void doSuccessResponse(ResponseBuildAccountAssociation backResponse) {
						goNext(ResultAccountAssociation.class, true);// 直接进入绑定结果页面
					}

					@Override
					public void doFailResponse(String failCode, String failResp) {
						// Failure text reaches the host app only through a registered callback;
						// without one this screen shows nothing and stays open.
						if (BangfubaoHelper.getInstance().callback != null) {
							BangfubaoHelper.getInstance().callback.doFail(failResp);
							return;
						}
					}
				});
	}

}
