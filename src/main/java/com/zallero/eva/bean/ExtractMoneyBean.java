/*
 * Holds the three values shown before a withdrawal as plain strings with getters and setters. rate
 * and amount stay text, so any computation such as a fee must parse them first. Each field reads
 * null until set.
 */
package com.zallero.eva.bean;

/**
 * Answer of /alipay/fundFirst: withdrawal rate, Alipay account and withdrawable amount.
 */
public class ExtractMoneyBean {
    private String rate;
    private String amount;
    private String account;

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
