/*
 * Robolectric tests of app start-up: the application installs CrashHandler as the default
 * uncaught-exception handler, and the splash activity hands over to MainActivity, which, with the
 * recording test SDK signed in, loads the game URL in its web view.
 */
package rendavik.cs.com.rendavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;

import rendavik.cs.com.rendavik.common.Constants;
import rendavik.cs.com.rendavik.log.CrashHandler;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationInstallsCrashHandler() {
        // Nothing in this test calls init, so the handler can only come from application start-up.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
    }

    @Test
    public void splashOpensMainActivityWithGameUrlOfSignedInGuest() throws Exception {
        TestSdk.install();
        ActivityController<CSH5SplashActivity> splash = Robolectric.buildActivity(CSH5SplashActivity.class).setup();
        // Runs posted tasks, so that a delayed start of MainActivity from the splash has happened
        // before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        WebView webView = main.findViewById(R.id.webview);
        String url = shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith(Constants.URL_GET_GAMEURL + "?"));
        assertTrue(url, url.contains("game_id=1001"));
        // The login data travels URL-encoded inside the query, so the expected JSON fragment is
        // encoded the same way before the search.
        assertTrue(url, url.contains(URLEncoder.encode("\"username\":\"" + Constants.userName + "\"", "utf-8")));
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_mm_login).getVisibility());
    }
}
