/*
 * Shows a withdrawal confirmation screen. It reads the agreement number, user data, card number
 * and amount from the incoming parameter bundle, asks the server for the withdrawal fee, and fills
 * in the amount once the fee reply arrives. When the commit button fires and the password field is
 * not empty, the password is encrypted asynchronously, and only the resulting cipher text goes out
 * with the withdrawal request. Success and most failures put result fields into the shared paras
 * bundle and open the result screen. A FLAG_RSP_JUST_RETURN result coming back from that screen is
 * passed on and closes this screen as well.
 */
package com.brarivio.pay.sdk.activity.withdraw;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.UserInfoManager;
import com.brarivio.pay.sdk.activity.common.ResultPayActivity;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.encrypt.EncryptPwd;
import com.brarivio.pay.sdk.encrypt.EncryptPwdBfb;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseFee;
import com.brarivio.pay.sdk.http.responsemodel.ResponseWithdraw;
import com.brarivio.pay.sdk.mca.RSPCODE;
import com.brarivio.pay.sdk.sharedprefernce.Persist;
import com.brarivio.pay.sdk.utils.StringUtils;
import com.brarivio.pay.sdk.view.UnClickedLittleButton;

/**
 * 提现信息确认
 */
public class WithdrawMsgActivity extends BaseActivity {
    private TextView tv_PayMsg;
    private TextView tv_WithdrawMoney;// 提现
    private UnClickedLittleButton btn_CommitPay;
    private PassGuardEdit pge_PayPwd;// 交易密码编辑框

    private String mAgrNo, mUserNo, mBankNo, mUserId, mPublicKey;
    // 交易金额，服务费
    private String mWithdrawMoney, mWithdrawCharge;
    private String mChargeStr;
    private String mCryptBnkNum;
    private String mPayPsw;
    private String mBnkNm;
    private String mCardNum;// 提现银行卡号

    private LinearLayout ly;
    private Button btn_Cancel;

