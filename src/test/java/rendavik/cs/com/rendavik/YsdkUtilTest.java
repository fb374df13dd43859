/*
 * Robolectric tests that call the ysdkUtil bridge as the game page would, then check what reached
 * the SDK test double, the WebView and the toasts. They cover sign-in and the game URL load, the
 * pay order mapping and the toast for each pay outcome, the per-channel extra data, role info
 * submission, and account switching. setUp builds a new MainActivity for each test and takes the
 * interface its game WebView registered under ysdkUtil. Callbacks that the bridge posts to the
 * main looper run only when a test idles or steps that looper.
 */
package rendavik.cs.com.rendavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jsgame.master.contacts.JSMasterGameAction;
import com.jsgame.master.entity.pay.JSMasterCpPayInfo;
import com.tencent.smtt.sdk.CookieManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import rendavik.cs.com.rendavik.app.YsdkUtil;
import rendavik.cs.com.rendavik.common.Constants;
import rendavik.cs.com.rendavik.util.JsonUtils;

@RunWith(RobolectricTestRunner.class)
public class YsdkUtilTest {
    /**
     * A format template whose %s fills coin_radio. Passing "10" tests an explicit ratio and
     * passing "" tests the fallback. extraParams holds nested JSON as a string.
     */
    private static final String ORDER = "{\"productName\":\"60 gems\",\"productId\":\"p60\",\"amount\":\"6\",\"orderId\":\"o1\","
            + "\"roleId\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":\"9\",\"vipLevel\":\"2\",\"serverId\":\"s1\",\"serverName\":\"one\","
            + "\"notifyUrl\":\"https://cp.example/notify\",\"extraInfo\":\"x1\",\"extraParams\":\"{\\\"vivoSignature\\\":\\\"sig\\\"}\","
            + "\"access_token\":\"tok\",\"coin_radio\":\"%s\"}";
    private TestSdk sdk;
    private ShadowWebView web;
    private YsdkUtil bridge;

    @Before
    public void setUp() {
        sdk = TestSdk.install();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        web = TestSdk.gameWebView(activity);
        bridge = (YsdkUtil) web.getJavascriptInterface("ysdkUtil");
    }

    @Test
    public void pageLoginSignsInAndLoadsGameUrl() throws Exception {
        // Cleared so that the assertions below prove the sign-in set it.
        Constants.userName = null;
        TestSdk.fromPage(() -> bridge.csMasterLogin());
        // Without this, the sign-in callbacks posted to the main looper would not have run yet.
        shadowOf(Looper.getMainLooper()).idle();
        // One page call is expected to record login twice in the double's call log.
        assertEquals(2, sdk.calls.stream().filter("login"::equals).count());
        assertTrue(Constants.userName.startsWith("guest_"));
        // The prefix is the URL-encoded form of {"username":", so the loaded URL must carry the
        // login data with the new guest name.
        assertTrue(web.getLastLoadedUrl().contains("login_data=%7B%22username%22%3A%22" + Constants.userName));
    }

