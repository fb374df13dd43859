/*
 * Turns a payment request given as a JSON string into the master SDK's pay-info object. It copies
 * the product, order and server fields and attaches a user-info object built from the same JSON
 * plus the stored user name. The extra-data field is rebuilt according to the channel name read
 * from the SDK singleton at call time.
 */
package rendavik.cs.com.rendavik.util;

import android.text.TextUtils;
import android.util.Log;

import com.jsgame.master.entity.pay.JSMasterCpPayInfo;
import com.jsgame.master.entity.user.JSMasterCpUserInfo;
import com.lib.jsmaster.sdk.JSMasterSDK;

import rendavik.cs.com.rendavik.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json工具类
 */
public class JsonUtils {
	
	public static JSMasterCpPayInfo getCpPayInfo(String payInfo) {
		JSMasterCpPayInfo cpPayInfo = new JSMasterCpPayInfo();
		JSMasterCpUserInfo.Builder userInfo = new JSMasterCpUserInfo.Builder();
		try {
			// optString returns an empty string for absent keys, so missing fields are set empty
			// instead of failing. A JSONException is logged, and the object is returned filled up
			// to that point.
			JSONObject jsonObject = new JSONObject(payInfo);
			cpPayInfo.setProductName(jsonObject.optString("productName"));
			cpPayInfo.setProductId(jsonObject.optString("productId"));
			cpPayInfo.setAmount(jsonObject.optString("amount"));
			// Each branch below sets this field again, so only the channel-specific value is kept.
			cpPayInfo.setExtraData(jsonObject.optString("extraInfo"));
			cpPayInfo.setTerminalId(jsonObject.optString("orderId"));
			userInfo.setUserName(Constants.userName);
			userInfo.setRoleId(jsonObject.optString("roleId"));
			userInfo.setRoleName(jsonObject.optString("roleName"));
			userInfo.setGameLevel(jsonObject.optString("roleLevel"));
			userInfo.setVipLevel(jsonObject.optString("vipLevel"));
			cpPayInfo.setCpUserInfo(userInfo.build());
			cpPayInfo.setZoneId(jsonObject.optString("serverId"));
			cpPayInfo.setZoneName(jsonObject.optString("serverName"));
			if ("vivo".equals(JSMasterSDK.getInstance().getChannelName())) {
				// vivo 充值传的辅助信息格式要求
				JSONObject extraInfoNew = new JSONObject();
				// For this channel, extraParams is parsed as a nested JSON object, and only its
				// signature field is kept, wrapped together with extraInfo into a new JSON string.
				JSONObject extraInfoObj = new JSONObject(jsonObject.optString("extraParams"));
				extraInfoNew.put("vivoSignature", extraInfoObj.optString("vivoSignature"));
				extraInfoNew.put("extraInfo", jsonObject.optString("extraInfo"));
				cpPayInfo.setExtraData(extraInfoNew.toString());
			} else if ("huawei".equals(JSMasterSDK.getInstance().getChannelName())) {
				JSONObject extraInfoNew = new JSONObject();
				extraInfoNew.put("access_token", jsonObject.optString("access_token"));
				extraInfoNew.put("extraInfo", jsonObject.optString("extraInfo"));
				cpPayInfo.setExtraData(extraInfoNew.toString());
			} else {
				cpPayInfo.setExtraData(jsonObject.optString("extraInfo"));
			}
			cpPayInfo.setProductNameNoCount(jsonObject.optString("productName"));
			cpPayInfo.setDeveloperUrl(jsonObject.optString("notifyUrl"));
			// An empty coin_radio gives a ratio of 1; otherwise the text is parsed as an integer,
			// so "10" gives 10.
			cpPayInfo.setRatio(
					TextUtils.isEmpty(jsonObject.optString("coin_radio")) ? 1 : Integer.valueOf(jsonObject.optString("coin_radio"))
			);

		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("tag", "解析异常pppp");
		}
		return cpPayInfo;
	}
}