    /**
     * Message 0 is sent only by refreshFee, so the amount text is filled only after a successful
     * fee reply. The amount goes through a double first, so "100" becomes "100.0" before yuan2str
     * formats it, and Double.parseDouble throws if mWithdrawMoney is null or not numeric.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    tv_WithdrawMoney.setText(StringUtils.yuan2str(String.valueOf(Double.parseDouble(mWithdrawMoney))) + getString(R.string.yuan));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bfbpay_activity_withdraw_msg);
        initView();
        setView();
    }

    private void initView() {
        tv_PayMsg = (TextView) findViewById(R.id.tv_PayMsg);
        tv_WithdrawMoney = (TextView) findViewById(R.id.text_withdraw_money2);
        pge_PayPwd = (PassGuardEdit) findViewById(R.id.edt_payPwd);
        // The password edit is prepared by the plug-in right after lookup, before the commit
        // callback reads getOutput3 or encrypts its content.
        EncryptPwdBfb.initPlug(pge_PayPwd);
        btn_CommitPay = (UnClickedLittleButton) findViewById(R.id.btn_commit_pay);
        btn_Cancel = (Button) findViewById(R.id.btn_cancel);
        ly = (LinearLayout) findViewById(R.id.ly);
    }


    private void setView() {
        tv_PayMsg.setText(getString(R.string.TV_WITHDRAW_AMOUNT));
        // When paras is null, all these fields stay null, yet selectCharge below still runs with a
        // null amount.
        if (paras != null) {
            mAgrNo = paras.getString("AGRNO");
            mUserId = paras.getString("USRID");
            mUserNo = paras.getString("USRNO");
            mWithdrawMoney = paras.getString("WithdrawMoney");
            mCardNum = paras.getString("CRDNO");// 提现银行卡号
        }
        //取提现手续费
        selectCharge();

        UnClickedLittleButton.UnClickedLittleButtonInterface unClickedLittleButtonInterface = new UnClickedLittleButton.UnClickedLittleButtonInterface() {
            @Override
            public void onClickEnable(View v) {
                // A getOutput3 value of 0 is treated as an empty password field: nothing is
                // encrypted and no request is sent.
                if (pge_PayPwd.getOutput3() == 0) {
                    alertToast(R.string.ERROR_PWD_NULL);
                } else {
                    // The dialog covers the encryption step and is hidden in both result branches,
                    // before doWithdraw shows it again for the network request.
                    progressDialog.show();
                    //进行明文和密文转换
                    new EncryptPwd(WithdrawMsgActivity.this) {
                        @Override
                        public void encryption_Result(Boolean success, String resultCode, String cipherText, String randomKey, String extra) {
                            if (success) {
                                // The cipher text is kept in a field because doWithdraw reads it
                                // from there, not from a parameter.
                                mPayPsw = cipherText;
                                progressDialog.hide();
                                doWithdraw();
                            } else {
                                progressDialog.hide();
                                alertToast(R.string.ERROR_PWD_NULL);
                            }
                        }
                    }.startEncrypt(pge_PayPwd);
                }
            }
        };
        btn_CommitPay.setCallback(unClickedLittleButtonInterface);
        // 对按钮进行封装
        btn_CommitPay.setOnClickListener(btn_CommitPay.getOnClickListener());
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    /**
     * Sends the agreement number read fresh from paras, the amount, the cipher text, an empty
     * string, the current user's bound phone and the card number. A successful reply goes to
     * refreshWithdraw.
     */
    protected void doWithdraw() {
        if (StringUtils.isEmpty(mPayPsw)) {
            // 请输入密码
            alertToast(getString(R.string.ERROR_PWD_NULL));
            return;
        }
        progressDialog.show();
        RequestManager.getInstances().requestWithdraw(paras.getString("AGRNO"),
                mWithdrawMoney, mPayPsw, "", UserInfoManager.getInstance().getCurrent().getBIND_PHONE(),
                mCardNum, new BaseInvokeCallback<ResponseWithdraw>(WithdrawMsgActivity.this) {

            @Override
            public void doSuccessResponse(ResponseWithdraw data) {
                refreshWithdraw(data);
            }

            @Override
            public void doOtherFailResponse() {
                super.doOtherFailResponse();
                // After the base handling, the ly container is hidden.
                ly.setVisibility(View.GONE);
            }

            @Override
            public void doFailResponse(String failCode, String failMessage) {
                // These two codes only show the server message and leave the user on this screen.
                // Every other code opens the result screen with payResult "fail" and the server
                // code and message.
                if (RSPCODE.URM20051.equals(failCode)) {
                    alertToast(failMessage);
                } else if (RSPCODE.URM20050.equals(failCode)) {
                    alertToast(failMessage);
                } else {
                    paras.putString("payResult", "fail");
                    paras.putString("payMsg", failMessage);
                    paras.putString("payType", "01");
                    paras.putString("payCode", failCode);
                    invokeActivity(ResultPayActivity.class, null, paras, Persist.FLAG_REQ_WITHDRAW);
                }
            }
        });
    }

    /**
     * mWithdrawCharge is still null here if the fee request failed or had not yet answered. The
     * response data itself is not read.
     */
    protected void refreshWithdraw(ResponseWithdraw data) {
        paras.putString("payResult", "success");
        paras.putString("charge", mWithdrawCharge);
        paras.putString("sumMoney", mWithdrawMoney);
        paras.putString("payType", "01");

        // Request code FLAG_REQ_WITHDRAW and payType "01" are used on both the success and the
        // failure path.
        invokeActivity(ResultPayActivity.class, null, paras, Persist.FLAG_REQ_WITHDRAW);
    }

    /**
     * 提现－获取手续费
     */
    private void selectCharge() {
        progressDialog.show();
        // Asks for the fee with type "04" and the raw amount. On failure only a toast appears, so
        // the amount text stays empty and mWithdrawCharge stays null.
        RequestManager.getInstances().requestFee(mWithdrawMoney, "04", new BaseInvokeCallback<ResponseFee>(WithdrawMsgActivity.this) {
            @Override
            public void doSuccessResponse(ResponseFee data) {
                refreshFee(data);
            }

            @Override
            public void doFailResponse(String failCode, String failMessage) {
                alertToast(failMessage);
            }
        });
    }

    protected void refreshFee(ResponseFee data) {
        mWithdrawCharge = String.valueOf(StringUtils.toDouble(data.getFEE()));
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The requests here show the dialog but do not hide it in their own success callbacks, so
        // it is hidden on teardown.
        progressDialog.hide();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only FLAG_RSP_JUST_RETURN is passed upward. Any other result leaves this screen open for
        // another attempt.
        if (resultCode == Persist.FLAG_RSP_JUST_RETURN) {
            setResult(Persist.FLAG_RSP_JUST_RETURN, data);
            finish();
        }
    }

}
