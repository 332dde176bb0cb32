/*
 * Binds a credit card. The user enters or scans a card number and types a holder name, and the
 * number is AES-encrypted and looked up. Binding is allowed only when the card is not of the debit
 * type and its type and bank appear in the supported list. Lookup starts when the number field
 * loses focus, after a scan, or when submit is tapped before the card was verified. The flags
 * isAllowed and gotoSubmit link these asynchronous steps: clear() resets both when the number
 * changes, and the supported-list response sets isAllowed and carries out a pending tap. A
 * successful bind stores a CreditCardModle in the shared BaseActivity bundle and opens
 * CreditCardRepaymentActivity.
 */
package com.brarivio.pay.sdk.activity.creditcard;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.activity.cards.ocr.BankCardScanActivity;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.encrypt.Base64;
import com.brarivio.pay.sdk.encrypt.CreditCardModle;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBanks;
import com.brarivio.pay.sdk.http.responsemodel.ResponseCredit_app4080215In;
import com.brarivio.pay.sdk.http.responsemodel.ResponseSearchBankShort;
import com.brarivio.pay.sdk.mca.CommonConstantCode;
import com.brarivio.pay.sdk.sharedprefernce.Persist;
import com.brarivio.pay.sdk.utils.AsynImageLoader;
import com.brarivio.pay.sdk.utils.CardEditTextUtil;
import com.brarivio.pay.sdk.utils.CustomToast;
import com.brarivio.pay.sdk.utils.FixedPasswordCipher;
import com.brarivio.pay.sdk.utils.StringUtils;
import com.brarivio.pay.sdk.view.UnClickedLittleButton;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class BindCreditCardActivity extends BaseActivity implements View.OnFocusChangeListener {

    /**
     * Request code for BankCardScanActivity. gotoBindCard also uses 100 when it opens the
     * repayment page.
     */
    private static final int INTO_BANKCARDSCAN_PAGE = 100;
    private String mName;
    private String mBankNM;
    private String mCardNo;
    private String mBankNo;
    private String mUserNo;

    /**
     * Set true only after the looked-up card matched the supported list; clear() resets it on
     * number edits, so a verification does not outlive a changed number.
     */
    private boolean isAllowed;
    private String encodeName;
    /**
     * AES form of mCardNo from the last lookup. It is reused unchanged in the bind request and
     * stored as the model's card number.
     */
    private String encryptBankNo;
    private String crdTyp;
    /**
     * Records a submit tap made before the card was verified, so the supported-list response can
     * finish that submit once.
     */
    private boolean gotoSubmit;



    private RelativeLayout rlayout_bnk;
    private ImageView img_delete;
    private ImageView img_card;
    private TextView tv_bankNM;
    private TextView tv_ps;
    private EditText edt_name;
    private EditText edt_bankNo;
    private ImageView img_getBankCardNo;
    private UnClickedLittleButton btn_submit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_credit_card);
        initData();
        initViews();
    }


    private void initData() {
        // paras comes from BaseActivity; when it is null, the user number and id stay unset.
        Bundle bun = paras;
        if (bun != null) {
            mUserNo = bun.getString("USRNO");// 获取用户编号
            mUserId = bun.getString("USRID");
        }
    }

    private void initViews() {
        initTitlebar(R.string.TITLE_ADD_CREDIT_PAYMENT, this);

        rlayout_bnk = (RelativeLayout) findViewById(R.id.linear_bnk);

        img_card = (ImageView) findViewById(R.id.img_card);
        tv_bankNM = (TextView) findViewById(R.id.tv_bankNM);
        tv_ps = (TextView) findViewById(R.id.tv_ps);
        edt_bankNo = (EditText) findViewById(R.id.edt_bankNo);
        edt_name = (EditText) findViewById(R.id.edt_name);
        img_delete = (ImageView) findViewById(R.id.img_delete);
        img_getBankCardNo = (ImageView) findViewById(R.id.img_getBankCardNo);

        btn_submit = (UnClickedLittleButton) findViewById(R.id.btn_submit);
        // The number field is formatted by CardEditTextUtil, so the number is read back through
        // getStrByCardEdt wherever it is checked or looked up.
        CardEditTextUtil.bankCardNumAddSpace(edt_bankNo);
        img_delete.setVisibility(View.INVISIBLE);
        edt_bankNo.setOnFocusChangeListener(this);

        UnClickedLittleButton.UnClickedLittleButtonInterface callback = new UnClickedLittleButton.UnClickedLittleButtonInterface() {
            @Override
            public void onClickEnable(View v) {
                // With a verified card and input that passes the checks with toasts, binding
                // starts at once. Otherwise the tap is remembered and the card is looked up again,
                // and the supported-list callback then submits. gotoSubmit stays set until clear()
                // or that response resets it.
                if (isAllowed && checkInputData(true)) {
                    submit();
                } else {
                    gotoSubmit = true;
                    checkBankCard();
                }
            }
        };
        btn_submit.setCallback(callback);
        View.OnClickListener onclickListener = btn_submit.getOnClickListener();
        btn_submit.setOnClickListener(onclickListener);

        img_delete.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                img_delete.setVisibility(View.INVISIBLE);
                edt_name.setText("");
            }
        });

        // The scanned number comes back in onActivityResult under INTO_BANKCARDSCAN_PAGE.
        img_getBankCardNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(BindCreditCardActivity.this, BankCardScanActivity.class);// 进入扫描银行卡界面
                startActivityForResult(intent,INTO_BANKCARDSCAN_PAGE);
            }
        });

        // The watchers are attached before clear(), which hides the bank panel and disables submit
        // as the starting state.
        checkEdtChanged();
        clear();
    }

    private void submit() {
        gotoBindCard();
    }

    private boolean checkBnkName() {
        if (StringUtils.isEmpty(mBankNM)) {
            alertToast(getString(R.string.ERROR_BNK_NM_NULL));
            return false;
        }
        return true;
    }

    /**
     * Accepts 15 to 25 characters inclusive. A 16-digit number passes; a 14-digit one fails and,
     * when alert is true, shows ERROR_CREDIT_CARD_LENGTH. With alert false it only returns the
     * answer, which the silent enable check relies on.
     */
    private boolean checkBnkNo(boolean alert) {
        if (StringUtils.isEmpty(mCardNo)) {
            if (alert) {
                alertToast(getString(R.string.HINT_CARD_NUM));
            }
            return false;
        }
        if (mCardNo.length() >= 15 && mCardNo.length() <= 25) {
            return true;
        }
        if (alert) {
            alertToast(getString(R.string.ERROR_CREDIT_CARD_LENGTH));
        }
        return false;
    }

    private boolean checkUserName(boolean alert) {
        if (StringUtils.isEmpty(mName)) {
            if (alert) {
                alertToast(getString(R.string.ERROR_NM_NULL));
            }
            return false;
        }
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Leaving the number field with a non-empty number starts the lookup. An empty field
        // passes here without a toast, unlike in checkBankCard.
        if (!hasFocus) {
            mCardNo = CardEditTextUtil.getStrByCardEdt(edt_bankNo);
            if (!StringUtils.isEmpty(mCardNo))
                checkBankCard();
        }
    }

    private void checkBankCard() {
        mCardNo = CardEditTextUtil.getStrByCardEdt(edt_bankNo);
        if (StringUtils.isEmpty(mCardNo)) {
            alertToast(R.string.HINT_CARD_NUM);
            return;
        }
        // 对用户填写的卡号加密处理
        try {
            // If encryption throws, the stack trace is printed and encryptBankNo keeps its earlier
            // value, which searchBankNoInfo then sends.
            encryptBankNo = FixedPasswordCipher.encryptAES128(mCardNo);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        searchBankNoInfo(encryptBankNo);
    }

    private void searchBankNoInfo(String encryptBankNo) {

        RequestManager.getInstances().requestSearchBankShort(encryptBankNo, new BaseInvokeCallback<ResponseSearchBankShort>(this) {

            @Override
            public void doSuccessResponse(ResponseSearchBankShort rsbs) {
                refreshBanckInfoUI(rsbs);

            }

            @Override
            public void doFailResponse(String errorCode, String errorMsg) {
                // That one error code gets a fixed message resource; every other failure shows the
                // server's text.
                if (errorCode.equals("CMM50060")) {
                    alertToast(getString(R.string.ERROR_CARD_WRONG_));//卡号错误,该卡不存在
                } else {
                    alertToast(errorMsg);
                }
            }
        });


    }

    protected void refreshBanckInfoUI(ResponseSearchBankShort rsbs) {
        rlayout_bnk.setVisibility(View.VISIBLE);
        // The card type and bank number feed the supported-list match. The bank number and bank
        // name also go into the bind request and the saved model.
        mBankNo = rsbs.getBANK_NO();
        crdTyp = rsbs.getCARD_TYPE();
        mBankNM = rsbs.getBANK_NAME();
        // The logo is looked up by the lowercased bank number, with bank2_ic as the fallback
        // image.
        AsynImageLoader.getInstance().showBankImageAsyn(img_card,mBankNo.toLowerCase(), R.drawable.bank2_ic);

        // A card of this type stops here with a failure toast, before the supported list is
        // requested. isAllowed therefore stays false, and a submit tap can only start another
        // lookup.
        if (CommonConstantCode.BANK_CRAD_TYPE_00.equals(crdTyp)) {// 借记卡
            tv_bankNM.setText(mBankNM + getString(R.string.DEBIT_CRD));
            CustomToast.alertToast(context,R.string.RESULT_CREDIT_BIND_FAILED_NOCREDIT);
            return;
        }
        tv_bankNM.setText(mBankNM + getString(R.string.CREDIT_CRD)); //信用卡
        // An empty bank name also stops before the supported-list request.
        if (!checkBnkName())
            return;

        getSupportedBnkList();

    }

    private void getSupportedBnkList() {
        RequestManager.getInstances().requestBnks("50",new BaseInvokeCallback<ResponseBanks>(this) {

            @Override
            public void doSuccessResponse(ResponseBanks rbs) {
                // An unsupported card only updates the text and shows a toast; isAllowed stays
                // false.
                if (!checkIbankInfoIsSupported(rbs)) {// 检查该银行卡是否支持
                    // 不支持
                    tv_ps.setText(R.string.NOT_ALLOWED);
                    alertToast(getString(R.string.NOT_ALLOWED_CREDITCARD));
                } else {
                    tv_ps.setText(getString(R.string.IDENTITY));
                    // Submit is enabled only if the input is already valid, checked without
                    // toasts. A pending tap then submits once, if the input passes with toasts.
                    isAllowed = true;
                    if (checkInputData(false))
                        btn_submit.setEnabled(true);
                    if (gotoSubmit) {
                        gotoSubmit = false;
                        if (checkInputData(true))
                            submit();
                    }
                }
            }

            @Override
            public void doFailResponse(String errorCode, String errorMsg) {
                alertToast(errorMsg);
            }
        });

    }

    protected boolean checkIbankInfoIsSupported(ResponseBanks rbs) {
        boolean isAllowed = false;
        // Scans the list for an entry that matches both the looked-up card type and the bank
        // number; an empty list gives false. The local isAllowed shadows the field, which only the
        // caller sets.
        ArrayList<ResponseBanks.Bank> bank_LIST = rbs.getBANK_LIST();
        for (int i = 0; i < bank_LIST.size(); i++) {
            ResponseBanks.Bank bank = bank_LIST.get(i);
            if (bank.CARD_TYPE.equals(crdTyp) &&// 卡类型
                bank.BANK_NO.equals(mBankNo)) {
                isAllowed = true;
                break;
            }
        }
        return isAllowed;
    }

    private void checkEdtChanged() {
        edt_name.addTextChangedListener(new TextWatcher() {
            // Reentry guard: an edit made while this watcher is running returns at once.
            boolean isChange = false;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChange){
                    return;
                }
                isChange = true;
                String text = s.toString();
                // Any name edit first disables submit, then enables it again only when the number
                // field has text. An emptied name also hides the clear icon.
                btn_submit.setEnabled(false);
                if (text.length() <= 0) {
                    isChange = false;
                    img_delete.setVisibility(View.INVISIBLE);
                    return;
                }
                img_delete.setVisibility(View.VISIBLE);
                if (StringUtils.isNotEmpty(edt_bankNo.getText().toString())) {
                    btn_submit.setEnabled(true);
                }
                isChange = false;
            }
        });
        edt_bankNo.addTextChangedListener(new TextWatcher() {
            boolean isChange = false;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (isChange){
                    return;
                }
                isChange = true;
                // Each number change discards the previous lookup through clear(), so the card
                // must be verified again. Submit is enabled again once the name has text, even
                // before verification; a tap then takes the lookup path through gotoSubmit.
                clear();
                String text = s.toString();
                if (text.length() <= 0) {
                    isChange = false;
                    btn_submit.setEnabled(false);
                    return;
                }
                if (StringUtils.isNotEmpty(edt_name.getText().toString())) {
                    btn_submit.setEnabled(true);
                }

                isChange = false;
            }
        });
    }

    private void gotoBindCard() {
        // The name is Base64-encoded from its default-charset bytes and then AES-encrypted. If the
        // encryption throws, the Base64 form is sent instead.
        encodeName = Base64.encode(mName.getBytes());

        // 对名字加密处理
        try {
            encodeName = FixedPasswordCipher.encryptAES128(encodeName);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        RequestManager.getInstances().requestBindCreditCard_app4080215In(encryptBankNo, mBankNo, encodeName, new BaseInvokeCallback<ResponseCredit_app4080215In>(this) {

            @Override
            public void doSuccessResponse(ResponseCredit_app4080215In response) {
                CustomToast.alertToast(BindCreditCardActivity.this.context, R.string.RESULT_CREDIT_BIND_SUCCESS);//信用卡绑定成功
                // The model holds the encrypted card number and the encoded name, not the plain
                // values. It reaches the next page through the shared BaseActivity bundle.
                CreditCardModle creditCardModle= new CreditCardModle();
                creditCardModle.setBANK_NAME(mBankNM);
                creditCardModle.setBANK_NO(mBankNo);
                creditCardModle.setCARD_NO(encryptBankNo);
                creditCardModle.setCARD_NAME(encodeName);
                creditCardModle.setCARD_OWN(response.getCARD_OWN());
                Bundle bundle =  new Bundle();
                bundle.putSerializable("CREDITCARD",creditCardModle);
                BaseActivity.putIntoBaseActivityBundle(bundle);//跳转下個頁面傳遞參數
                // The result is set before the next page opens; onActivityResult may replace it
                // when that page returns.
                setResult(CreditActivity.RESULT_BIND_CREDIT_OK);
                // Request code 100 equals INTO_BANKCARDSCAN_PAGE, so results from this page also go
                // through the scan branch of onActivityResult.
                invokeActivity(CreditCardRepaymentActivity.class,null,paras,100);
            }

            @Override
            public void doFailResponse(String errorCode, String errorMsg) {
                alertToast(errorMsg);
            }
        });

    }

    private boolean checkInputData(boolean flag) {
        // Refreshes mCardNo and the trimmed mName from the fields before checking. The name is
        // checked only when the number passes, so at most one toast appears.
        mCardNo = CardEditTextUtil.getStrByCardEdt(edt_bankNo);
        mName = edt_name.getText().toString().trim();
        return checkBnkNo(flag) && checkUserName(flag);
    }

    private void clear() {
        // Resets the verification state and hides the bank panel. It is called at start, on each
        // number edit that is not reentrant, and after a scan.
        gotoSubmit = false;
        isAllowed = false;
        rlayout_bnk.setVisibility(View.INVISIBLE);
        btn_submit.setEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == INTO_BANKCARDSCAN_PAGE) {
            // FLAG_RSP_JUST_RETURN from the started page is turned into RESULT_CREDIT_REPAY_OK for
            // the caller.
            if (resultCode == Persist.FLAG_RSP_JUST_RETURN) {
                setResult(CreditActivity.RESULT_CREDIT_REPAY_OK);
                finish();
            } else if (resultCode == RESULT_OK && data != null) {
                //1.得到扫描银行得到的银行卡号 2.对银行卡号加密 3.通过 requestSearchBankShort 查询银行卡信息
                mCardNo = data.getStringExtra("bankNum");
                // setText runs the number watcher, which already calls clear(); the explicit
                // clear() repeats that reset before the lookup.
                edt_bankNo.setText(mCardNo);
                clear();
                checkBankCard();
            }
        }
    }

}
