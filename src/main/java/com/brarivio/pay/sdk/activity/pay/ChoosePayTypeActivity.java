/*
 * Cashier screen. initData reads the order details and the supported payment methods from the
 * paras bundle. initView then shows the amount and order info and reveals one row for each enabled
 * method. initData must run first, because initView reads the flags and strings it sets. Tapping a
 * row hands the order to the matching path: BangfubaoHelper card payment without an account,
 * WXPayUtil for WeChat, or BangfubaoHelper account payment.
 */
package com.brarivio.pay.sdk.activity.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarivio.pay.sdk.BangfubaoHelper;
import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.http.responsemodel.ResponseWXPayOrderRegister;
import com.brarivio.pay.sdk.utils.WXPayUtil;

import java.text.SimpleDateFormat;

/**
 * @ClassName: ChoosePayTypeActivity
 * @Description:选择支付方式
 */
public class ChoosePayTypeActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * 付款金额
	 */
	private TextView tv_money1;
	/**
	 * 消费金额
	 */
	private TextView tv_money2;
	private TextView tv_order_info;
	/**
	 * 选择银行卡支付
	 */
	private RelativeLayout rl_bank_pay;
	/**
	 * 选择帮付宝支付
	 */
	private RelativeLayout rl_bfb_pay;

	private String mercOrdNO;
	private String money;

	private String mMerchSign;

	/**
	 * Token identifying the order; all three payment paths receive it.
	 */
	private String orderToken;
	private String order_info;

	/**
	 * Amount sent with a card payment, read from "orderAmt". The value from "money" is only
	 * displayed.
	 */
	private String payAmt;

	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyyMMddHHmmssddd");

	/**
	 * 是否支持银行卡支付
	 */
	private boolean isSupportBankCard = true;

	/**
	 * 是否支持帮付宝支付
	 */
	private boolean isSupportBangfubao = true;

	/**
	 * 是否支持微信支付
	 */
	private boolean isSupportWechatPay = true;

	private String mAppId;

	private RelativeLayout rl_wx_pay;

	private ResponseWXPayOrderRegister mResult;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_choose_pay_type);
		initData();
		initView();
	}

	private void initData() {
		// Missing string extras become empty strings, so the labels and payment calls get ""
		// instead of null; mAppId gets no such default. The three boolean flags default to false
		// when their keys are absent, which overrides their initial true values.
		orderToken = paras.getString("orderToken")==null ? "" : paras.getString("orderToken");
		mercOrdNO = paras.getString("merchOrderNo")==null ? "" : paras.getString("merchOrderNo");
		mMerchSign = paras.getString("merchSign")==null ? "" : paras.getString("merchSign");
		order_info = paras.getString("order_info")==null ? "" : paras.getString("order_info");
		money = paras.getString("money")==null ? "" : paras.getString("money");
		payAmt = paras.getString("orderAmt")==null ? "" : paras.getString("orderAmt");
		isSupportBankCard = paras.getBoolean("isHasBankPay");
		isSupportBangfubao = paras.getBoolean("isHasBfbAcctPay");
		isSupportWechatPay = paras.getBoolean("isHasWxPay");
		mAppId = paras.getString("appId");

	}

	private void initView() {
		initTitlebar();
		tv_money1 = (TextView) findViewById(R.id.tv_money1);
		// The same money value fills both the payment amount label and the consumption amount
		// label through their format strings.
		tv_money1.setText(String.format(getString(R.string.PAY_AMOUNT), money));
		tv_money2 = (TextView) findViewById(R.id.tv_money2);
		tv_money2.setText(String.format(getString(R.string.AMOUNT), money));
		tv_order_info = (TextView) findViewById(R.id.tv_order_info);
		tv_order_info.setText(order_info);
		// Rows are looked up and given a listener only when their method is enabled. The fields of
		// disabled rows stay null, and clicks can come only from enabled rows.
		if (isSupportBankCard) {
			rl_bank_pay = (RelativeLayout) findViewById(R.id.rl_bank_pay);
			rl_bank_pay.setVisibility(View.VISIBLE);
			rl_bank_pay.setOnClickListener(this);
		}
		if (isSupportWechatPay) {
			rl_wx_pay = (RelativeLayout) findViewById(R.id.rl_wx_pay);
			rl_wx_pay.setVisibility(View.VISIBLE);
			rl_wx_pay.setOnClickListener(this);
		}

		if (isSupportBangfubao) {
			rl_bfb_pay = (RelativeLayout) findViewById(R.id.rl_bfb_pay);
			rl_bfb_pay.setVisibility(View.VISIBLE);
			rl_bfb_pay.setOnClickListener(this);
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.rl_bank_pay == id) {
			BangfubaoHelper
					.getInstance()
					.payWithToken(this,
							BangfubaoHelper.PayType.PayTypeNoNeedAccountPay,
							orderToken,
							mercOrdNO,
							mMerchSign, payAmt);

		} else if (R.id.rl_wx_pay == id) {
			WXPayUtil util = new WXPayUtil(orderToken,mercOrdNO,mAppId,this);
			util.pay();
		} else if (R.id.rl_bfb_pay == id) {
			// Account payment receives only the token; the merchant order number, sign and amount
			// are passed as null.
			BangfubaoHelper
					.getInstance()
					.payWithToken(this,
							BangfubaoHelper.PayType.PayTypeBFBAccountPay,
							orderToken, null, null, null);
		}
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitlebar() {
		((TextView) findViewById(R.id.tv_title_text))
				.setText(getString(R.string.BFB_CASHIER));
		ImageView iv_back_arrow = (ImageView) findViewById(R.id.iv_back_arrow);
		iv_back_arrow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ChoosePayTypeActivity.this.finish();
			}
		});
	}
}
