/*
 * Exposes login, payment, role reporting and account switching to JavaScript by forwarding each
 * call to JSMasterSDK. A successful login stores the user name in the shared Constants.userName
 * and hands the user to LoginUtil to load the game page into the WebView; submitUserInfo reads
 * that same field, so its reports carry a name only after a login has succeeded.
 * masterSwitchAccount logs out, clears cookies, reloads the login page and starts a new login.
 */
package rendavik.cs.com.rendavik.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.jsgame.master.callback.JSMasterCallBack;
import com.jsgame.master.contacts.JSMasterGameAction;
import com.jsgame.master.entity.JSMasterErrorInfo;
import com.jsgame.master.entity.pay.JSMasterCpPayInfo;
import com.jsgame.master.entity.user.JSMasterGotUserInfo;
import com.jsgame.master.entity.user.JSMasterPlatformSubUserInfo;
import com.lib.jsmaster.sdk.JSMasterSDK;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;

import rendavik.cs.com.rendavik.common.Constants;
import rendavik.cs.com.rendavik.util.DeviceUtils;
import rendavik.cs.com.rendavik.util.JsonUtils;
import rendavik.cs.com.rendavik.util.LoginUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class YsdkUtil {

    private Context context;
    private WebView mWebview;
    private String device_imei;
    private String referer;
    private String appId;
    private Activity mActivity;

    public YsdkUtil(Context context, WebView mWebview, String device_imei, String referer, String appId) {
        this.context = context;
        this.mWebview = mWebview;
        this.device_imei = device_imei;
        this.referer = referer;
        this.appId = appId;
        // The cast throws ClassCastException during construction if the context is not an
        // Activity.
        mActivity=(Activity) context;
    }

    @JavascriptInterface
    public void csMasterLogin() {
        Log.e("tag", "测试登录");
        JSMasterSDK.getInstance().login(context, new JSMasterCallBack<JSMasterGotUserInfo>() {
            @Override
            public void onSuccess(JSMasterGotUserInfo jsMasterGotUserInfo) {
                Log.e("tag", "获取用户名:" + jsMasterGotUserInfo.getUserName());
                // Stored globally so that later role reports from submitUserInfo can include the
                // user name.
                Constants.userName=jsMasterGotUserInfo.getUserName();
                LoginUtil.LoadLoginGameUrl(context, mWebview, referer, appId, jsMasterGotUserInfo);
                csMasterUserInfo(jsMasterGotUserInfo);
            }
            // A login failure is ignored: no page is loaded and Constants.userName keeps its
            // earlier value.
            @Override
            public void onFailed(JSMasterErrorInfo jsMasterErrorInfo) {

            }
        });
    }

    @JavascriptInterface
    public String csMasterUserInfo(JSMasterGotUserInfo jsMasterGotUserInfo) {
        // Returns an empty string for null input; otherwise a JSON object holding the user info
        // under the single key userInfo.
        if (jsMasterGotUserInfo == null) return "";
        JSONObject params = null;
        String res=null;
        if (jsMasterGotUserInfo != null) {
            try {
                params = new JSONObject();
                params.put("userInfo", jsMasterGotUserInfo);
                res = params.toString();
            } catch (JSONException e) {

                // A JSONException is rethrown unchecked, so the call ends with an exception rather
                // than returning a value.
                throw new RuntimeException(e);
            }
        }
        return res;
    }

    @JavascriptInterface
    public void csMasterPay(String obj) {
        // JsonUtils maps the page's JSON to the SDK's pay info; the two toasts only report the SDK
        // result and change nothing else.
        JSMasterCpPayInfo info = JsonUtils.getCpPayInfo(obj);
        JSMasterSDK.getInstance().doPayBySDK(context, info, new JSMasterCallBack<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                Toast.makeText(context, "支付成功", Toast.LENGTH_LONG).show();
            }
            @Override
            public void onFailed(JSMasterErrorInfo jsMasterErrorInfo) {
                Toast.makeText(context, "支付失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    @JavascriptInterface
    public void submitUserInfo(String obj) {
        Log.e("tag","提交参数："+obj);
        JSMasterPlatformSubUserInfo.Builder builder = new JSMasterPlatformSubUserInfo.Builder();
        try {
            JSONObject jsonObject = new JSONObject(obj);
            // name, id, level and server_name are required: getString throws when any is missing,
            // and the catch below then drops the whole report unsent.
            builder.setRoleName(jsonObject.getString("name"));
            builder.setRoleId(jsonObject.getString("id"));
            // The zone id prefers _sid over server_id; with neither key present, no zone id is set
            // on the builder.
            if (jsonObject.has("_sid")) {
                builder.setZoneId(jsonObject.getString("_sid"));
            } else if (jsonObject.has("server_id")) {
                builder.setZoneId(jsonObject.getString("server_id"));
            }
            builder.setGameLevel(jsonObject.getString("level"));
            builder.setZoneName(jsonObject.getString("server_name"));
            // Creation time is in whole seconds, e.g. 1700000000123 ms becomes 1700000000.
            builder.setRoleCTime(System.currentTimeMillis() / 1000l);
            builder.setUserName(Constants.userName);
            // Every report is sent with the CREATE_ROLE action, whatever the page is reporting.
            JSMasterSDK.getInstance().submitUserInfo(context, JSMasterGameAction.CREATE_ROLE, builder.build());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void masterSwitchAccount() {
        JSMasterSDK.getInstance().logout(context, new JSMasterCallBack<String>() {
            @Override
            public void onSuccess(String str) {
                Log.e("tag","ysdk"+str);
                // Cookies are cleared after the sync manager is created, so the reloaded login
                // page starts without the previous account's session.
                CookieSyncManager.createInstance(context);
                CookieManager.getInstance().removeAllCookie();
                // The login URL carries the value DeviceUtils.getMetaData returns for
                // JS_APPGAME_APPID and the SDK's channel name.
                mWebview.loadUrl("https://wvw.h5game.example/h5/cp_login.php?gid=" + DeviceUtils.getMetaData(context, "JS_APPGAME_APPID") + "&channel=" + JSMasterSDK.getInstance().getChannelName());
                // A new login starts right after the reload; its success handler loads the game
                // page for the new account.
                csMasterLogin();
            }

            @Override
            public void onFailed(JSMasterErrorInfo jsMasterErrorInfo) {
                // If logout fails, the current session, cookies and page stay as they are.
                Log.e("tag","ysdk注销失败");
            }
        });
    }
}
