/*
 * Holds a merchant identifier, which the static block swaps for a second value when
 * HostConstants.HOST_TYPE equals 3, plus two user-type codes.
 */
package com.zallero.eva.common.manager.ocr;

import com.ab.base.common.constant.HostConstants;

public class BfbConstants {
    /**
     * 客户标识
     */
    public static String MERCHANT_ID = "800010000010218";

    static {
        if (HostConstants.HOST_TYPE == 3) {
            MERCHANT_ID = "800010000060048";
        }
    }

    public static int TYPE_PLANNER = 1;
    public static int TYPE_AVERAGE_USER = 2;
}
