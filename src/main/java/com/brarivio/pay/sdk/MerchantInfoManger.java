/*
 * Keeps one merchant ID on a shared static instance from getInstance; it stays null until
 * setMERC_ID is called.
 */
package com.brarivio.pay.sdk;

public class MerchantInfoManger {
    private static MerchantInfoManger merchInfo = new MerchantInfoManger();
    private String MERC_ID;

    public static MerchantInfoManger getInstance() {
        return merchInfo;
    }

    public String getMERC_ID() {
        return MERC_ID;
    }

    public void setMERC_ID(String MERC_ID) {
        this.MERC_ID = MERC_ID;
    }
}
