package com.brarivio.pay.sdk.encrypt;

import com.brarivio.pay.sdk.utils.StringUtils;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A bound credit card (app4080251In DATA_SOURCE entry), passed between the card screens in a
 * Bundle. CARD_NO is kept as the server sends it, encrypted with FixedPasswordCipher; CARD_NAME
 * is the holder's name Base64 encoded and then encrypted the same way.
 */
public class CreditCardModle implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 银行名称 */
    private String BANK_NAME;
    /** 银行简称，如 ICBC */
    private String BANK_NO;
    /** 卡号（密文） */
    private String CARD_NO;
    /** 持卡人姓名（密文） */
    private String CARD_NAME;
    /** "0"：本人的卡 */
    private String CARD_OWN;
    /** 还款日 */
    private String PAYMENT_DAY;

    public CreditCardModle() {
    }

    public CreditCardModle(JSONObject json) {
        BANK_NAME = json.optString("BANK_NAME");
        BANK_NO = json.optString("BANK_NO");
        CARD_NO = json.optString("CARD_NO");
        CARD_NAME = json.optString("CARD_NAME");
        CARD_OWN = json.optString("CARD_OWN");
        PAYMENT_DAY = json.optString("PAYMENT_DAY");
    }

    public String getBANK_NAME() {
        return BANK_NAME;
    }

    public void setBANK_NAME(String BANK_NAME) {
        this.BANK_NAME = BANK_NAME;
    }

    public String getBANK_NO() {
        return BANK_NO;
    }

    public void setBANK_NO(String BANK_NO) {
        this.BANK_NO = BANK_NO;
    }

    public String getCARD_NO() {
        return CARD_NO;
    }

    public void setCARD_NO(String CARD_NO) {
        this.CARD_NO = CARD_NO;
    }

    public String getCARD_NAME() {
        return CARD_NAME;
    }

    public void setCARD_NAME(String CARD_NAME) {
        this.CARD_NAME = CARD_NAME;
    }

    /** 持卡人姓名明文 */
    public String getCARD_NAME_decry() {
        return StringUtils.decryName(CARD_NAME);
    }

    public String getCARD_OWN() {
        return CARD_OWN;
    }

    public void setCARD_OWN(String CARD_OWN) {
        this.CARD_OWN = CARD_OWN;
    }

    public String getPAYMENT_DAY() {
        return PAYMENT_DAY;
    }
}
