/*
 * Stand-in for the game SDK's utilities (no registry serves it): the device's ANDROID_ID as its unique id.
 */
package com.jsgame.master.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

public class JSUniqueIDUtil {

    @SuppressLint("HardwareIds")
    public static String getUniqueId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
