/*
 * Entry screen for mobile recharge. Tapping the recharge row copies the current user's name and
 * balance into the shared paras bundle under "USRNO" and "DRW_BAL". It then opens
 * MobRechargeActivityNew with request code FLAG_REQ. The other constants are request and result
 * codes; this class itself uses only FLAG_REQ.
 */
package com.brarivio.pay.sdk.activity.mobrecharge;

import android.os.Bundle;
import android.view.View;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.UserInfoManager;
import com.brarivio.pay.sdk.base.BaseActivity;

public class RechargeActivity extends BaseActivity {

	public static final int FLAG_REQ = 200;

	public static final int FLAG_RSP_SPECIAL = 201;

	public static final int FLAG_REQ_INTEGRAL = 31;

	public static final int RESULT_CREDIT_REPAY_OK = 32;

	public static final int RESULT_BIND_CREDIT_OK = 33;

	public static final int FLAG_REQ_ACCOUNT_UPDATE = 34;

	public static final int FLAG_REQ_QR_PAY = 35;

	public static final int FLAG_REQ_SELECT_PAY_CARD = 35;

	public static final int FLAG_REQ_BINDCARD = 36;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		findViewById(R.id.rl_recharge).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (paras == null) {
							paras = new Bundle();
						}
						// The current user in UserInfoManager must already be set when the row is
						// tapped, because its getters are called on it directly.
						paras.putString("USRNO", UserInfoManager.getInstance()
								.getCurrent().getUSER_NAME());// USRNO
						paras.putString("DRW_BAL", UserInfoManager
								.getInstance().getCurrent().getBALANCE());// DRW_BAL
						putIntoBaseActivityBundle(paras);
						invokeActivity(MobRechargeActivityNew.class, null,
								paras, FLAG_REQ);
					}
				});
	}
}
