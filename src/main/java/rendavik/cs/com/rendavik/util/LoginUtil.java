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
	public static void LoadLoginGameUrl(Context mContext, WebView mWebView, String gid, String developerId, JSMasterGotUserInfo user) {
		StringBuilder urlBuilder = new StringBuilder("?");

		Map<String,Object> paramsPragam = new HashMap<>();
		String valurContent = "";
		paramsPragam.put("login_data", user.getExtra());  //获取登录返回信息
		paramsPragam.put("game_id", Constants.gameId);
		if (!TextUtils.isEmpty(developerId)) {
			paramsPragam.put("app_id", developerId);
		}
		paramsPragam.put("server_id", "1");
		paramsPragam.put("device_os",Constants.device_os);
		paramsPragam.put("ad_param","");
		paramsPragam.put("device_model",Constants.device_model);
		paramsPragam.put("referer", gid);
		paramsPragam.put("referer_param", "");
		paramsPragam.put("channel_code", gid);
		if (TextUtils.isEmpty(Constants.uuid)){ Constants.uuid = DevicesUtil.deviceId;}  //获取设备uuid
		if (TextUtils.isEmpty(Constants.uuid)){ Constants.uuid = JSUniqueIDUtil.getUniqueId(mContext);}  //获取设备uuid
		paramsPragam.put("uuid", Constants.uuid);
		paramsPragam.put("platform", "3");
		paramsPragam.put("device_oaid", OaidUtil.getOaid());  //获取oaid
		if (TextUtils.isEmpty(Constants.device_imei)){ Constants.device_imei = DevicesUtil.imei;}  //获取imei
		paramsPragam.put("device_imei", Constants.device_imei);
		paramsPragam.put("device_network", Constants.device_network);

		for (Map.Entry<String, Object> entry : paramsPragam.entrySet()) {
			try {
				valurContent = URLEncoder.encode(String.valueOf(entry.getValue()), "utf-8");
			} catch (UnsupportedEncodingException e) {
				valurContent = String.valueOf(entry.getValue());
				throw new RuntimeException(e);
			}
			urlBuilder.append(entry.getKey())
					.append("=")
					.append(valurContent)
					.append("&");
		}
		urlBuilder.deleteCharAt(urlBuilder.length() - 1);

		SharedPreferenceUtil.savePreference(mContext, "csmaster_first_login", true);  //第一次登录
		String URLcontent = Constants.URL_GET_GAMEURL+urlBuilder;
		mWebView.loadUrl(URLcontent);
		SharedPreferenceUtil.savePreference(mContext, "loginUrl", URLcontent);

		mWebView.addJavascriptInterface(new QQMembers(mContext),"QQMember");  //增加调用方法  传递实参   传递给h5
	}
}
