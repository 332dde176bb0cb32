/*
 * Collects a withdrawal amount, checks it against the user's balance and passes it on to
 * WithdrawMsgActivity. setView shows the balance from UserInfoManager and adds a watcher that
 * strips invalid amount input. The next button's onClickEnable callback runs nextToWithdraw, which
 * validates the amount, puts it in paras and starts the next screen. A FLAG_RSP_JUST_RETURN result
 * from that screen is passed up and this screen closes.
 */
package com.brarivio.pay.sdk.activity.withdraw;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.UserInfoManager;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.sharedprefernce.Persist;
import com.brarivio.pay.sdk.utils.HiAmt;
import com.brarivio.pay.sdk.utils.StringUtils;
import com.brarivio.pay.sdk.view.UnClickedLittleButton;

public class WithdrawInputMoneyActivity extends BaseActivity {

    private TextView tv_Balance;
    private EditText edt_mWithdrawMoney;
    private UnClickedLittleButton btn_Next;

    /**
     * Parsed amount, built only when the field holds text.
     */
    private HiAmt hMoney;
    private String mUserId;
    private String mUserNo;
    private String mAccountMoney;
    private String mRelName;
    private String mWithdrawMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bfbpay_activity_withdraw_input);
        initTitlebar();
        initView();
        setView();
    }
    /** 初始化标题栏 */
    private void initTitlebar() {
        TextView textTitle = (TextView) findViewById(R.id.tv_title_text);
        textTitle.setText("账户提现");
        ImageButton btn = (ImageButton) findViewById(R.id.iv_back_arrow);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WithdrawInputMoneyActivity.this.finish();
            }
        });
    }

    private void initView() {
        tv_Balance = (TextView) findViewById(R.id.text_account_bal2);//账户余额
        edt_mWithdrawMoney = (EditText) findViewById(R.id.input_withdraw_money);
        btn_Next = (UnClickedLittleButton) findViewById(R.id.btn_withdraw_next);

    }

    private void setView() {
        // The balance is loaded and shown only when paras exists; otherwise mAccountMoney stays
        // null.
        if (null != paras) {
            mUserId = UserInfoManager.getInstance().getCurrent().getUSER_ID() ;
            mUserNo =UserInfoManager.getInstance().getSDK_USER_NO();
            mAccountMoney = UserInfoManager.getInstance().getCurrent().getBALANCE();
            if (null != mAccountMoney && mAccountMoney.length() != 0)
                tv_Balance.setText(StringUtils.yuan2str(mAccountMoney));
        }
        edt_mWithdrawMoney.addTextChangedListener(new TextWatcher() {
            // Set while this method edits the text, because edt.delete fires afterTextChanged
            // again; the nested call returns at once.
            private boolean isChanged = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable edt) {
                // 防止删改文本时重复进入
                if (isChanged) {
                    return;
                }
                String temp = edt.toString();
                isChanged = true;
                if (temp.length() <= 0) {
                    isChanged = false;
                    return;
                }
                // A valid amount is "0" or 1 to 11 digits without a leading zero, with an optional
                // dot and up to two decimals. One character is removed per edit: "0.123" loses its
                // last char to become "0.12", "05" loses its leading zero to become "5", and
                // "12.345" becomes "12.34".
                if (!temp.matches("^(([1-9]{1}\\d{0,10})|([0]{1}))(\\.(\\d){0,2})?$")) {
                    String strFirstIndex = temp.substring(0, 1);
                    if ("0".equals(strFirstIndex)) {
                        strFirstIndex = temp.substring(1, 2);
                        if (".".equals(strFirstIndex)) {
                            edt.delete(temp.length() - 1, temp.length());
                        } else {
                            edt.delete(0, 1);
                        }
                    } else {
                        edt.delete(temp.length() - 1, temp.length());
                    }

                }
                isChanged = false;
            }
        });
        UnClickedLittleButton.UnClickedLittleButtonInterface callback = new UnClickedLittleButton.UnClickedLittleButtonInterface() {
            @Override
            public void onClickEnable(View view) {
                nextToWithdraw();
            }
        };
        btn_Next.setCallback(callback);
        // The click goes through the button's own listener, which calls onClickEnable and so runs
        // nextToWithdraw.
        btn_Next.setOnClickListener(btn_Next.getOnClickListener());
    }

    protected void nextToWithdraw() {
        mWithdrawMoney = edt_mWithdrawMoney.getText().toString();

        // An empty field leaves hMoney unset, but the empty check below returns before hMoney is
        // used.
        if (!"".equals(mWithdrawMoney) && null != mWithdrawMoney) {
            hMoney = new HiAmt(mWithdrawMoney);
        }

       final HiAmt balance = new HiAmt(mAccountMoney);

        if (StringUtils.isEmpty(mWithdrawMoney)) {
            alertToast(R.string.ERROR_AMOUNT_NULL);
            return;
        }
        // Zero amounts are rejected, and so is an amount greater than the balance. An amount equal
        // to the balance passes: "100.00" against "100.00" compares as 0.
        if (StringUtils.isAmt0(mWithdrawMoney)) {
            alertToast(R.string.ERROR_AMOUNT_0);
            return;
        }
        if (hMoney.compareTo(balance) > 0) {
            alertToast(R.string.ERROR_WITHDRAW_NOT_ENOUGH);
            return;
        }
        // The amount goes into paras as the typed string and is carried to WithdrawMsgActivity.
        paras.putString("WithdrawMoney", mWithdrawMoney);
        invokeActivity(WithdrawMsgActivity.class, null, paras, Persist.FLAG_REQ_WITHDRAW);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // FLAG_RSP_JUST_RETURN from WithdrawMsgActivity is passed up with its data, and this
        // screen closes, so the card list screen closes as well.
        switch (resultCode) {
            case Persist.FLAG_RSP_JUST_RETURN:
                setResult(Persist.FLAG_RSP_JUST_RETURN, data);
                finish();
                break;

            default:
                break;
        }
    }
}
