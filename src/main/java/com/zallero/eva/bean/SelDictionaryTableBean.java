/*
 * Holds one top-up option as three Strings set from outside; nothing is derived from them.
 */
package com.zallero.eva.bean;

/**
 * One recharge package from /alipay/selDictionaryTable: coins, price and id.
 */
public class SelDictionaryTableBean {
    private String id;
    /**
     * totalAmount and totalGold are Strings, so a price per coin needs both parsed first.
     */
    private String totalAmount;
    private String totalGold;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTotalGold() {
        return totalGold;
    }

    public void setTotalGold(String totalGold) {
        this.totalGold = totalGold;
    }
}
