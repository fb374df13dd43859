/*
 * Gathers device details and one error message into a shared instance and uploads them as a log
 * form, after which the process exits. getInstance builds the single instance from the first
 * caller's context and message. buildLogParams maps the stored fields onto field#[...] form keys.
 * commit posts the map through CSMasterAsyTask and calls System.exit(0) whether the post succeeds,
 * fails or throws.
 */
package rendavik.cs.com.rendavik.log;

import android.content.Context;
import android.util.Log;

import com.jsgame.master.utils.DevicesUtil;

import rendavik.cs.com.rendavik.common.Constants;
import rendavik.cs.com.rendavik.common.http.CSMasterAsyTask;
import rendavik.cs.com.rendavik.common.http.CSMasterHttpCallBack;
import rendavik.cs.com.rendavik.util.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CSMasterLogTrackInfo {
    public static final String KEY_METHOD_UNKNOWN_CRASH = "unknownCrash";//出现未知错误
    private String device_imei;//设备识别码 imei
    private  String device_model;//设备型号
    private     String device_os;//设备系统
    private   String device_carrier;//设备运营商
    private   String device_network;//设备网络类型
    private     String content;//日志内容
    private Context context;
    private     String device_resolution;//设备屏幕分辨率
    private String sdkver;//sdk版本号
    private String platform = Constants.platform;//平台类型
    private String gid;//游戏id
    /**
     * Once set, this instance is never replaced, so arguments passed to later getInstance calls
     * have no effect.
     */
    private static CSMasterLogTrackInfo logTrackInfo;
    private static Object[] lock = new Object[]{};


    /**
     * Device values are read once here, so later changes such as a new network type are not
     * reflected in uploads.
     */
    private CSMasterLogTrackInfo(Context context, String methodName, String errMsg, ArrayList<Object> params) {
        this.context = context;

        device_model = DevicesUtil.getPhoneModel();
        device_resolution = DevicesUtil.getDisplay(context);
        device_carrier = String.valueOf(DevicesUtil.getCarrierType(context));
        device_network = DevicesUtil.buildNetworkState(context);
        try {
            device_imei = DevicesUtil.getIMEI(context);
        } catch (Exception e) {
            device_imei = "XXXX";// 表示未获取到设备唯一标识
        }
        device_os = DevicesUtil.getSysVersion();
        // content becomes errMsg followed by each params element, separated by tabs.
        content = buildErrMsg(errMsg, params);
    }


    public static CSMasterLogTrackInfo getInstance(Context context, String methodName, String errMsg, ArrayList<Object> params) {
        // A new object is created only while the field is null; every later call returns the first
        // object with its first message.
        if (logTrackInfo == null) {
            synchronized (lock) {
                logTrackInfo = new CSMasterLogTrackInfo(context, methodName, errMsg, params);
            }
        }

        return logTrackInfo;
    }

    /**
     * 将错误信息与各参数以制表符拼接
     */
    private String buildErrMsg(String errMsg, ArrayList<Object> params) {
        // For example, "boom" with params [1, "x"] gives "boom\t1\tx", while a null or empty list
        // returns the message unchanged. Elements must be non-null because toString is called on
        // each.
        if (params == null || params.size() == 0) {
            return errMsg;
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(errMsg);
            for (Object obj : params) {
                sb.append("\t");
                sb.append(obj.toString());
            }
            return sb.toString();
        }
    }

    public Map<String, Object> buildLogParams() {

        // gid is read from the JS_APPGAME_APPID application metadata on every call, and referer is
        // whatever Constants.CHANNID holds at that moment.
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("field#[gid]", DeviceUtils.getMetaData(context,"JS_APPGAME_APPID"));
        paramMap.put("name", "sdk_log");
        paramMap.put("field#[referer]", Constants.CHANNID);
        paramMap.put("field#[device_imei]", device_imei);//设备标识
        paramMap.put("field#[device_model]", device_model);//设备型号
        paramMap.put("field#[device_resolution]", device_resolution);//分辨率
        paramMap.put("field#[device_os]", device_os);//系统版本
        paramMap.put("field#[device_carrier]", device_carrier);//运营商
        paramMap.put("field#[device_network]", device_network);//网络类型
        paramMap.put("field#[platform]", platform);//平台类型
        paramMap.put("field#[content]", content);//日志内容
        paramMap.put("return_json", "1");//返回json
        Log.e("tag","上传日志信息："+paramMap.toString());
        return paramMap;
    }

    /**
     * Every outcome reaches System.exit(0), so nothing should be scheduled after this call.
     */
    public void commit() {
        try {
            // The upload runs on a background task, so the exit waits for its main-thread
            // callback. Because CSMasterAsyTask passes a null result to onResponse, a failed
            // upload also lands in onResponse.
            CSMasterAsyTask.newInstance().doPost(Constants.URL_COMMIT_LOG, buildLogParams(), new CSMasterHttpCallBack() {

                @Override
                public void onResponse(String response) {
                    Log.e("tag","提交日志成功:"+response);
                    System.exit(0);
                }

                @Override
                public void onCancel() {
                    Log.e("tag",  "提交日志失败");
                    System.exit(0);
                }
            });
        } catch (Exception e) {
            Log.e("tag", "请求日志提交接口报错" + e.toString());
            System.exit(0);
        }
    }
}
