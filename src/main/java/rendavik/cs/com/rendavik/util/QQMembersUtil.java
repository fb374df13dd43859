/*
 * Posts the game ID from the sdk.properties asset, together with sid, role, openid and openkey, to
 * the member endpoint, then opens the returned text as a link. The request runs through the
 * asynchronous HTTP task, so the method returns before any response arrives.
 */
package rendavik.cs.com.rendavik.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import rendavik.cs.com.rendavik.common.Constants;
import rendavik.cs.com.rendavik.common.http.CSMasterHttpCallBack;
import rendavik.cs.com.rendavik.http.CSHttpRequestAsyTask;

import java.util.HashMap;
import java.util.Map;

/**
 * QQ会员调用
 *
 */
public class QQMembersUtil {
	
	/**
	 * 参数  gid role openid openkey sid
	 *  {
	    "data":
	    {
	        "openkey": "",
	        "sid": "",
	        "role": "",
	        "openid": "",
	        "gid": ""
	    }
		}
	 */
	public static void sendQQRequest(Context context, String sid, String role, String openid, String openkey){
		String url = Constants.URL_GET_QQMEMBER;
		Map<String,Object> params = new HashMap<>();

		params.put("gid",  ChannelUtil.loadConfig(context));
		params.put("sid", sid);
		params.put("role", role);
		params.put("openid", openid);
		params.put("openkey", openkey);

		CSHttpRequestAsyTask.newInstance().doPost(url, params, new CSMasterHttpCallBack() {
			@Override
			public void onCancel() {

			}

			@Override
			public void onResponse(String msg) {

				// An empty response is ignored. Any other body is parsed as a URI and handed to
				// whichever app handles a view intent for it.
				if(!TextUtils.isEmpty(msg)){
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(msg);
					intent.setData(content_url);
					context.startActivity(intent);

					Log.e("tag", "会员URL:"+msg);

				}
			}

		});


	}
}
