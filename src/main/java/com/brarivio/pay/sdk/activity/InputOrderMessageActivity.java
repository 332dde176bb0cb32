/*
 * Collects an order token and, depending on the pay method passed in the extras, the merchant
 * order number, signature and amount. It then hands them to the shared BangfubaoHelper to start
 * payment. The pay method read in initData decides which fields the confirm button checks and
 * which payWithToken variant it calls. Any other pay method value makes the button do nothing.
 */
package com.brarivio.pay.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivio.pay.sdk.BangfubaoHelper;
import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.model.SupportModel;
import com.brarivio.pay.sdk.utils.StringUtils;

/**
 * 输入订单号、交易总金额
 */
public class InputOrderMessageActivity extends BaseActivity {
    /**
     * Input boxes read only when confirm is clicked, so their text is taken as it stands at that
     * moment.
     */
    private EditText edt_order_token,edt_merch_order_no,
    edt_merch_sign,
    edt_order_amt;
    private Button btn_confirm;
	/**
	 * The "PayMethod" extra; it is only compared against "01" to "04".
	 */
	private String payType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_order_message);
        initData ();
        initView ();
    }

	private void initData() {
		 payType = paras.getString("PayMethod");
	}

	private void initView() {
        initTitlebar ();
        edt_order_token = (EditText)findViewById(R.id.edt_order_token);
        edt_merch_order_no = (EditText)findViewById(R.id.edt_merch_order_no);
        edt_merch_sign = (EditText)findViewById(R.id.edt_merch_sign);
        edt_order_amt = (EditText)findViewById(R.id.edt_order_amt);
        btn_confirm = (Button)findViewById(R.id.btn_confirm);

        btn_confirm.setOnClickListener(new View.OnClickListener() {
			
            @Override
            public void onClick(View arg0) {
            	String orderToken = edt_order_token.getText().toString();
            	String merchOrderNo = edt_merch_order_no.getText().toString();
            	String merchSign = edt_merch_sign.getText().toString();
            	String orderAmt = edt_order_amt.getText().toString();
            	
            	// Method "01" needs token, merchant order number and amount; the signature is
            	// passed on even when empty.
            	if("01".equals(payType)){
     				if(StringUtils.isEmpty(orderToken)){
     					alertToast(R.string.please_input_order_token);
     					return;
     				}
     				
     				if(StringUtils.isEmpty(merchOrderNo)){
     					alertToast(R.string.please_input_merch_order_no);
     					return;
     				}
     				
     				if(StringUtils.isEmpty(orderAmt)){
     					alertToast(R.string.please_input_order_amt);
     					return;
     				}
     				
					BangfubaoHelper.getInstance().payWithToken(InputOrderMessageActivity.this,BangfubaoHelper.PayType.PayTypeNoNeedAccountPay , orderToken, merchOrderNo,merchSign,orderAmt);
				}else if("02".equals(payType)){
					//不传账户和订单相关信息，只传订单token
					if(StringUtils.isEmpty(orderToken)){
     					alertToast(R.string.please_input_order_token);
     					return;
     				}
					// Method "02" sends only the token, with null for the other three values.
					BangfubaoHelper.getInstance().payWithToken(InputOrderMessageActivity.this, BangfubaoHelper.PayType.PayTypeBFBAccountPay, orderToken,null,null,null);
				}else if("03".equals(payType)){
					if(StringUtils.isEmpty(orderToken)){
     					alertToast(R.string.please_input_order_token);
     					return;
     				}
					// Method "03" checks only the token but still forwards the other three fields,
					// which may be empty strings.
					BangfubaoHelper.getInstance().payWithToken(InputOrderMessageActivity.this, BangfubaoHelper.PayType.PayTypeTotalPay, orderToken, merchOrderNo, merchSign, orderAmt);
				}else if("04".equals(payType)){
					// Method "04" checks nothing and builds a SupportModel from three boolean
					// extras; Bundle.getBoolean yields false for any flag that is absent.
					BangfubaoHelper.getInstance().payWithToken(InputOrderMessageActivity.this, orderToken, merchOrderNo, merchSign, orderAmt, new SupportModel(
							paras.getBoolean("isHasBankPay"), paras.getBoolean("isHasBfbAcctPay"),paras.getBoolean("isHasWxPay"),
							"WX_APP_ID_PLACEHOLDER"));
				}
            }
        });
    }
    
   /**
    * Sets the screen title and makes the back arrow close this screen.
    */
   private void initTitlebar() {
        ((TextView)findViewById(R.id.tv_title_text)).setText(getString(R.string.title_input_message_and_pay));
        ((ImageView)findViewById(R.id.iv_back_arrow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
