/*
 * Holds process-wide static values shared by the SDK: request endpoints for the gift, game page
 * and log upload, device and login details filled in at runtime, and preference keys. Fields that
 * are not final can be reassigned by any caller, so every reader sees whatever was written last.
 */
package rendavik.cs.com.rendavik.common;

public class Constants {
    public static String URL_GET_QQMEMBER = "https://sdk-api.example/h5/api/combine_sdk/gift/qqvip.php?";//get_qqVip
    public static String URL_GET_GAMEURL = "https://games.example/combine/index.html";
    public static String URL_COMMIT_LOG = "https://sdk-api.example/form/submit.php?";//上传日志

    public static String device_imei;//设备识别码
    public static String device_model;//设备名称
    public static String device_os;//操作系统
    public static String device_network;//网络类型
    public static String userName;//登录账号
    public static final String platform = "3";//登陆平台
    public static final String default_server_id = "1";//默认登陆服务器
    public static String CHANNID = "";//渠道包名
    public static String SERVICE_URL = "";//定义的后台域名

    public static String SP = "sp";
    public static String ISFIRST = "isFirst";
    public static String IMAGEURL = "/mouse/sdcard/test/";
    public static String gameId;
    public static String uuid;
    public static final int HTTP_REQUEST_TIMEOUT = 1014;

}