    @Test
    public void pagePayMapsOrderAndAnswersUnpaidOrPaid() throws Exception {
        TestSdk.fromPage(() -> bridge.csMasterPay(String.format(ORDER, "10")));
        shadowOf(Looper.getMainLooper()).idle();
        // The first order is answered as unpaid, so the latest toast is the failure text.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        JSMasterCpPayInfo info = sdk.payInfo;
        assertEquals("p60", info.getProductId());
        assertEquals("6", info.getAmount());
        // The mapping renames fields: orderId becomes terminalId, serverId becomes zoneId,
        // notifyUrl becomes developerUrl and extraInfo becomes extraData.
        assertEquals("o1", info.getTerminalId());
        assertEquals("s1", info.getZoneId());
        assertEquals("https://cp.example/notify", info.getDeveloperUrl());
        assertEquals("hero", info.getCpUserInfo().roleName);
        assertEquals("x1", info.getExtraData());
        assertEquals(10, info.getRatio());

        sdk.paid = true;
        // An empty coin_radio must give a ratio of 1, and with paid set the toast turns to
        // success.
        TestSdk.fromPage(() -> bridge.csMasterPay(String.format(ORDER, "")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, sdk.payInfo.getRatio());
    }

    @Test
    public void payExtraDataFollowsChannelRules() throws Exception {
        // The channel name comes from manifest meta-data. For vivo, extraData merges vivoSignature
        // from extraParams with extraInfo; for huawei, it merges access_token with extraInfo.
        TestSdk.setMetaData("JS_MASTER_CHANNEL_NAME", "vivo");
        JSONObject vivo = new JSONObject(JsonUtils.getCpPayInfo(String.format(ORDER, "")).getExtraData());
        assertEquals("sig", vivo.getString("vivoSignature"));
        assertEquals("x1", vivo.getString("extraInfo"));

        TestSdk.setMetaData("JS_MASTER_CHANNEL_NAME", "huawei");
        JSONObject huawei = new JSONObject(JsonUtils.getCpPayInfo(String.format(ORDER, "")).getExtraData());
        assertEquals("tok", huawei.getString("access_token"));
        assertEquals("x1", huawei.getString("extraInfo"));

        // bad JSON is caught: the order stays empty
        assertNull(JsonUtils.getCpPayInfo("not json").getProductId());
    }

    @Test
    public void roleInfoReachesSdkWithZoneFromSidOrServerId() throws Exception {
        // Both _sid (7) and server_id (8) are given, and the zone id must come from _sid.
        TestSdk.fromPage(() -> bridge.submitUserInfo("{\"name\":\"hero\",\"id\":\"r1\",\"_sid\":\"7\",\"server_id\":\"8\",\"level\":\"9\",\"server_name\":\"one\"}"));
        assertEquals(JSMasterGameAction.CREATE_ROLE, sdk.submittedAction);
        assertEquals("hero", sdk.submitted.roleName);
        assertEquals("r1", sdk.submitted.roleId);
        assertEquals("7", sdk.submitted.zoneId);
        assertEquals("9", sdk.submitted.gameLevel);
        assertEquals("one", sdk.submitted.zoneName);
        assertEquals(Constants.userName, sdk.submitted.userName);

        // Without _sid, the zone id falls back to server_id, giving 8.
        TestSdk.fromPage(() -> bridge.submitUserInfo("{\"name\":\"hero\",\"id\":\"r1\",\"server_id\":\"8\",\"level\":\"9\",\"server_name\":\"one\"}"));
        assertEquals("8", sdk.submitted.zoneId);

        // Reset so that the final null proves neither call reached the SDK: one lacks level and
        // server_name, and the other is not JSON.
        sdk.submitted = null;
        TestSdk.fromPage(() -> bridge.submitUserInfo("{\"name\":\"hero\",\"id\":\"r1\",\"server_id\":\"8\"}"));
        TestSdk.fromPage(() -> bridge.submitUserInfo("not json"));
        assertNull(sdk.submitted);
    }

    @Test
    public void pageSwitchAccountLoadsCpLoginThenSignsInAgain() throws Exception {
        // Seeds a cookie on the game URL so the test can see the switch clear it.
        CookieManager.getInstance().setCookie(Constants.URL_GET_GAMEURL, "session=1");
        TestSdk.fromPage(() -> bridge.masterSwitchAccount());
        // runOneTask runs only the first posted task, so the cp_login page is checked before the
        // later sign-in replaces the URL.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("https://wvw.h5game.example/h5/cp_login.php?gid=1001&channel=official", web.getLastLoadedUrl());
        assertNull(CookieManager.getInstance().getCookie(Constants.URL_GET_GAMEURL));
        // Draining the rest runs the new sign-in, after which login has been counted twice and the
        // game URL is loaded again with a query.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, sdk.calls.stream().filter("login"::equals).count());
        assertTrue(web.getLastLoadedUrl().startsWith(Constants.URL_GET_GAMEURL + "?"));
    }
}
