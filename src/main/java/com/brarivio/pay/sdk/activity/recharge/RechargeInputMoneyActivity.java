/*
 * Collects a recharge amount and payment password for a bound bank card, then runs a chain of
 * steps: password encryption, a password check, sending and checking an SMS code, the quick
 * recharge, and a result query keyed by the returned order number, before it opens the result
 * page. Each step starts only from the success callback of the one before, so the callbacks fix
 * the order. Card data arrives in paras and is read once in onCreate, while mPayPsw, mRechargePmt
 * and code are filled along the way and all reused by doRecharge. A TimeCount kept in a field
 * drives the resend countdown on the SMS popup and is cancelled when the recharge request returns
 * or the activity is destroyed.
 */
package com.brarivio.pay.sdk.activity.recharge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.UserInfoManager;
import com.brarivio.pay.sdk.activity.common.ResultPayActivity;
import com.brarivio.pay.sdk.activity.protocol.HtmlProtocolActivity;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.config.Config;
import com.brarivio.pay.sdk.encrypt.EncryptPwd;
import com.brarivio.pay.sdk.encrypt.EncryptPwdBfb;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBase;
import com.brarivio.pay.sdk.http.responsemodel.ResponseQuickRecharge;
import com.brarivio.pay.sdk.http.responsemodel.ResponseRechargeResult;
import com.brarivio.pay.sdk.http.responsemodel.ResponseSendSms;
import com.brarivio.pay.sdk.http.responsemodel.ResponseValitPwd;
import com.brarivio.pay.sdk.mca.RSPCODE;
import com.brarivio.pay.sdk.sharedprefernce.Persist;
import com.brarivio.pay.sdk.utils.AsynImageLoader;
import com.brarivio.pay.sdk.utils.CardEditTextUtil;
import com.brarivio.pay.sdk.utils.DebugUtil;
import com.brarivio.pay.sdk.utils.HiAmt;
import com.brarivio.pay.sdk.utils.StringUtils;
import com.brarivio.pay.sdk.view.UnClickedLittleButton;

/**
 * 充值输入金额界面
 */
public class RechargeInputMoneyActivity extends BaseActivity {
    private ImageView img_bank;
    private TextView tv_bank, tv_crdno, tv_quato;
    private EditText edt_amt; //充值金额
    private PassGuardEdit etPassword;
    private UnClickedLittleButton btn_next;

    /**
     * mAgrNo, mBnkNo and mCrdTyp are filled by initData and passed unchanged to
     * requestQuickRecharge.
     */
    private String mAgrNo;
    private String mRechargePmt; //充值金额
    private String mBankName, mBnkNo, mCardLast4, mCrdTyp;
    /**
     * Holds the cipher text produced by EncryptPwd, not the typed password; the same value goes to
     * both the password check and the recharge request.
     */
    private String mPayPsw;
    private String usrMob;

    private PopupWindow mSmsPopup;
    private Button btn_sms_code;
    /**
     * The SMS code as typed, stored so that doRecharge can send it after the server has accepted
     * it in valitSmsCode.
     */
    private String code;
    private View mPopwindowView;

    /**
     * Null until the first successful SMS send and replaced on each later send, which is why every
     * cancel is guarded by a null check.
     */
    private TimeCount timeCount;       //计时类

