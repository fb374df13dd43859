/*
 * Stand-in for the game SDK's utilities (no registry serves it): the IMEI, or an empty string where it can't be read.
 */
package com.jsgame.master.utils;

import android.content.Context;

public class DeviceUtil {

    public static String getIMEI(Context context) {
        try {
            String imei = DevicesUtil.getIMEI(context);
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
