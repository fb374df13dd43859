/*
 * Tests the JavaScript bridges that MainActivity registers, and the in-app web page. Each bridge
 * is called through TestSdk.fromPage on its own thread, as a web view would call it, and the main
 * looper is idled before results are checked. The tests cover the QQMember gift request to a local
 * server and the browser intent for its answer, copying text to the clipboard, the permission flow
 * and PNG save of a screenshot, and the web page's link handling, back key and close broadcast.
 */
package rendavik.cs.com.rendavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

import rendavik.cs.com.rendavik.app.CSMasterWebviewActivity;
import rendavik.cs.com.rendavik.app.CopyCard;
import rendavik.cs.com.rendavik.app.QQMembers;
import rendavik.cs.com.rendavik.common.Constants;

@RunWith(RobolectricTestRunner.class)
public class PageBridgesTest {
    /**
     * A fresh MainActivity for each test, signed in through TestSdk, and the shadow of its game
     * web view.
     */
    private MainActivity activity;
    private ShadowWebView web;

    @Before
    public void setUp() {
        TestSdk.install();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        web = TestSdk.gameWebView(activity);
    }

    @Test
    public void qqMemberGiftPostsAccountAndOpensAnswer() throws Exception {
        // The server answers with a URL as plain text, which the activity must open with
        // ACTION_VIEW.
        try (TestServer server = new TestServer(200, "https://vip.example/gift?id=1")) {
            Constants.URL_GET_QQMEMBER = server.url();
            TestSdk.fromPage(() -> ((QQMembers) web.getJavascriptInterface("QQMember")).onQQMember("cp1", "s9"));
            // The answer arrives on the main looper after the HTTP task, so the test waits until
            // an intent has been started.
            TestServer.awaitMain(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://vip.example/gift?id=1", view.getDataString());
            String body = server.bodies.get(0);
            // The form carries the role and server from the page call, and the game id and the
            // signed-in username as openid.
            for (String param : new String[] {"gid=1001", "sid=s9", "role=cp1", "openid=" + Constants.userName, "openkey="}) {
                assertTrue(body, body.contains(param));
            }
        }
    }

    @Test
    public void qqMemberGiftOpensNothingOnEmptyOrFailedAnswer() throws Exception {
        for (int status : new int[] {200, 500}) {
            try (TestServer server = new TestServer(status, "")) {
                Constants.URL_GET_QQMEMBER = server.url();
                TestSdk.fromPage(() -> ((QQMembers) web.getJavascriptInterface("QQMember")).onQQMember("cp1", "s9"));
                // A 200 with an empty body is one attempt, while a 500 is retried up to three
                // attempts.
                int tries = status == 200 ? 1 : 3;
                TestServer.awaitMain(() -> server.bodies.size() >= tries);
                // A short wait and an idle let any late callback run, so a stray intent would be
                // seen.
                Thread.sleep(200);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(tries, server.bodies.size());
                assertNull(shadowOf(activity).getNextStartedActivity());
            }
        }
    }

    @Test
    public void copyPutsTextOnClipboard() throws Exception {
        TestSdk.fromPage(() -> ((QQMembers) web.getJavascriptInterface("QQMember")).onClip("CODE-42"));
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the text, and a toast echoes it.
        assertEquals("CODE-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制了文本:CODE-42", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void screenshotAsksPermissionThenSavesPng() throws Exception {
        CopyCard copyCard = (CopyCard) web.getJavascriptInterface("copyCard");
        TestSdk.fromPage(() -> copyCard.add("1"));
        shadowOf(Looper.getMainLooper()).idle();
        // Without the permission, the first call only requests WRITE_EXTERNAL_STORAGE.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // When a rationale should be shown, a dialog explains the permission instead.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        TestSdk.fromPage(() -> copyCard.add("1"));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("权限说明", shadowOf(rationale).getTitle().toString());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With permission and mounted storage, one PNG is written under CSGAME/ScreenImage and
        // announced to the media scanner.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestSdk.fromPage(() -> copyCard.add("1"));
        shadowOf(Looper.getMainLooper()).idle();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "CSGAME/ScreenImage").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        assertTrue(saved[0].length() > 0);
        assertEquals("截屏文件已保存至SDCard/CSGAME/ScreenImage/下", ShadowToast.getTextOfLatestToast());
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(activity).getBroadcastIntents().get(0).getAction());

        // Unmounted storage writes nothing, so the file count stays at one.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        TestSdk.fromPage(() -> copyCard.add("1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "CSGAME/ScreenImage").listFiles().length);
    }

    @Test
    public void webPageLoadsUrlKeepsLinksAndClosesWithBroadcast() {
        Intent intent = new Intent(activity, CSMasterWebviewActivity.class)
                .putExtra("url", "https://vip.example/page").putExtra("title", "gift");
        ActivityController<CSMasterWebviewActivity> controller = Robolectric.buildActivity(CSMasterWebviewActivity.class, intent).setup();
        CSMasterWebviewActivity page = controller.get();
        // The page's views are found by resource name through getIdentifier.
        WebView pageView = page.findViewById(page.getResources().getIdentifier("webview", "id", page.getPackageName()));
        ShadowWebView shadow = shadowOf(pageView);
        assertEquals("https://vip.example/page", shadow.getLastLoadedUrl());
        // The page's client loads links itself in the same view and returns true, so links stay
        // inside the page.
        assertEquals(true, shadow.getWebViewClient().shouldOverrideUrlLoading(pageView, "https://vip.example/next"));
        assertEquals("https://vip.example/next", shadow.getLastLoadedUrl());

        shadow.setCanGoBack(true);
        // Volume keys are ignored; back walks the page history once while it can go back, and the
        // page stays open.
        page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadow.getGoBackInvocations());
        assertTrue(!page.isFinishing());

        shadow.setCanGoBack(false);
        // With no history left, the close button finishes the page and sends a broadcast whose
        // action the test pins.
        page.findViewById(page.getResources().getIdentifier("cs_close", "id", page.getPackageName())).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertEquals("www.9377.com.qqmember", shadowOf(page.getApplication()).getBroadcastIntents().get(0).getAction());
    }
}
