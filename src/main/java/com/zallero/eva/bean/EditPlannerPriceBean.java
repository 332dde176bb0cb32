package com.zallero.eva.bean;

/**
 * Answer of /anchor/update/price: the price now stored.
 */
public class EditPlannerPriceBean {
    private String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
