/*
 * Stand-in for the game SDK's utilities (no registry serves it): reads the SDK's configuration from the app's manifest meta-data (JS_MASTER_APPID, JS_MASTER_CHANNEL_NAME, JS_MASTER_CHANNEL_ID).
 */
package com.jsgame.master.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ConfigUtil {

    public static String getChannelId(Context context) {
        return getConfig(context, "JS_MASTER_CHANNEL_ID");
    }

    public static String getConfig(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
