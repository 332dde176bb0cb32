/*
 * Shows the current user's name and a masked ID number. Tapping the commit button sends a
 * verification request with the current user's ID number and the merchant ID, and a progress
 * dialog shows while it runs. On success it asks BangfubaoHelper to fetch user info with the SDK
 * user name and number, then closes the screen. On failure it shows the returned status in a toast
 * and stays open.
 */
package com.brarivio.pay.sdk.activity.register;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brarivio.pay.sdk.BangfubaoHelper;
import com.brarivio.pay.sdk.MerchantInfoManger;
import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.UserInfoManager;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBase;

/**
 * 开户校验
 */
public class CheckOcrActivity extends BaseActivity {

	private TextView idnotv_absdk_checkocr, nametv_absdk_checkocr;
	private Button btn_commit_absdk_checkocr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_ocr);
		initView();
	}

	private void initView() {
		initTitlebar(R.string.VERIFY_CARD, this);
		idnotv_absdk_checkocr = (TextView) findViewById(R.id.idnotv_absdk_checkocr);
		nametv_absdk_checkocr = (TextView) findViewById(R.id.nametv_absdk_checkocr);
		btn_commit_absdk_checkocr = (Button) findViewById(R.id.btn_commit_absdk_checkocr);

		// The name comes from the current user record, but the ID shown below comes from
		// getRAW_USER_ID_NUM. The request in subMsg uses the current record's ID instead.
		nametv_absdk_checkocr.setText("姓名:" + UserInfoManager.getInstance().getCurrent().getUSER_NAME());

		// show only the first 6 and last 4 digits of the ID number
		String idCardNum = UserInfoManager.getInstance().getRAW_USER_ID_NUM();
		String idCardNumShow = null;
		// Expects at least 6 characters, so "123456789012345678" shows as "123456********5678". An
		// empty or null number leaves the view text null.
		if(!TextUtils.isEmpty(idCardNum)) {
			String idHead = idCardNum.substring(0, 6);
			String idTail = idCardNum.substring(idCardNum.length() - 4);
			idCardNumShow = idHead + "********" + idTail;
		}
		idnotv_absdk_checkocr.setText(idCardNumShow);

		btn_commit_absdk_checkocr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				subMsg();
			}
		});
	}

	private void subMsg() {
		String idNO = UserInfoManager.getInstance().getCurrent().getID_NO();
		String mercId = MerchantInfoManger.getInstance().getMERC_ID();
		showProgressDialog();
		RequestManager.getInstances().requestApp4080180In(idNO, "00", mercId, new BaseInvokeCallback<ResponseBase>(this) {
			@Override
			public void doSuccessResponse(ResponseBase response) {
				hideProgressDialog();
				String userName = UserInfoManager.getInstance().getSDK_USR_NM();
				String userNo = UserInfoManager.getInstance().getSDK_USER_NO();
				// The last argument is null, and the screen closes as soon as this call returns.
				BangfubaoHelper.getInstance().requestUserInfo(CheckOcrActivity.this.context,userName,userNo,null);
				finish();
			}
			@Override
			public void doFailResponse(String reason, String status) {
				hideProgressDialog();
				// Only the status is shown; the reason is not used.
				Toast.makeText(CheckOcrActivity.this, status, Toast.LENGTH_LONG).show();
			}
		});
	}

}
