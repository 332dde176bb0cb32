/*
 * Shows the details of one mobile recharge order. onCreate binds the views and reads the order
 * number and date from paras. It then requests the order detail, and on success
 * refreshMobOrderDetail fills the views from the response. On failure the server message is shown
 * as a toast. initView has to run before requestDetail, because it sets ordNo.
 */
package com.brarivio.pay.sdk.activity.mobrecharge;

import android.os.Bundle;
import android.widget.TextView;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseMobOrderDetail;
import com.brarivio.pay.sdk.utils.BitmapUtils;
import com.brarivio.pay.sdk.utils.DateUtils;
import com.brarivio.pay.sdk.utils.StringUtils;

public class MobRechargeBillDetailActivity extends BaseActivity {

	TextView tv_mob, tv_time, tv_result, tv_order, tv_recharge_amt, tv_pay_amt, tv_recharge, tv_type;
	/**
	 * Both are set in initView: ordNo is the key for the detail request, and time is shown in
	 * place of any date from the response.
	 */
	String ordNo, time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_mob_recharge_new);
		initView();
		// Runs after initView, so ordNo is already set when the request is sent.
		requestDetail();
	}

	private void initView() {
		initTitlebar(R.string.MOB_RECHARGE_DETAIL_TITLE, this);
		tv_mob = (TextView) findViewById(R.id.tv_mob);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_result = (TextView) findViewById(R.id.tv_result);
		tv_order = (TextView) findViewById(R.id.tv_order);
		tv_recharge_amt = (TextView) findViewById(R.id.tv_recharge_amt);
		tv_pay_amt = (TextView) findViewById(R.id.tv_pay_amt);
		tv_recharge = (TextView) findViewById(R.id.tv_recharge);
		tv_type = (TextView) findViewById(R.id.tv_type);

		ordNo = paras.getString("ORD_NO");
		time = paras.getString("DATE");
	}

	private void requestDetail() {
		RequestManager.getInstances().requestMobOrderDetail(ordNo,
				new BaseInvokeCallback<ResponseMobOrderDetail>(this) {

					@Override
					public void doSuccessResponse(ResponseMobOrderDetail response) {
						refreshMobOrderDetail(response);
					}

					@Override
					public void doFailResponse(String code, String msg) {
						alertToast(msg);
					}
				});
	}

	protected void refreshMobOrderDetail(ResponseMobOrderDetail model) {
		tv_mob.setText(model.getPHONE_NO());
		// Order type "01" shows RC_AMT formatted as money, and "02" shows RC_AMT unchanged. Any
		// other type leaves tv_type, tv_recharge and tv_recharge_amt as the layout set them.
		if(model.getORD_TYP().equals("01")){
			tv_type.setText(getString(R.string.MOB_RECORD_PS));
			tv_recharge.setText(getString(R.string.MOB_RECHARGE_RECHARGE_AMT_));
			tv_recharge_amt.setText(StringUtils.formatMoney(model.getRC_AMT()));
		}else if(model.getORD_TYP().equals("02")){
			tv_type.setText(getString(R.string.RECHARGE_FLOW));
			tv_recharge.setText(getString(R.string.MOB_FLOW_RECHARGE_AMT_));
			tv_recharge_amt.setText(model.getRC_AMT());
		}
		tv_pay_amt.setText(StringUtils.formatMoney(model.getREAL_AMT()));
		// The date shown comes from the launching paras, not from the response model.
		tv_time.setText(DateUtils.changeDateFormat(time, "yyyy-MM-dd HH:mm", "yyyyMMddHHmmss"));
		tv_order.setText(model.getORDER_NO());
		String status = model.getORD_STS_CD();
		tv_result.setText(model.getORD_STS_CD_DES());
		// The description text comes from ORD_STS_CD_DES, while the raw ORD_STS_CD is passed with
		// tv_result so BitmapUtils can set its state icon.
		BitmapUtils.setIconState(this, status, tv_result);
	}

}
