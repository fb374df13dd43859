/*
 * Robolectric tests of MainActivity, with a fresh TestSdk installed before each test. They cover
 * start-up, which stores a device UUID and fills Constants from meta-data; the notch spacer; the
 * guard for an empty game id; sign-in, which loads the game URL and registers the page bridges;
 * retry and reload through the login button; account switching from the float view; the exit
 * dialog; and lifecycle calls forwarded to the SDK and the web view.
 */
package rendavik.cs.com.rendavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.view.DisplayCutout;
import android.view.View;

import com.jsgame.master.entity.JSMasterErrorInfo;
import com.tencent.smtt.sdk.CookieManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import rendavik.cs.com.rendavik.common.Constants;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Replaced in setUp, so recorded calls and flags never carry over between tests.
     */
    private TestSdk sdk;

    @Before
    public void setUp() {
        sdk = TestSdk.install();
    }

    private MainActivity start() {
        // setup drives create, start and resume; a second call builds a new activity against the
        // same preferences and SDK.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void setupKeepsDeviceUuidAndFillsConstants() {
        TestSdk.setMetaData("JS_MASTER_CHANNEL_ID", "ch_88");
        start();
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences(Constants.SP, Context.MODE_PRIVATE);
        // The UUID is kept under DeviceUUID, and the second start must reuse it rather than make a
        // new one.
        String uuid = sp.getString("DeviceUUID", "");
        assertFalse(uuid.isEmpty());
        assertEquals(Build.VERSION.RELEASE, Constants.device_os);
        assertEquals(Build.MODEL, Constants.device_model);
        assertEquals("ch_88", Constants.CHANNID);

        // An empty channel id makes the activity fall back to official.
        TestSdk.setMetaData("JS_MASTER_CHANNEL_ID", "");
        start();
        assertEquals(uuid, sp.getString("DeviceUUID", ""));
        assertEquals("official", Constants.CHANNID);
    }

    @Test
    public void notchFitReservesCutoutHeightOnScreensUpTo2000Pixels() {
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        // An 80-pixel top cutout: with a real height of 1920 the spacer is shown at that height,
        // while at 2400 it is hidden.
        display.setDisplayCutout(new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(400, 0, 680, 80), null, null));
        display.setRealHeight(1920);
        View fit = start().findViewById(R.id.tv_fit);
        assertEquals(View.VISIBLE, fit.getVisibility());
        assertEquals(80, fit.getLayoutParams().height);

        display.setRealHeight(2400);
        assertEquals(View.GONE, start().findViewById(R.id.tv_fit).getVisibility());
    }

    @Test
    public void emptyGameIdStopsSetupWithToast() {
        // With an empty game id, setup stops before login, so the SDK records no login call.
        TestSdk.setMetaData("JS_APPGAME_APPID", "");
        start();
        assertEquals("游戏id不能为空,请在配置中填写", ShadowToast.getTextOfLatestToast());
        assertTrue(sdk.calls.indexOf("login") < 0);
    }

    @Test
    public void signInLoadsGameUrlAndAddsBridges() {
        MainActivity activity = start();
        ShadowWebView web = TestSdk.gameWebView(activity);
        String url = web.getLastLoadedUrl();
        assertTrue(url, url.startsWith(Constants.URL_GET_GAMEURL + "?"));
        // Query parameters the game URL must carry; login_data begins with an encoded {, so it
        // holds JSON.
        for (String param : new String[] {"game_id=1001", "app_id=cs1001", "referer=official", "channel_code=official",
                "platform=3", "server_id=1", "uuid=", "device_model=", "login_data=%7B"}) {
            assertTrue(param, url.contains(param));
        }
        SharedPreferences sp = activity.getSharedPreferences(Constants.SP, Context.MODE_PRIVATE);
        // The URL is also saved as loginUrl, and the first-login flag is set.
        assertEquals(url, sp.getString("loginUrl", ""));
        assertTrue(sp.getBoolean("csmaster_first_login", false));
        // Bridge names the page can call; each must be registered on the web view.
        for (String bridge : new String[] {"ysdkUtil", "csh5sdk", "QQMember", "copyCard"}) {
            assertTrue(bridge, web.getJavascriptInterface(bridge) != null);
        }
        assertEquals(View.GONE, activity.findViewById(R.id.iv_welcome).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.webview).getVisibility());
    }

    @Test
    public void failedSignInShowsToastAndLoginButtonTriesAgain() {
        // TestSdk then answers login with onFailed, posted to the main looper.
        sdk.loginFails = true;
        MainActivity activity = start();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        View button = activity.findViewById(R.id.btn_mm_login);
        assertEquals(View.VISIBLE, button.getVisibility());

        sdk.loginFails = false;
        button.performClick();
        // The retried login also answers through the main looper, so the looper must be idled
        // before the URL is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, sdk.calls.stream().filter("login"::equals).count());
        assertTrue(TestSdk.gameWebView(activity).getLastLoadedUrl().startsWith(Constants.URL_GET_GAMEURL + "?"));
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void loginButtonWhenSignedInReloadsGameUrl() {
        MainActivity activity = start();
        ShadowWebView web = TestSdk.gameWebView(activity);
        ((com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.webview)).loadUrl("about:blank");
        View button = activity.findViewById(R.id.btn_mm_login);
        button.performClick();
        assertTrue(web.getLastLoadedUrl().startsWith(Constants.URL_GET_GAMEURL + "?"));
        assertEquals(View.GONE, button.getVisibility());
        assertEquals(1, sdk.calls.stream().filter("login"::equals).count());
    }

    @Test
    public void floatViewSwitchAccountReloadsAndSignsInAgain() {
        MainActivity activity = start();
        ShadowWebView web = TestSdk.gameWebView(activity);
        String gameUrl = web.getLastLoadedUrl();

        CookieManager.getInstance().setCookie(Constants.URL_GET_GAMEURL, "session=1");
        // An error code other than -1000103 leaves the page, the cookies and the login count
        // alone.
        sdk.switchListener.onFailed(new JSMasterErrorInfo(-1, "other"));
        assertEquals(gameUrl, web.getLastLoadedUrl());
        assertEquals("session=1", CookieManager.getInstance().getCookie(Constants.URL_GET_GAMEURL));
        assertEquals(1, sdk.calls.stream().filter("login"::equals).count());

        // Code -1000103 clears cookies, loads the bare game URL, and signs in again once the
        // looper runs.
        sdk.switchListener.onFailed(new JSMasterErrorInfo(-1000103, "switch"));
        assertEquals(Constants.URL_GET_GAMEURL, web.getLastLoadedUrl());
        assertNull(CookieManager.getInstance().getCookie(Constants.URL_GET_GAMEURL));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, sdk.calls.stream().filter("login"::equals).count());
        assertTrue(web.getLastLoadedUrl().startsWith(Constants.URL_GET_GAMEURL + "?"));
    }

    @Test
    public void backKeyAndPageExitAskThenCancelOrQuit() throws Exception {
        MainActivity activity = start();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出游戏？", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        ShadowAlertDialog.reset();
        // The page's exit call arrives on a bridge thread, so the dialog appears only after the
        // looper runs.
        TestSdk.fromPage(() -> activity.masterExitGame());
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出游戏？", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming destroys the SDK and kills the process, which ShadowProcess records instead
        // of doing.
        assertTrue(sdk.calls.contains("destroySDK"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void lifecycleReachesSdkAndWebView() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowWebView web = TestSdk.gameWebView(controller.get());
        assertTrue(web.wasOnResumeCalled());
        // Pausing, stopping and destroying must reach both the SDK recorder and the web view.
        controller.pause().stop().destroy();
        assertTrue(web.wasOnPauseCalled());
        for (String call : new String[] {"onStart", "onResume", "onPause", "onStop", "onDestroy"}) {
            assertTrue(call, sdk.calls.contains(call));
        }
    }
}
