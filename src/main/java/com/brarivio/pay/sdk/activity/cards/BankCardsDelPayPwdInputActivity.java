/*
 * Asks for the payment password to confirm deleting one bound card, then sends the delete request.
 * The card fields arrive as intent extras from BankCardsActivity. Confirm checks the input and
 * encrypts the password through EncryptPwd, and doDelete then sends the request; on success the
 * activity finishes with RESULT_OK, which makes the caller remove the row. Cancel finishes without
 * a result, which the caller receives as RESULT_CANCELED.
 */
package com.brarivio.pay.sdk.activity.cards;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.UserInfoManager;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.encrypt.EncryptPwd;
import com.brarivio.pay.sdk.encrypt.EncryptPwdBfb;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBase;
import com.brarivio.pay.sdk.utils.FixedPasswordCipher;

import java.io.UnsupportedEncodingException;

public class BankCardsDelPayPwdInputActivity extends BaseActivity implements View.OnClickListener {

    private Button mCancel, mConfirm;
    private PassGuardEdit mPayPsd;
    private String mBnkNM;
    private String mAGRNO;
    private String mCrdTyp;
    private String mCrdNo;
    private String mPayPsw;
    /**
     * Passed by the caller to startActivityForResult and matched in its onActivityResult.
     */
    public final static int REQUEST_CODE_ACTIVITY_BANKCARD_DELETE_PAYPWD_INPUT = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bfbpay_dialog_payment_pwd_new);

        // These keys must match the extras put by BankCardsActivity.
        mBnkNM = getIntent().getStringExtra("mBnkNM");
        mAGRNO = getIntent().getStringExtra("mAGRNO");
        mCrdTyp = getIntent().getStringExtra("mCrdTyp");
        mCrdNo = getIntent().getStringExtra("mCrdNo");
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_poptit)).setText(getString(R.string.DIALOG_MSG_DELETE_CRD));
        this.mCancel = ((Button) findViewById(R.id.cancel));
        this.mCancel.setOnClickListener(this);
        this.mConfirm = ((Button) findViewById(R.id.confirm));
        this.mConfirm.setOnClickListener(this);
        this.mPayPsd = ((PassGuardEdit) findViewById(R.id.pay_password));
        // Sets up the password field through EncryptPwdBfb before the hint is applied.
        EncryptPwdBfb.initPlug(this.mPayPsd);
        this.mPayPsd.setHint(getString(R.string.ERROR_PWD_NULL));

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            finish();
        } else if (v.getId() == R.id.confirm) {
            // When getOutput3() returns 0, the entry is rejected with the empty-password toast and
            // the field is cleared.
            if (mPayPsd.getOutput3() == 0) {
                alertToast(getString(R.string.ERROR_PWD_NULL));
                mPayPsd.clear();
                return;
            }
            showProgressDialog();
            // The outcome arrives in encryption_Result. On failure the progress dialog is hidden
            // and the field cleared. On success the cipher text is stored in mPayPsw before
            // doDelete reads it.
            new EncryptPwd(this) {
                @Override
                public void encryption_Result(Boolean success, String resultCode, String cipherText, String randomKey, String extra) {
                    if (!Boolean.TRUE.equals(success)) {
                        hideProgressDialog();
                        alertToast(getString(R.string.ERROR_PWD_NULL));
                        mPayPsd.clear();
                        return;
                    }
                    mPayPsw = cipherText;
                    doDelete();
                    mPayPsd.clear();
                }
            }.startEncrypt(this.mPayPsd);

        }
    }

    private void doDelete() {
        String CardNo = "";
        try {
            // Encrypts the card number with the same cipher the list used to decrypt it; if this
            // throws, an empty string is sent.
            CardNo = FixedPasswordCipher.encryptAES128(mCrdNo);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The user name comes from UserInfoManager, and the bank number is passed as mBnkNM.
        RequestManager.getInstances().requestDelAuthBindCrd(CardNo, mCrdTyp,
                UserInfoManager.getInstance().getSDK_USR_NM(), mBnkNM, mPayPsw,
                new BaseInvokeCallback<ResponseBase>(this) {
                    @Override
                    public void doSuccessResponse(ResponseBase arg0) {
                        // RESULT_OK is what makes BankCardsActivity delete the row.
                        setResult(RESULT_OK);
                        BankCardsDelPayPwdInputActivity.this.finish();
                    }

                    @Override
                    public void doFailResponse(String msgCode, String msgInfo) {
                        // On failure the screen stays open with only a toast, so the user can
                        // retry.
                        alertToast(msgInfo);
                    }
                });
    }
}
