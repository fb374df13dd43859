/*
 * Stand-in for the game SDK's utilities (no registry serves it): device details read through Android's own APIs.
 */
package com.jsgame.master.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.UUID;

public class DevicesUtil {
    public static String deviceId;
    public static String imei;

    /** A new random id for this device; the app keeps it. */
    public static String getPUID() {
        deviceId = UUID.randomUUID().toString();
        return deviceId;
    }

    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /** wifi, mobile, or none when there is no connection. */
    public static String buildNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /** width x height in pixels */
    public static String getDisplay(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /** 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 other or no SIM */
    public static int getCarrierType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        if (operator == null) {
            return 0;
        }
        if (operator.matches("4600[027]")) {
            return 1;
        }
        if (operator.matches("4600[16]")) {
            return 2;
        }
        return operator.matches("460(0[35]|11)") ? 3 : 0;
    }

    /** Throws SecurityException without the phone-state permission. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        imei = tm.getDeviceId();
        return imei;
    }
}
