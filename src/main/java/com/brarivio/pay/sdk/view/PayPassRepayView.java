/*
 * Payment password panel: it inflates a layout with a title, an amount, a message, a
 * payment-method label, a PassGuardEdit password field and confirm and cancel buttons, then offers
 * setters that fill those views. init runs in every constructor before any setter can be called,
 * since the setters use the views it looks up. Some setters check for null views and some do not.
 * A text watcher enables confirm only while the password field holds text, and cancel hides the
 * panel.
 */
package com.brarivio.pay.sdk.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBindCards;

public class PayPassRepayView extends FrameLayout {

    private TextView tv_msg;
    //密码键盘
    public PassGuardEdit pay_password;
    private TextView tv_type;
    private TextView mMoney;
    private TextView mTitle;
    private Button btn_cancel;
    private UnClickedLittleButton btn_ok;

    /**
     * Code set by the three setPay methods: "01" for a bank card, "02" for balance and "03" for
     * the other-way tip. Callers read it back through getPayType.
     */
    private String payType;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setOKText(String text) {
        btn_ok.setText(text);
    }

    public PassGuardEdit getEdit() {
        return pay_password;
    }

    public void setMoney(String money) {
        if (mMoney != null)
            mMoney.setText(money);
    }

    /**
     * The code "01" is set even when card is null, and then the label keeps its earlier text.
     * Otherwise the label reads the bank name, then the card tail between bracket symbols from
     * string resources.
     */
    public void setPayWithBank(ResponseBindCards.Card card) {
        setPayType("01");
        if (card != null) {
            String bankName = card.getBANK_NAME() + getContext().getString(R.string.SYMBOL_BRACKET_LEFT_) +
                    card.getTailOfbankN() + getContext().getString(R.string.SYMBOL_BRACKET_RIGHT_);
            tv_type.setText(bankName);
        }
    }

    public void setPayWithBalance() {
        setPayType("02");
        if (tv_type != null)
            tv_type.setText(getContext().getString(R.string.TV_CREDIT_BALANCE_PAY));
    }

    public void setPaySelectTip() {
        setPayType("03");
        if (tv_type != null)
            tv_type.setText(getContext().getString(R.string.CREDIT_OTHER_WAY));
    }

    public void setPayTypeClick(OnClickListener listener) {
        tv_type.setOnClickListener(listener);
    }

    /**
     * Stores the callback on the button first, then sets as click listener whatever the button's
     * own getOnClickListener returns.
     */
    public void setOK(UnClickedLittleButton.UnClickedLittleButtonInterface okCallback) {
        btn_ok.setCallback(okCallback);
        btn_ok.setOnClickListener(btn_ok.getOnClickListener());
    }

    /**
     * Cancel only hides this view with GONE. It neither clears the password field nor tells any
     * caller.
     */
    public void setCancel() {
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
    }

    public void setMessage(CharSequence message) {
        if (tv_msg != null)
            tv_msg.setText(message);
    }

    public void setTitle(String title) {
        if (mTitle != null)
            mTitle.setText(title);
    }

    /**
     * Resolves the resource id and passes the text to setTitle(String). An unknown id makes
     * getString throw.
     */
    public void setTitle(int titleId) {
        setTitle(getContext().getResources().getString(titleId));
    }

    public PayPassRepayView(Context context) {
        super(context);
        init(context);
    }

    public PayPassRepayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PayPassRepayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Passing this as root attaches the layout as children, so the lookups below find views
        // inside it.
        View view = View.inflate(context, R.layout.dialog_creditcard_repayment_pwd, this);
        mTitle = (TextView) view.findViewById(R.id.tv_title);
        mMoney = (TextView) view.findViewById(R.id.tv_money);
        tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        tv_type = (TextView) view.findViewById(R.id.tv_type);
        btn_ok = (UnClickedLittleButton) view.findViewById(R.id.btn_confirm);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        pay_password = (PassGuardEdit) view.findViewById(R.id.pay_password);
        setFocusable(true);
        // The watcher and the cancel handler are each attached once per instance here.
        checkPayPassword();
        setCancel();
    }

    private void checkPayPassword() {
        pay_password.addTextChangedListener(new TextWatcher() {
            boolean isChange = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // isChange is set to true and then reset to false in both branches of the same
                // call, so it only stops a nested call while setEnabled runs. For example, typing
                // one character gives length 1 and enables confirm, and deleting it gives length 0
                // and disables confirm. Until the first edit, confirm keeps the state the layout
                // gives it.
                if (isChange == true)
                    return;

                isChange = true;
                if (s.toString().length() <= 0) {
                    isChange = false;
                    btn_ok.setEnabled(false);
                } else {
                    btn_ok.setEnabled(true);
                    isChange = false;
                }
            }
        });
    }
}
