/*
 * Replaces the game SDK singleton with a recorder for tests. install puts a new instance into the
 * SDK's private static instance field by reflection and initialises it with the Robolectric
 * application. Login, destroy and lifecycle calls are logged to calls; the switch-account
 * listener, the submitted user info and the pay info are kept for inspection. Login and pay fall
 * through to the real SDK unless loginFails or paid is set. Static helpers edit meta-data, reach
 * the game web view's shadow and call bridges from a separate thread.
 */
package rendavik.cs.com.rendavik;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.jsgame.master.callback.JSMasterCallBack;
import com.jsgame.master.entity.JSMasterConfig;
import com.jsgame.master.entity.JSMasterErrorInfo;
import com.jsgame.master.entity.pay.JSMasterCpPayInfo;
import com.jsgame.master.entity.user.JSMasterGotUserInfo;
import com.jsgame.master.entity.user.JSMasterPlatformSubUserInfo;
import com.lib.jsmaster.sdk.JSMasterSDK;
import com.tencent.smtt.sdk.WebView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** A fresh game SDK for each test, recording what the app hands it; paid only when a test says so. */
public class TestSdk extends JSMasterSDK {
    /**
     * Ordered log of SDK entry points the app called, such as login and onResume; tests count or
     * search it.
     */
    public final List<String> calls = new ArrayList<>();
    public JSMasterCallBack<JSMasterGotUserInfo> switchListener;
    public JSMasterPlatformSubUserInfo submitted;
    public int submittedAction;
    public JSMasterCpPayInfo payInfo;
    public boolean paid;
    public boolean loginFails;

    public static TestSdk install() {
        TestSdk sdk = new TestSdk();
        try {
            Field field = JSMasterSDK.class.getDeclaredField("instance");
            field.setAccessible(true);
            // A static field, so the target object is null; each install discards the previous
            // recorder.
            field.set(null, sdk);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        sdk.initApplication(RuntimeEnvironment.getApplication(), new JSMasterConfig());
        return sdk;
    }

    /** The application's meta-data, as DeviceUtils and the SDK's ConfigUtil read it. */
    public static void setMetaData(String key, String value) {
        Context app = RuntimeEnvironment.getApplication();
        // Edits the installed package's meta-data in place, so later reads in the same test see
        // the change.
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    /** What the X5 web view of the activity did: without an X5 core it runs Android's own web view. */
    public static ShadowWebView gameWebView(Activity activity) {
        WebView webView = activity.findViewById(R.id.webview);
        // getView returns the inner Android web view, whose shadow records URLs and bridges.
        return Shadows.shadowOf((android.webkit.WebView) webView.getView());
    }

    /** Calls a page bridge as the web view does, on a thread of its own, and waits for it. */
    public static void fromPage(Runnable call) throws InterruptedException {
        // A one-element array lets the lambda hand back the failure, and join makes that write
        // visible to this thread.
        Throwable[] failure = new Throwable[1];
        Thread page = new Thread(call, "JavaBridge");
        page.setUncaughtExceptionHandler((thread, e) -> failure[0] = e);
        page.start();
        page.join();
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }

    @Override
    public void setFloatViewSwitchAccountListener(Activity activity, JSMasterCallBack<JSMasterGotUserInfo> listener) {
        switchListener = listener;
    }

    @Override
    public void login(Context context, JSMasterCallBack<JSMasterGotUserInfo> callBack) {
        calls.add("login");
        if (loginFails) {
            // Posting makes the failure arrive later, as a real sign-in would, so tests must idle
            // the main looper to see it.
            new Handler(Looper.getMainLooper()).post(() -> callBack.onFailed(new JSMasterErrorInfo(-1, "login failed")));
        } else {
            super.login(context, callBack);
        }
    }

    @Override
    public void doPayBySDK(Context context, JSMasterCpPayInfo info, JSMasterCallBack<Bundle> callBack) {
        payInfo = info;
        if (paid) {
            // A successful pay answer, also posted, with an empty result bundle.
            new Handler(Looper.getMainLooper()).post(() -> callBack.onSuccess(new Bundle()));
        } else {
            super.doPayBySDK(context, info, callBack);
        }
    }

    @Override
    public void submitUserInfo(Context context, int action, JSMasterPlatformSubUserInfo info) {
        // Only recorded; nothing is passed to the real SDK.
        submittedAction = action;
        submitted = info;
    }

    @Override
    public void destroySDK(Activity activity) {
        calls.add("destroySDK");
    }

    @Override
    public void onResume(Activity activity) {
        calls.add("onResume");
    }

    @Override
    public void onPause(Activity activity) {
        calls.add("onPause");
    }

    @Override
    public void onStart(Activity activity) {
        calls.add("onStart");
    }

    @Override
    public void onStop(Activity activity) {
        calls.add("onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        calls.add("onDestroy");
    }
}
