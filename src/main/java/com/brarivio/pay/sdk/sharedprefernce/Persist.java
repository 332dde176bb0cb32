/*
 * Holds request and result codes that tag screen navigation, plus static accessors for a private
 * SharedPreferences file named recordInfo. Each accessor looks the file up again through the
 * application's static context, so that context must be set before any call. Writes go through
 * commit(), which saves synchronously before returning and whose success flag is dropped.
 */
package com.brarivio.pay.sdk.sharedprefernce;

import android.content.Context;
import android.content.SharedPreferences;

import com.brarivio.pay.sdk.app.BangfubaoApplication;

public class Persist {
    private static final String SharedPrefrence_Name = "recordInfo";
    public static final int FLAG_REQ = 200;
    public static final int FLAG_REQ_LOGIN = 1;
    public static final int FLAG_REQ_ACCOUNT_SET = 2;
    public static final int FLAG_REQ_ABOUT_US = 3;
    public static final int FLAG_REQ_RECHARGE_QUERY = 4;
    public static final int FLAG_REQ_CONSUMPTION_QUERY = 5;
    public static final int FLAG_REQ_WITHDRAW_QUERY = 6;
    public static final int FLAG_REQ_TRANSFER_QUERY = 7;
    public static final int FLAG_REQ_TRANSFER_CHOOSE = 8;
    public static final int FLAG_REQ_TRANSFER_PAY = 9;
    public static final int FLAG_REQ_SEARCH_LINKMAN = 13;
    public static final int FLAG_REQ_AUTHENTICATION = 14;
    public static final int FLAG_REQ_AUTHENBNKNO = 15;
    public static final int FLAG_REQ_PWDMANAGER = 16;
    public static final int FLAG_REQ_RECHARGE = 17;
    public static final int FLAG_REQ_BNKMAN = 18;
    public static final int FLAG_REQ_ACCOUNT_REDPACKET = 19;
    public static final int FLAG_REQ_WITHDRAW = 20;
    public static final int FLAG_REQ_MYACCOUNT = 21;
    public static final int FLAG_REQ_CONSUMPTION_PAY = 24;
    public static final int FLAG_REQ_BANKS = 25;
    public static final int FLAG_REQ_SHOWINFO = 31;

    public static final int FLAG_REQ_ACCOUNT_UPDATE = 34;

    /**
     * Equal to FLAG_REQ_SHOWINFO, so a switch over request codes can hold only one case label for
     * value 31.
     */
    public static final int FLAG_REQ_INTEGRAL = 31;

    public static final int RESULT_CREDIT_REPAY_OK = 32;
    public static final int RESULT_BIND_CREDIT_OK = 33;
    public static final int FLAG_REQ_SCAN_CODE = 26;
    public static final int FLAG_REQ_SELECT_PAY_CARD = 35;
    /**
     * Same value as FLAG_REQ_SELECT_PAY_CARD; both arrive as request code 35.
     */
    public static final int FLAG_REQ_QR_PAY = 35;
    public static final String PARAS_SERIANO = "serialNo";
    /**
     * Response codes reuse request numbers, e.g. 25 equals FLAG_REQ_BANKS and 18 equals
     * FLAG_REQ_BNKMAN, so the value alone does not say which flag is meant.
     */
    public static final int FLAG_RSP_WITHDRAW_CARD = 25;
    public static final int FLAG_RSP_CRDMAN_RETURN = 18;
    public static final int FLAG_RSP_LINKMAN_RETURN = 13;
    public static final int FLAG_RSP_JUST_RETURN = 12;
    public static final int FLAG_RSP_AUTHENBNKNO = 15;
    public static final int FLAG_RSP_SCAN_CODE = 28;
    public static final int FLAG_RSP_CHECK_LOGIN_PSW_SECCESS = 29;
    public static final int FLAG_RSP_CHECK_LOGIN_PSW_FAIL = 30;
    public static final int FLAG_RSP_SPECIAL = 201;

    public static final int FLAG_RSP_BIND_LOGIN=202;

    /**
     * MODE_PRIVATE makes the file readable only by this app's user id.
     */
    private static SharedPreferences getSp() {
        return BangfubaoApplication.getContext().getSharedPreferences(SharedPrefrence_Name,
                Context.MODE_PRIVATE);
    }

    /**
     * Returns defValue when the key is absent; a key stored with another type makes getString
     * throw ClassCastException.
     */
    public static String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // commit() blocks the calling thread until the write reaches storage.
        getSp().edit().putString(key, value).commit();
    }

    /**
     * The typed readers and writers below follow the same pattern but are private to this class.
     */
    private static int getInt(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }

    private static void putInt(String key, int value) {
        getSp().edit().putInt(key, value).commit();
    }

    private static boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    private static void putBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).commit();
    }

    private static long getLong(String key, long defValue) {
        return getSp().getLong(key, defValue);
    }

    private static void putLong(String key, long value) {
        getSp().edit().putLong(key, value).commit();
    }
}
