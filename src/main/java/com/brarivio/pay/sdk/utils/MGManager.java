/*
 * Reads the SIM's mobile network code and the serving cell's area and cell ids through the
 * telephony service, returning each as a string. The network code decides how the location is
 * read: "03" is handled as CDMA, any other value as GSM. Each getter catches failures and yields
 * an empty string.
 */
package com.brarivio.pay.sdk.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

/**
 * @category 获取LAC，CI 联通UIM卡 = MNC + LAC + CI
 */
public class MGManager {
    /**
     * Fetched once in the constructor and shared by every getter.
     */
    TelephonyManager mTelephonyManager;
    // CDMA的mnc为03,gsm的mnc为00 或 01，
    private static final String MNC_00 = "00";
    private static final String MNC_01 = "01";
    private static final String MNC_03 = "03";

    public MGManager(Context context) {
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 获取MNC值
     */
    public String getMG_MNC() {
        String mnc = "";
        try {
            String operatorNumeric = mTelephonyManager.getSimOperator();
            // 运营商编号不足3位时抛出异常，返回空串
            String mcc = operatorNumeric.substring(0, 3);
            // The operator string is three MCC digits followed by the MNC, so "12345" yields "45";
            // a shorter or null string throws and leaves "".
            mnc = operatorNumeric.substring(3);
        } catch (Exception e) {
        }
        return mnc;
    }

    /**
     * 获取LAC值
     */
    public String getMG_LAC() {
        int lac = 0;
        try {
            if (MNC_03.equals(getMG_MNC())) {
                // If the cell location is null or of another class, the cast or the call throws
                // and the catch returns "".
                CdmaCellLocation location = (CdmaCellLocation) mTelephonyManager
                        .getCellLocation();
                lac = location.getNetworkId();// LAC
            } else {
                GsmCellLocation location = (GsmCellLocation) mTelephonyManager
                        .getCellLocation();
                lac = location.getLac();
            }

        } catch (Exception e) {
            return "";
        }
        return lac + "";
    }

    /**
     * 获取CI值
     */
    public String getMG_CI() {
        int ci = 0;
        try {
            if (MNC_03.equals(getMG_MNC())) {
                CdmaCellLocation location = (CdmaCellLocation) mTelephonyManager
                        .getCellLocation();
                // Integer division, so a base station id of 100 gives 6.
                ci = location.getBaseStationId() / 16;// CI
            } else {
                GsmCellLocation location = (GsmCellLocation) mTelephonyManager
                        .getCellLocation();
                ci = location.getCid();
            }

        } catch (Exception e) {
            return "";
        }
        return ci + "";
    }
}