    /**
     * Counts RSP_RECHAREGE_SMS_FAIL rejections; the third one closes the popup and resets the
     * count.
     */
    private int errSmsTime; //验证短信验证失败次数
    private boolean smscode=false;
    private View view_pop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before setView, because setView reads mBnkNo, mBankName and
        // mCardLast4.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bfbpay_activity_recharge_input);
        initTitlebar();
        initData();
        initView();
        setView();
    }

    private void initTitlebar() {
        TextView tv_title_text = (TextView) this.findViewById(R.id.tv_title_text);
        tv_title_text.setText(R.string.TV_ACCOUNT_RECHARGE);
        ImageButton iv_back_arrow = (ImageButton) this.findViewById(R.id.iv_back_arrow);
        iv_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        if (paras != null) {
            mCrdTyp = StringUtils.string(paras.getString("CRDTYP"));
            // A one-character card type is left-padded, so "1" becomes "01"; longer values pass
            // through as they are.
            if (mCrdTyp.length() == 1) {
                mCrdTyp = "0" + mCrdTyp;
            }
            mAgrNo = StringUtils.string(paras.getString("AGRNO"));
            mCardLast4 = StringUtils.string(paras.getString("CRDNOLAST"));
            mBankName = StringUtils.string(paras.getString("BNKNM"));
            mUserId = StringUtils.string(paras.getString("USRID"));
            // Stored in upper case here; setView lowercases it again to build the bank image key.
            mBnkNo = StringUtils.string(paras.getString("BNKNO").toUpperCase()); //将银行编号转换为大写
        }
        // The bound phone number is used for sending and checking the SMS code and is also sent
        // with the recharge.
        usrMob = UserInfoManager.getInstance().getCurrent().getBIND_PHONE();

    }


    private void initView() {
        img_bank = (ImageView) findViewById(R.id.img_bank);
        tv_bank = (TextView) findViewById(R.id.tv_bank);
        tv_crdno = (TextView) findViewById(R.id.tv_crdno);
        edt_amt = (EditText) findViewById(R.id.edt_amt);
        etPassword = (PassGuardEdit) findViewById(R.id.legu_text_password1);
        // Prepares the password field for the later EncryptPwd.startEncrypt call in the
        // next-button handler.
        EncryptPwdBfb.initPlug(etPassword);
        btn_next = (UnClickedLittleButton) findViewById(R.id.btn_next);

        tv_quato = (TextView) findViewById(R.id.tv_quato);
        // The quota text comes from an HTML string resource; tapping it opens HtmlProtocolActivity
        // with TO_HTML set to 15.
        tv_quato.setText(Html.fromHtml(getResources().getString(R.string.TV_RECHARGE_QUATO)));
        tv_quato.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNext(HtmlProtocolActivity.class, "TO_HTML", Integer.valueOf(15), false);
            }
        });
    }

    /**
     * Each call inflates a new full-screen focusable popup and replaces mSmsPopup, btn_sms_code and
     * view_pop. The SMS is not sent until the user taps btn_sms_code.
     */
    private void showSmsDialog() {
        // The popup is reached only from a successful password check in requestValitPass.
        mPopwindowView = getLayoutInflater().inflate(R.layout.bfbpay_popwindow_receive_smscode, null);
        TextView tv_pop_title = (TextView) mPopwindowView.findViewById(R.id.tv_pop_title);
        final EditText edt_smscode = (EditText) mPopwindowView.findViewById(R.id.edt_smscode);
        btn_sms_code = (Button) mPopwindowView.findViewById(R.id.btn_code);
        view_pop=mPopwindowView.findViewById(R.id.view);
        tv_pop_title.setText(getString(R.string.PLEASE_INPUT) + StringUtils.blurMobileNo(usrMob) +
                getString(R.string.GET_SMSCODE));
        final UnClickedLittleButton button = (UnClickedLittleButton) mPopwindowView.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) mPopwindowView.findViewById(R.id.btn_cancel);
        mSmsPopup = new PopupWindow(mPopwindowView, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, true);
        //居中显示
        mSmsPopup.showAtLocation(mPopwindowView, Gravity.CENTER, 0, 0);
        smscode=true;
        btn_sms_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On success refreshSendSms starts the countdown that locks this button; a failure
                // only shows the server message and leaves the button usable for another try.
                RequestManager.getInstances().requestSendSms("15", usrMob, new BaseInvokeCallback<ResponseSendSms>(RechargeInputMoneyActivity.this) {
                    @Override
                    public void doSuccessResponse(ResponseSendSms resObj) {
                        refreshSendSms(resObj);
                    }

                    @Override
                    public void doFailResponse(String rspCode, String rspMsg) {
                        alertToast(rspMsg);
                    }
                });

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSmsPopup.isShowing()) {
                    mSmsPopup.dismiss();
                }

            }
        });
        button.setCallback(new UnClickedLittleButton.UnClickedLittleButtonInterface() {
            @Override
            public void onClickEnable(View v) {
                code = edt_smscode.getText().toString();
                if (StringUtils.isEmpty(code)) {
                    alertToast(R.string.ERROR_SMS_CODE_NULL);
                    return;
                }
                // Only the length is checked here; whether the code is correct is decided by the
                // server in valitSmsCode.
                if (code.length() != 4) {
                    alertToast(R.string.ERROR_SMS_CODE_LENGTH);
                    return;
                }
                valitSmsCode();
            }
        });
        button.setOnClickListener(button.getOnClickListener());

    }

    /**
     * Sends the stored code for checking. On success the popup closes and doRecharge runs; on
     * failure the outcome depends on the response code.
     */
    private void valitSmsCode() {
        showProgressDialog();
        RequestManager.getInstances().requestValidateSms("15", usrMob, code, new BaseInvokeCallback<ResponseBase>(
                this, false) {
            @Override
            public void doSuccessResponse(ResponseBase responseBase) {
                // The popup is closed before the recharge starts, so the recharge outcome appears
                // on the page underneath.
                if (mSmsPopup.isShowing()) {
                    mSmsPopup.dismiss();
                }
                doRecharge();
            }

            @Override
            public void doFailResponse(String rspCode, String rspMsg) {
                hideProgressDialog();
                if (rspCode.equals(RSPCODE.RSP_RECHAREGE_SMS_FAIL)) {
                    errSmsTime++;
                    // The first and second rejections show the server message and keep the popup
                    // open; the third closes it, cancels the countdown and resets the counter, but
                    // only if the popup is still showing.
                    if (errSmsTime >= 3) {
                        if (mSmsPopup.isShowing()) {
                            mSmsPopup.dismiss();
                            alertToast(R.string.ERR_SMS_FAIL);
                            if (timeCount != null) {
                                timeCount.cancel();
                            }
                            errSmsTime = 0;
                        }
                    } else {
                        alertToast(rspMsg);
                    }
                } else if (rspCode.equals(RSPCODE.RSP_RECHAREGE_SMS_FAIL_LIMIT)) {
                    alertToast(rspMsg);
                    if (mSmsPopup.isShowing()) {
                        mSmsPopup.dismiss();
                        if (timeCount != null) {
                            timeCount.cancel();
                        }
                        errSmsTime = 0;
                    }
                } else {
                    alertToast(rspMsg);
                }
            }
        });

    }

    private void refreshSendSms(ResponseSendSms resObj) {
        alertToast(getResources().getString(R.string.SMS_TOS));
        // With a 1000 ms interval, onTick fires about once a second while counting down from
        // Config.CONFIG_TIME.
        timeCount = new TimeCount(Config.CONFIG_TIME, 1000L);//构造CountDownTimer对象
        timeCount.start();
    }

    private void setView() {
        // A default drawable is passed to the loader along with the lowercased bank number.
        AsynImageLoader.getInstance().showBankImageAsyn(img_bank, mBnkNo.toLowerCase(),
                R.drawable.bfbpay_bank2_ic);
        tv_bank.setText(mBankName + getString(R.string.DEBIT_CRD1));
        tv_crdno.setText(getString(R.string.TV_CARD_LAST1) + mCardLast4 + getString(R.string.SYMBOL_BRACKET_RIGHT));
        // Attaches an amount listener from CardEditTextUtil to the amount field.
        CardEditTextUtil.listenEdtAmt(edt_amt);
        UnClickedLittleButton.UnClickedLittleButtonInterface unClickedLittleButtonInterface = new UnClickedLittleButton.UnClickedLittleButtonInterface() {
            @Override
            public void onClickEnable(View v) {
                // 隐藏输入法
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // getCurrentFocus supplies the window token, so the keyboard is hidden from
                // whichever view holds focus.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                mRechargePmt = edt_amt.getText().toString();
                if (StringUtils.isEmpty(mRechargePmt)) {
                    alertToast(R.string.ERROR_RECHARGE_AMOUNT_NULL);
                    return;
                }
                // A zero from getOutput3 is treated as no password having been entered.
                if (etPassword.getOutput3() == 0) {
                    alertToast(R.string.ERROR_PWD_NULL);
                    return;
                }
                // A typed but zero amount is rejected after the empty check.
                if (StringUtils.isAmt0(mRechargePmt)) {
                    alertToast(R.string.ERROR_AMOUNT_0);
                    return;
                }
                HiAmt transAmt = new HiAmt(mRechargePmt);
                HiAmt rechargeLimit = new HiAmt(10000);
                // Only a limit smaller than the amount is rejected, so an amount of exactly 10000
                // passes.
                if (rechargeLimit.compareTo(transAmt) < 0) {
                    alertToast(R.string.ERROR_RECHARGE_LIMIT);
                    return;
                }
                // The progress dialog covers the asynchronous encryption; on encryption failure
                // the callback hides it again.
                showProgressDialog();
                EncryptPwd encryptPwd = new EncryptPwd(RechargeInputMoneyActivity.this) {
                    @Override
                    public void encryption_Result(Boolean success, String resultCode,
                                                  String cipherText,String randomKey, String extra) {
                        // On success the cipher text is kept for later reuse and the password
                        // check starts; on failure the message in extra is shown.
                        if (success) {
                            mPayPsw = cipherText;
                            requestValitPass(mPayPsw);
                        } else {
                            if (progressDialog.isShowing()) {
                                progressDialog.hide();
                            }
                            alertToast(extra);
                        }
                    }
                };
                encryptPwd.startEncrypt(etPassword);
            }

        };
        btn_next.setCallback(unClickedLittleButtonInterface);
        btn_next.setOnClickListener(btn_next.getOnClickListener());
    }

    /**
     * A successful check opens the SMS popup. A failure shows a dialog whose close handler does
     * nothing, so the user stays on this page and can try again.
     */
    private void requestValitPass(String payPsw) {
        RequestManager.getInstances().requestValitPwd(payPsw, new BaseInvokeCallback<ResponseValitPwd>(
                this) {

            @Override
            public void doSuccessResponse(ResponseValitPwd resobj) {
                showSmsDialog();
            }

            @Override
            public void doFailResponse(String rspCode, String rspMsg) {
                showCommonDialog(rspMsg, new BaseActivity.IHandleBack() {
                    @Override
                    public void handleback() {

                    }
                });
            }
        });

    }

    /**
     * Sends the encrypted password, amount, card data, phone and checked SMS code together. The
     * countdown is cancelled whether the recharge succeeds or fails.
     */
    private void doRecharge() {
        RequestManager.getInstances().requestQuickRecharge(mPayPsw, mRechargePmt, mAgrNo, mBnkNo, mCrdTyp, usrMob, code, "15", new BaseInvokeCallback<ResponseQuickRecharge>(this) {
            @Override
            public void doSuccessResponse(ResponseQuickRecharge resObj) {
                DebugUtil.v("TAG", "<<<< 充值成功 >>>>");
                refreshQuickRecharge(resObj);
                if (timeCount != null) {
                    timeCount.cancel();
                }
            }

            @Override
            public void doFailResponse(String rspCode, String rspMsg) {
                DebugUtil.v("TAG", "<<<< 充值失败 >>>>");

                alertToast(rspMsg);
                if (timeCount != null) {
                    timeCount.cancel();
                }
            }
        });
    }

    /**
     * These entries are added to paras, which refreshRechargeResult later passes to
     * ResultPayActivity.
     */
    protected void refreshQuickRecharge(ResponseQuickRecharge resObj) {
        paras.putString("payResult", "success");
        paras.putString("sumMoney", mRechargePmt);
        paras.putString("payType", "02");

        // The order number from the recharge response keys the follow-up result query.
        payRealReslt_YBZF(resObj.getORDER_NO());
    }

    private void payRealReslt_YBZF(String orderNo) {
        // Shows the progress dialog again for the result query; a failed query only shows a toast
        // and does not open the result page.
        progressDialog.show();
        RequestManager.getInstances().requestRechargeResult(orderNo, new BaseInvokeCallback<ResponseRechargeResult>(this) {
            @Override
            public void doSuccessResponse(ResponseRechargeResult resObj) {
                refreshRechargeResult(resObj);
            }

            @Override
            public void doFailResponse(String rspCode, String rspMsg) {
                alertToast(rspMsg);
            }
        });
    }

    protected void refreshRechargeResult(ResponseRechargeResult resObj) {
        // Request code FLAG_REQ_RECHARGE. The result page's answer is handled in onActivityResult.
        invokeActivity(ResultPayActivity.class, null, paras, Persist.FLAG_REQ_RECHARGE);
    }

    @Override
    protected void onStop() {
        // The dialog is hidden rather than dismissed, so the same progressDialog can be shown
        // again after the activity comes back.
        if (progressDialog.isShowing()) {
            progressDialog.hide();
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown, so ticks no longer update popup views after the activity is gone.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code from the result page leaves this activity open.
        if (resultCode == Persist.FLAG_RSP_JUST_RETURN) {
            //结果页返回码为12时，传回结果并关闭本页
            setResult(Persist.FLAG_RSP_JUST_RETURN, data);
            finish();
        }
    }

    /**
     * 定义一个倒计时的内部类
     *
     */
    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Makes the button tappable again and restores its label and the light blue colour, so
            // a new code can be requested.
            btn_sms_code.setClickable(true);
            btn_sms_code.setText(getString(R.string.BTN_SMS_CODE));
            btn_sms_code.setTextColor(getResources().getColor(R.color.light_blue));
            view_pop.setBackgroundColor(getResources().getColor(R.color.light_blue));
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            btn_sms_code.setClickable(false);
            // Integer division gives whole seconds: 59500 ms left shows as 59 before the suffix
            // text.
            btn_sms_code.setText(millisUntilFinished / 1000 + getString(R.string.BTN_SMS_CODE_UNENABLE));
            btn_sms_code.setTextColor(getResources().getColor(R.color.gray));
            view_pop.setBackgroundColor(getResources().getColor(R.color.gray));

        }
    }


}
