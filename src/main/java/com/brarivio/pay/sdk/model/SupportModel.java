package com.brarivio.pay.sdk.model;

/**
 * The ways a merchant accepts for one payWithToken order: bank card, Bangfubao account balance,
 * WeChat Pay (with the merchant's WeChat app id).
 */
public class SupportModel {

    private final boolean supportBankCard;
    private final boolean supportBangfubao;
    private final boolean supportWechatPay;
    private final String appId;

    public SupportModel(boolean supportBankCard, boolean supportBangfubao, boolean supportWechatPay, String appId) {
        this.supportBankCard = supportBankCard;
        this.supportBangfubao = supportBangfubao;
        this.supportWechatPay = supportWechatPay;
        this.appId = appId;
    }

    public boolean isSupportBankCard() {
        return supportBankCard;
    }

    public boolean isSupportBangfubao() {
        return supportBangfubao;
    }

    public boolean isSupportWechatPay() {
        return supportWechatPay;
    }

    /** 微信 AppID */
    public String getAppId() {
        return appId;
    }
}
