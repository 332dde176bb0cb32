/*
 * Shows a payment-success screen with the paid amount, the payment type and an animated icon, and
 * reports the user's choice over EventBus. The amount is read from the "sumMoney" entry of paras
 * and padded to two decimal places. Each of the two buttons stops the animation, closes the screen
 * and posts a QRPaymentEvent with RESULT_CODE_SUCCESS, tagged "FINISH" or "JUMPYES". The screen
 * registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.brarivio.pay.sdk.activity.web;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.entity.ActivityList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WebSucessPayActivity extends BaseActivity {
	private ImageView img_success;
	private TextView text_card_money, text_card, text_click_in;

	private Button btn_finish;
	private AnimationDrawable AniDraw;
	private String mPayAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity_sucess_pay);
		EventBus.getDefault().register(this);
		ActivityList.activityList.add(this);
		if(paras!=null){
			mPayAmount=paras.getString("sumMoney");
		}
		setTitleWithId(R.string.PAY_SUCCEED);
		img_success = (ImageView) findViewById(R.id.image_type);
		text_click_in = (TextView) findViewById(R.id.text_click_in);
		text_card_money = (TextView) findViewById(R.id.text_card_money);
		text_card = (TextView) findViewById(R.id.text_card);
		if(paras != null){
			if (paras.getString("PAY_TYPE_STR") != null) {
				text_card.setText(paras.getString("PAY_TYPE_STR"));
			}
		}

		// 金额补齐两位小数
		if (!TextUtils.isEmpty(mPayAmount)) {
			// Traces: ".5" becomes "0.5" and then "0.50"; "12." becomes "12.0" and then "12.00";
			// "7" becomes "7.00". A value with two or more decimal digits is left unchanged.
			if(mPayAmount.startsWith(".")){
				mPayAmount = "0"+mPayAmount;
			}
			if (mPayAmount.endsWith(".")) {
				// This step must run before the split below, because "12.".split("\\.") yields
				// only ["12"]; without it, index 1 would throw.
				mPayAmount += "0";
			}
			if (!mPayAmount.contains(".")) {
				mPayAmount += ".00";
				Log.e("==", mPayAmount);
			} else if (mPayAmount.split("\\.")[1].length() == 1) {
				mPayAmount += "0";
				Log.e("==", mPayAmount);
			}
		}
		text_card_money.setText(Html.fromHtml("<font color='#a7a6af'>支付金额</font><font color='#03b6ba'> "
				+ mPayAmount + "</font><font color='#a7a6af'>元</font>"));
		btn_finish = (Button) findViewById(R.id.btn_finish);
		// The cast requires the image_type view's drawable to be an AnimationDrawable, or a
		// ClassCastException is thrown here.
		AniDraw = (AnimationDrawable) img_success.getDrawable();
		AniDraw.start();
		btn_finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// FINISH is posted after finish(); JUMPYES is posted before it. Both use code
				// RESULT_CODE_SUCCESS.
				AniDraw.stop();
				finish();
				QRPaymentEvent eve = new QRPaymentEvent(WebConstantCode.RESULT_CODE_SUCCESS,"FINISH");
				EventBus.getDefault().post(eve);
			}
		});
		text_click_in.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AniDraw.stop();
				QRPaymentEvent eve = new QRPaymentEvent(WebConstantCode.RESULT_CODE_SUCCESS,"JUMPYES");
				EventBus.getDefault().post(eve);
				finish();
				
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEventMainThread(QRPaymentEvent event) {
	}
}
