/*
 * Builds the game login address from the user's extra login data and the device and channel
 * details, loads it in the given web view and exposes a script bridge to the page. Device
 * identifiers missing from Constants are filled in from the device utilities and written back, so
 * later calls reuse them. The finished URL and a first-login flag are stored in shared
 * preferences.
 */
package rendavik.cs.com.rendavik.util;

import android.content.Context;
import android.text.TextUtils;

import com.jsgame.master.entity.user.JSMasterGotUserInfo;
import com.jsgame.master.utils.DevicesUtil;
import com.jsgame.master.utils.JSUniqueIDUtil;
import com.jsgame.master.utils.OaidUtil;
import com.tencent.smtt.sdk.WebView;

import rendavik.cs.com.rendavik.app.QQMembers;
import rendavik.cs.com.rendavik.common.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class LoginUtil {

	/**
	 * 拼接登录的url
	 */
	public static void LoadLoginGameUrl(Context mContext, WebView mWebView, String referer, String appId, JSMasterGotUserInfo user) {
		StringBuilder urlBuilder = new StringBuilder("?");

		Map<String,Object> params = new HashMap<>();
		String encodedValue = "";
		params.put("login_data", user.getExtra());  //获取登录返回信息
		params.put("game_id", Constants.gameId);
		if (!TextUtils.isEmpty(appId)) {
			params.put("app_id", appId);
		}
		params.put("server_id", Constants.default_server_id);
		params.put("device_os",Constants.device_os);
		params.put("ad_param","");
		params.put("device_model",Constants.device_model);
		params.put("referer", referer);
		params.put("referer_param", "");
		params.put("channel_code", referer);
		// The uuid falls back first to the device ID and then, if that is still empty, to the
		// generated unique ID.
		if (TextUtils.isEmpty(Constants.uuid)){ Constants.uuid = DevicesUtil.deviceId;}  //获取设备uuid
		if (TextUtils.isEmpty(Constants.uuid)){ Constants.uuid = JSUniqueIDUtil.getUniqueId(mContext);}  //获取设备uuid
		params.put("uuid", Constants.uuid);
		params.put("platform", Constants.platform);
		params.put("device_oaid", OaidUtil.getOaid());  //获取oaid
		if (TextUtils.isEmpty(Constants.device_imei)){ Constants.device_imei = DevicesUtil.imei;}  //获取imei
		params.put("device_imei", Constants.device_imei);
		params.put("device_network", Constants.device_network);

		// HashMap keeps no fixed order, so the query parameters can appear in any order.
		// String.valueOf turns a null value into the text null before encoding.
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			try {
				encodedValue = URLEncoder.encode(String.valueOf(entry.getValue()), "utf-8");
			} catch (UnsupportedEncodingException e) {
				encodedValue = String.valueOf(entry.getValue());
				throw new RuntimeException(e);
			}
			urlBuilder.append(entry.getKey())
					.append("=")
					.append(encodedValue)
					.append("&");
		}
		// Drops the trailing ampersand. The map is never empty, so there is always one to remove;
		// for example, ?a=1&b=2& becomes ?a=1&b=2.
		urlBuilder.deleteCharAt(urlBuilder.length() - 1);

		SharedPreferenceUtil.savePreference(mContext, "csmaster_first_login", true);  //第一次登录
		String loginUrl = Constants.URL_GET_GAMEURL+urlBuilder;
		mWebView.loadUrl(loginUrl);
		SharedPreferenceUtil.savePreference(mContext, "loginUrl", loginUrl);

		// The bridge is added after loadUrl, and page scripts reach it under the name given here.
		mWebView.addJavascriptInterface(new QQMembers(mContext),"QQMember");  //增加调用方法  传递实参   传递给h5
	}
}
