/*
 * Holds two prices as Strings, keeping decimal text such as 0.05 exactly as given; callers parse
 * them before doing arithmetic.
 */
package com.zallero.eva.bean;

public class GoldBean {
    /**
     * goldPrice : 0.05
     * dallPrice : 0.02
     */

    private String goldPrice;
    private String dallPrice;

    public String getGoldPrice() {
        return goldPrice;
    }

    public void setGoldPrice(String goldPrice) {
        this.goldPrice = goldPrice;
    }

    public String getDallPrice() {
        return dallPrice;
    }

    public void setDallPrice(String dallPrice) {
        this.dallPrice = dallPrice;
    }
}
