/*
 * Holds three amounts as strings: a money value, answer funds and advisory funds. The accessors
 * only pass these through, so no sum or conversion happens here.
 */
package com.zallero.eva.bean;

public class WalletBean {
    private String moneyValue;
    private String answerFunds;
    private String advisoryFunds;


    public String getAdvisoryFunds() {
        return advisoryFunds;
    }

    public void setAdvisoryFunds(String advisoryFunds) {
        this.advisoryFunds = advisoryFunds;
    }

    public String getMoneyValue() {
        return moneyValue;
    }

    public void setMoneyValue(String moneyValue) {
        this.moneyValue = moneyValue;
    }

    public String getAnswerFunds() {
        return answerFunds;
    }

    public void setAnswerFunds(String answerFunds) {
        this.answerFunds = answerFunds;
    }

}
