// Stand-in for utilcode's DeviceUtils (the served utilcode is AndroidX-only): only the members the app
// calls, including the app's local getImei.
package com.blankj.utilcode.util;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.net.SocketException;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** The wlan0 hardware address as "aa:bb:cc:dd:ee:ff", or "" when there is none to read. */
    public static String getMacAddress() {
        try {
            NetworkInterface ni = NetworkInterface.getByName("wlan0");
            byte[] mac = ni == null ? null : ni.getHardwareAddress();
            if (mac == null || mac.length == 0) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (SocketException e) {
            return "";
        }
    }

    /**
     * The device IMEI from the TelephonyManager, or "" without READ_PHONE_STATE or when the system
     * refuses it (Android 10 and later refuse ordinary apps).
     */
    @SuppressWarnings("deprecation")
    public static String getImei() {
        Application app = Utils.getApp();
        if (app.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "";
        }
        try {
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }
}
