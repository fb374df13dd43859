/*
 * Stand-in for the device identifier (OAID) service, which no registry serves: there is no such
 * service on this device, so no OAID is ever reported.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.util.Log;

import com.cs.csgamesdk.sdk.CSOAIDCallBack;

public class OaIdUtils {

    public static void initOaid(Context context) {
        Log.i("OaIdUtils", "no OAID service");
    }

    public static void initOAID(Context context, CSOAIDCallBack callBack) {
        Log.i("OaIdUtils", "no OAID service");
    }
}
