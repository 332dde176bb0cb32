/*
 * Collects card number, name, ID number, phone number and issuing bank inside the merchant app and
 * pays the order without a wallet login. initData reads the order values from the paras bundle,
 * and initView wires the screen to them. Requesting an SMS code and confirming payment both check
 * the fields, transform the card and ID numbers with FixedPasswordCipher, then call
 * RequestManager. A successful SMS request starts a countdown on the code button. A successful
 * payment opens ResultPayActivity, and the chosen bank comes back through onActivityResult into
 * bankName, which both requests need.
 */
package com.brarivio.pay.sdk.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.activity.LoginActivity;
import com.brarivio.pay.sdk.activity.SelectBankActivity;
import com.brarivio.pay.sdk.activity.common.ResultPayActivity;
import com.brarivio.pay.sdk.activity.protocol.HtmlProtocolActivity;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.config.Config;
import com.brarivio.pay.sdk.dialog.InputPayPassDialog;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponsePaymentWithoutAccount;
import com.brarivio.pay.sdk.http.responsemodel.ResponseQuickSMSApplication;
import com.brarivio.pay.sdk.utils.FixedPasswordCipher;
import com.brarivio.pay.sdk.utils.HiAmt;
import com.brarivio.pay.sdk.utils.StringUtils;
import com.brarivio.pay.sdk.utils.ViewUtil;
import com.brarivio.pay.sdk.view.SmsCodeButton;

import java.io.UnsupportedEncodingException;

/**
 * 在商户APP内收集卡号、姓名、身份证、手机号等信息进行支付
 * 
 * @see Config
 */
@SuppressWarnings("unused")
public class PayWithoutAccountActivity extends BaseActivity {
    /** 无账户支付，此时隐藏登录按钮 **/
    public static final String PAYMENT_WITHOUT_ACCOUNT = "01";

    /**
     * Only PAYMENT_WITHOUT_ACCOUNT is compared in this class, so "02", "03", "04" and any other
     * value all leave the login button visible.
     */
    public static final String PAYMENT_WITH_ACCOUNT = "02";
    
    public static final String PAYMENT_BOTH = "03";
    
    public static final String PAYMENT_WX = "04";

    /**
     * Read from the "PayMethod" extra; it only decides whether the login button is hidden.
     */
    private String paymentMethod;

    /** 请求选择银行 **/
    public static final int REQUEST_BANK = 1;

    /** 跳转结果页 **/
    public static final int REQUEST_RESULT_ACTIVITY = 2;

    /** 请求登录 **/
    public static final int REQUEST_LOGIN_ACTIVITY = 3;

    /**
     * Created in showPaypassDialog; the field lets the OK listener read the typed password and
     * dismiss the same dialog.
     */
    private InputPayPassDialog dialog;

    /**
     * Replaced on every successful SMS request; onDestroy cancels whichever instance is current.
     */
    ViewUtil.TimeCount timer;

    private RelativeLayout rl_card_issuing_bank;

    private TextView tv_bank, tv_payamount, tv_agree_protocol;

    private Button btn_confirm, btn_login_bfb_and_pay;

    private EditText edt_card_no, edt_name, edt_id_no, edt_phone_no, edt_code;

    private SmsCodeButton btn_code;

    /**
     * Sent unchanged as the business code with both the SMS request and the payment request.
     */
    private String businessCode = "20";

