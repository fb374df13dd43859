/*
 * Stand-in for the game SDK's entry point, a sign-in and billing service that no registry serves.
 * login signs in a guest account that it makes itself; pay always answers unpaid; the app id and
 * channel come from the app's manifest meta-data (see ConfigUtil). Callbacks arrive on the main
 * thread. There is no float view, update check or platform quit UI.
 */
package com.lib.jsmaster.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jsgame.master.callback.JSMasterCallBack;
import com.jsgame.master.callback.JSMasterQuitCallBack;
import com.jsgame.master.callback.JSMasterUpdateCallback;
import com.jsgame.master.entity.JSMasterConfig;
import com.jsgame.master.entity.JSMasterErrorInfo;
import com.jsgame.master.entity.member.JSMasterMemberInfo;
import com.jsgame.master.entity.pay.JSMasterCpPayInfo;
import com.jsgame.master.entity.user.JSMasterGotUserInfo;
import com.jsgame.master.entity.user.JSMasterPlatformSubUserInfo;
import com.jsgame.master.utils.ConfigUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class JSMasterSDK {
    public static final int ERROR_NOT_PAID = -1000201;
    private static final String TAG = "JSMasterSDK";
    private static JSMasterSDK instance;

    public final ConfigInfo configInfo = new ConfigInfo();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context appContext;
    private JSMasterGotUserInfo user;
    private JSMasterCallBack<JSMasterGotUserInfo> switchAccountListener;

    public static synchronized JSMasterSDK getInstance() {
        if (instance == null) {
            instance = new JSMasterSDK();
        }
        return instance;
    }

    public void initApplication(Application application, JSMasterConfig config) {
        appContext = application;
    }

    public void initGameActivity(Activity activity) {
        appContext = activity.getApplicationContext();
    }

    public String getChannelName() {
        return ConfigUtil.getConfig(appContext, "JS_MASTER_CHANNEL_NAME");
    }

    public void login(Context context, final JSMasterCallBack<JSMasterGotUserInfo> callBack) {
        if (user == null) {
            String token = UUID.randomUUID().toString().replace("-", "");
            String userName = "guest_" + token.substring(0, 8);
            String extra = "{\"username\":\"" + userName + "\",\"token\":\"" + token + "\",\"time\":"
                    + System.currentTimeMillis() / 1000 + "}";
            user = new JSMasterGotUserInfo(userName, extra, token);
        }
        final JSMasterGotUserInfo signedIn = user;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(signedIn);
            }
        });
    }

    public void logout(Context context, final JSMasterCallBack<String> callBack) {
        user = null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess("logout");
            }
        });
    }

    public void doPayBySDK(Context context, JSMasterCpPayInfo payInfo, final JSMasterCallBack<Bundle> callBack) {
        Log.i(TAG, "pay " + payInfo.getAmount() + " for " + payInfo.getProductName() + ": not paid");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailed(new JSMasterErrorInfo(ERROR_NOT_PAID, "not paid"));
            }
        });
    }

    public void submitUserInfo(Context context, int action, JSMasterPlatformSubUserInfo info) {
        Log.i(TAG, "submitUserInfo " + action + ": " + info);
    }

    public JSMasterMemberInfo onGetMemberInfo(Context context) {
        return user == null ? null : new JSMasterMemberInfo(user.getUserName(), user.getToken());
    }

    public void onCheckUpdate(Activity activity, final JSMasterUpdateCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.checkFinish(false);
            }
        });
    }

    public void setFloatViewSwitchAccountListener(Activity activity, JSMasterCallBack<JSMasterGotUserInfo> listener) {
        switchAccountListener = listener;
    }

    public boolean hadPlatformQuitUI() {
        return false;
    }

    public void quit(Activity activity, JSMasterQuitCallBack callBack) {
        callBack.quit();
    }

    public void destroySDK(Activity activity) {
        user = null;
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    /** The SDK's configuration: appId from the manifest meta-data JS_MASTER_APPID. */
    public class ConfigInfo {
        public Map<String, Object> getSdkConfigMap() {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("appId", ConfigUtil.getConfig(appContext, "JS_MASTER_APPID"));
            return map;
        }
    }
}
