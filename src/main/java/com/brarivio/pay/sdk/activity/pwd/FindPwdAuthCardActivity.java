/*
 * Recovers the pay password from an ID number plus a bank card number, with no name asked. onClick
 * checks that both fields are filled, encrypts the ID and the card number, and passes both cipher
 * texts to requestFindPayPwdPre. That request uses retrieval way "1". On success,
 * refreshResetPayPwdPre puts RETRIWAY, IDNO and BAKNO into paras and opens
 * FindPwdInputPwdActivity. Because this screen sets no USERNM, that screen falls back to the
 * current user's name unless paras already holds one. On failure the server message is shown, and
 * RSPCODE.URM00001 finishes the screen with result 201.
 */
package com.brarivio.pay.sdk.activity.pwd;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseResetPayPwdPre;
import com.brarivio.pay.sdk.mca.RSPCODE;
import com.brarivio.pay.sdk.utils.CardEditTextUtil;
import com.brarivio.pay.sdk.utils.FixedPasswordCipher;
import com.brarivio.pay.sdk.utils.StringUtils;

import java.io.UnsupportedEncodingException;

/**
 * 银行卡+身份证来找回密码，只包括支付密码
 */
public class FindPwdAuthCardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This screen has no name field, unlike the name-plus-ID screen.
     */
    private EditText edt_id, edt_card;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bfbpay_activity_find_pwd_auth_card);
        initTitlebar();
        initView();
    }

    /** 标题栏 title bar */
    private void initTitlebar() {
        ((TextView) findViewById(R.id.tv_title_text)).setText(R.string.FIND_PAY_PWD);
        ((ImageButton) findViewById(R.id.iv_back_arrow)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** 初始化view */
    private void initView() {
        TextView tv_check_other = (TextView) findViewById(R.id.tv_check_other);
        Button btn = (Button) findViewById(R.id.btn);
        tv_check_other.setOnClickListener(this);
        btn.setOnClickListener(this);
        edt_id = (EditText) findViewById(R.id.edt_id);
        edt_card = (EditText) findViewById(R.id.edt_card);
        // The card number is read back later through CardEditTextUtil.getStrByCardEdt rather than
        // taken from cardStr.
        CardEditTextUtil.bankCardNumAddSpace(edt_card);
    }

    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_check_other) {
            finish();
        }

        else if (i == R.id.btn) {
            String idNumStr = edt_id.getText().toString();
            String cardStr = edt_card.getText().toString();

            // Only emptiness is checked; unlike the name-plus-ID screen, there is no ID legality
            // check here.
            if (StringUtils.isEmpty(idNumStr)) {
                alertToast(R.string.ERROR_ID_NULL);
                return;
            }
            if (StringUtils.isEmpty(cardStr)) {
                alertToast(R.string.ERROR_BNK_NO_NULL);
                return;
            }
            // Both start empty, so if encryption throws, the request below is sent with empty
            // values.
            String id = "";
            String crdNo = "";
            try {
                id = FixedPasswordCipher.encryptAES128(idNumStr);
                crdNo = FixedPasswordCipher.encryptAES128(CardEditTextUtil.getStrByCardEdt(edt_card));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            requestFindPayPwdPre(id, crdNo);
        }
    }

    /**
     * 支付密码身份验证
     */
    private void requestFindPayPwdPre(final String id, final String crdNo) {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // Way "1" with an empty name, the encrypted ID and card, and empty question, answer and
        // last slot.
        RequestManager.getInstances().requestResetPayPwdPre("1", "", id, crdNo, "", "", "",
                new BaseInvokeCallback<ResponseResetPayPwdPre>(this) {
                    @Override
                    public void doSuccessResponse(ResponseResetPayPwdPre t) {
                        refreshResetPayPwdPre(t, id, crdNo);
                    }

                    @Override
                    public void doFailResponse(String code, String msg) {
                        alertToast(msg);
                        // Only this code closes the screen with result 201; other failures keep it
                        // open.
                        if (RSPCODE.URM00001.equals(code)) {
                            setResult(201);
                            finish();
                        }
                    }
                });
    }

    /**
     * RETRIWAY is fixed at "1" here rather than passed in. BAKNO holds the encrypted card, which
     * resetPayPwd sends as the card number.
     */
    protected void refreshResetPayPwdPre(ResponseResetPayPwdPre t, String idNo, String bakNo) {
        paras.putString("RETRIWAY", "1");
        paras.putString("IDNO", idNo);
        paras.putString("BAKNO", bakNo);
        invokeActivity(FindPwdInputPwdActivity.class, null, paras, 200);
    }
}