    private String orderToken;//下单 返回的token
    private String mercOrdNO;//下单 返回的商户订单号
    private String mMerchSign;//商户签名串
    private String payAmt;//支付金额
    private String merchID;
    /**
     * Stays null until SelectBankActivity returns a result, so both buttons refuse to send until a
     * bank is chosen.
     */
    private String bankName;
    private String payPassWord;
    /**
     * Kept as a field because the confirm button sets it and showPaypassDialog reuses it.
     */
    private String smsCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paywithoutaccount);
        // initData must run first: initView formats payAmt and checks paymentMethod, which are
        // both empty before it.
        initData();
        initView();
    }

    private void initData() {
        paymentMethod = paras.getString("PayMethod");
        orderToken =  paras.getString("orderToken");
        mercOrdNO =  paras.getString("merchOrderNo");
        // mMerchSign has to be set before getMerID runs on the next lines, since merchID is parsed
        // from it.
        mMerchSign = paras.getString("merchSign");

        payAmt = paras.getString("orderAmt");
        merchID = getMerID();
    }

    private void initView() {
        initTitlebar();
        tv_payamount = (TextView) findViewById(R.id.tv_payamount);
        // The amount shown is the raw orderAmt extra passed through StringUtils.formatMoney into
        // the amt_of_payment template.
        tv_payamount.setText(String.format(getString(R.string.amt_of_payment), StringUtils.formatMoney(payAmt)));
        rl_card_issuing_bank = (RelativeLayout) findViewById(R.id.rl_card_issuing_bank);
        rl_card_issuing_bank.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayWithoutAccountActivity.this, SelectBankActivity.class);
                startActivityForResult(intent, REQUEST_BANK);

            }
        });
        tv_bank = (TextView) findViewById(R.id.tv_bank);
        edt_card_no = (EditText) findViewById(R.id.edt_card_no);
        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_id_no = (EditText) findViewById(R.id.edt_id_no);
        edt_phone_no = (EditText) findViewById(R.id.edt_phone_no);
        edt_code = (EditText) findViewById(R.id.edt_code);
        edt_code.setHint(getString(R.string.please_input_sms_code));

        btn_code = (SmsCodeButton) findViewById(R.id.btn_code);
        btn_code.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order, and the first empty field stops the click with its own
                // toast, so only one message shows at a time.
                String cardNo = edt_card_no.getText().toString();
                String name = edt_name.getText().toString();
                String idNo = edt_id_no.getText().toString();
                String phoneNo = edt_phone_no.getText().toString();
                if (StringUtils.isEmpty(cardNo)) {
                    alertToast(R.string.please_input_card_no);
                    return;
                } else if (StringUtils.isEmpty(name)) {
                    alertToast(R.string.please_input_name);
                    return;
                } else if (StringUtils.isEmpty(idNo)) {
                    alertToast(R.string.please_input_id_no);
                    return;
                } else if (StringUtils.isEmpty(phoneNo)) {
                    alertToast(R.string.please_input_phone_no);
                    return;
                } else if (StringUtils.isEmpty(bankName)) {
                    alertToast(R.string.please_input_bank_name);
                    return;
                }


                // Only the card number and ID number go through FixedPasswordCipher; name and
                // phone are sent as typed. If the encoding is unsupported the request is dropped
                // after the stack trace, with no toast.
                try {
                    cardNo = FixedPasswordCipher.encryptAES128(cardNo);
                    idNo = FixedPasswordCipher.encryptAES128(idNo);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return;
                }
                sendSmsCd(cardNo, bankName, phoneNo, idNo, name);

            }
        });
        // Sets up the code button's countdown before any request; refreshSendSms later swaps in a
        // timer with Config.CONFIG_TIME_LONG.
        timer = ViewUtil.initBtnCode(btn_code);
        tv_agree_protocol = (TextView) findViewById(R.id.tv_agree_protocol);
        // Html.fromHtml renders the markup in the agree_protocol string, so the link styling comes
        // from the resource text.
        tv_agree_protocol.setText(Html.fromHtml(getString(R.string.agree_protocol)));
        tv_agree_protocol.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goNext(HtmlProtocolActivity.class, "TO_HTML", 1, false);

            }
        });
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String cardNo = edt_card_no.getText().toString();
                String name = edt_name.getText().toString();
                String idNo = edt_id_no.getText().toString();
                String phoneNo = edt_phone_no.getText().toString();
                smsCode = edt_code.getText().toString();
                if (StringUtils.isEmpty(cardNo)) {
                    alertToast(R.string.please_input_card_no);
                    return;
                } else if (StringUtils.isEmpty(name)) {
                    alertToast(R.string.please_input_name);
                    return;
                } else if (StringUtils.isEmpty(idNo)) {
                    alertToast(R.string.please_input_id_no);
                    return;
                } else if (StringUtils.isEmpty(phoneNo)) {
                    alertToast(R.string.please_input_phone_no);
                    return;
                } else if (StringUtils.isEmpty(smsCode)) {
                    alertToast(R.string.please_input_sms_code);
                    return;
                } else if (StringUtils.isEmpty(bankName)) {
                    alertToast(R.string.please_input_bank_name);
                    return;

                }
                // Rejects a zero or negative order amount; for example an orderAmt of "0" compares
                // equal to zero and stops here with please_input_right_amt.
                HiAmt zero = new HiAmt("0");
                if (new HiAmt(payAmt).compareTo(zero) <= 0) {
                    alertToast(R.string.please_input_right_amt);
                    return;
                }
                
                try {
                    cardNo = FixedPasswordCipher.encryptAES128(cardNo);
                    idNo = FixedPasswordCipher.encryptAES128(idNo);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return;
                }
                // payAmt fills both totalAmount and payAmount, so the request always carries the
                // same value for the two.
                paymentWithoutAccount(cardNo, bankName, phoneNo, idNo, name, payAmt, merchID, payAmt, mercOrdNO, orderToken, smsCode);
            }
        });
        btn_login_bfb_and_pay = (Button) findViewById(R.id.btn_login_bfb_and_pay);
        // Only this exact value hides the button; a missing PayMethod extra gives null, equals
        // returns false, and the button stays shown.
        if (PAYMENT_WITHOUT_ACCOUNT.equals(paymentMethod)) {//无账号，隐藏登录
            btn_login_bfb_and_pay.setVisibility(View.GONE);
        }
        btn_login_bfb_and_pay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.setClass(PayWithoutAccountActivity.this, LoginActivity.class);
                // Passes the amount and order token to LoginActivity; onActivityResult does
                // nothing with REQUEST_LOGIN_ACTIVITY results.
                it.putExtra("payAmt", payAmt);
                it.putExtra("orderToken", orderToken);
                startActivityForResult(it, REQUEST_LOGIN_ACTIVITY);
            }
        });

    }

    private void initTitlebar() {
        TextView tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        tv_title_text.setText(getString(R.string.title_input_message_and_pay));
        ImageView iv_back_arrow = (ImageView) findViewById(R.id.iv_back_arrow);
        iv_back_arrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

    }

    /**
     * 发送验证码
     * 
     * @param cardNo
     *            报文加密数据 协议文档加密算法
     * @param bankNo
     * @param mobileNo
     * @param identityID
     * @param identityName
     */
    private void sendSmsCd(String cardNo, String bankNo, String mobileNo, String identityID, String identityName) {
        // The progress dialog is shown before the call; closing it is left to the callback
        // handling, as neither override here dismisses it.
        progressDialog.show();
        RequestManager.getInstances().requestQuickSMSApplication(merchID, cardNo, bankNo, "0", mobileNo, "", "", "00", identityID, identityName,
                businessCode, new BaseInvokeCallback<ResponseQuickSMSApplication>(PayWithoutAccountActivity.this) {
                    @Override
                    public void doSuccessResponse(ResponseQuickSMSApplication data) {
                        // Success starts the resend countdown; failure only shows the server's
                        // message and leaves the button ready for another attempt.
                        refreshSendSms();
                    }

                    @Override
                    public void doFailResponse(String respCode, String errMsg) {
                        alertToast(errMsg);
                    }
                });
    }

    /**
     * 无账户支付接口
     * 
     * @param cardNo
     *            报文加密数据 协议文档加密算法
     * @param bankCode
     * @param mobileNo
     * @param identityId
     * @param identityName
     * @param totalAmount
     * @param merchantId
     *            商户号
     * @param payAmount
     * @param merchantOrderNo
     *            商家订单号
     * @param orderToken
     * @param smsCode
     */
    private void paymentWithoutAccount(final String cardNo, String bankCode, String mobileNo, final String identityId, final String identityName,
            final String totalAmount, final String merchantId, final String payAmount, final String merchantOrderNo, final String orderToken,
            final String smsCode) {
        // bankCode receives bankName, the display name returned by SelectBankActivity under
        // "BNKNM", not a separate code.
        progressDialog.show();
        RequestManager.getInstances().requestPaymentWithoutAccount(cardNo, bankCode, "0", mobileNo, "", "", "00", identityId, identityName, totalAmount,
                merchantId, payAmount, merchantOrderNo, orderToken, "1", "1", smsCode, businessCode,
                new BaseInvokeCallback<ResponsePaymentWithoutAccount>(PayWithoutAccountActivity.this) {

                    @Override
                    public void doSuccessResponse(ResponsePaymentWithoutAccount data) {
                        // After the success toast the result screen gets the outer payAmt field as
                        // sumMoney, not the payAmount parameter, with payResult "success".
                        alertToast(R.string.PAY_SUCCESS_MARK);
                        Intent it = new Intent();
                        it.setClass(PayWithoutAccountActivity.this, ResultPayActivity.class);
                        it.putExtra("sumMoney", payAmt);
                        it.putExtra("payResult", "success");
                        it.putExtra("payType", "05");
                        startActivityForResult(it, REQUEST_RESULT_ACTIVITY);

                    }

                    @Override
                    public void doFailResponse(String respCode, String errMsg) {
                        alertToast(errMsg);
                    }

                });

    }

    private void showPaypassDialog() {
        dialog = new InputPayPassDialog(PayWithoutAccountActivity.this);
        dialog.setOK(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The typed password goes through FixedPasswordCipher, but the payment call below
                // takes the same arguments as the confirm button and no password.
                String pwd = dialog.getEdt().getText().toString();
                if (StringUtils.isEmpty(pwd)) {
                    alertToast(R.string.please_input_pay_pwd);
                }

                // Card and ID numbers are read and transformed again here rather than reused, so
                // later edits to the fields are picked up.
                String cardNo = edt_card_no.getText().toString();
                String name = edt_name.getText().toString();
                String idNo = edt_id_no.getText().toString();
                String phoneNo = edt_phone_no.getText().toString();
                try {
                    pwd = FixedPasswordCipher.encryptAES128(pwd);
                    cardNo = FixedPasswordCipher.encryptAES128(cardNo);
                    idNo = FixedPasswordCipher.encryptAES128(idNo);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return;
                }
                paymentWithoutAccount(cardNo, bankName, phoneNo, idNo, name, payAmt, merchID, payAmt, mercOrdNO, orderToken, smsCode);

                // The dialog is dismissed right after the request is started, before any response
                // arrives.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void refreshSendSms() {
        // Uses the SMS_TOS text as the toast, then starts a fresh countdown on btn_code.
        alertToast(getResources().getString(R.string.SMS_TOS));
        timer = ViewUtil.initBtnCodeNew(btn_code, Config.CONFIG_TIME_LONG);
        timer.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the bank picker result is handled. Any result with non-null data updates both
        // bankName and the label, whatever the resultCode.
        if (requestCode == REQUEST_BANK && data != null) {
            bankName = data.getStringExtra("BNKNM");
            tv_bank.setText(bankName);
        }

    }

    /**
     * 从商户签名串中解析merchantId
     */
    private String getMerID() {
        // Stays "" if no signature is found, so the parsing loop below then returns "".
        String sign = "";
        if (TextUtils.isEmpty(mMerchSign)) {
            try {
                // With no merchSign extra, reads the static MERCHANT_SIGN_SIT field by reflection;
                // the object passed to get is ignored for a static field. Each caught exception
                // leaves sign as "".
                sign = (String) Class.forName("com.brarivio.pay.utils.Config").getField("MERCHANT_SIGN_SIT").get(new Object());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else {
            sign = mMerchSign;
        }
        // The signature is treated as key=value pairs joined by "&"; for example
        // "merchantId=M001&x=y" splits into "merchantId=M001" and "x=y", and the first returns
        // "M001".
        String[] signArr = sign.split("&");
        for (int i = 0; i < signArr.length; i++) {
            String[] pair = signArr[i].split("=");
            // The first pair whose key is exactly "merchantId" wins; later duplicates are never
            // read.
            if ("merchantId".equals(pair[0])) {
                return pair[1];
            }

        }
        // Reached when no pair has the key, including an empty signature, where split yields one
        // empty segment.
        return "";

    }

    @Override
    protected void onDestroy() {
        // Cancelling the countdown stops it from updating btn_code after the activity is gone;
        // timer is null only if initView never ran.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

}
