package rendavik.cs.com.rendavik;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.jsgame.master.callback.JSMasterCallBack;
import com.jsgame.master.entity.JSMasterConfig;
import com.jsgame.master.entity.pay.JSMasterCpPayInfo;
import com.jsgame.master.entity.user.JSMasterGotUserInfo;
import com.jsgame.master.entity.user.JSMasterPlatformSubUserInfo;
import com.lib.jsmaster.sdk.JSMasterSDK;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** A fresh game SDK for each test, recording what the app hands it; paid only when a test says so. */
public class TestSdk extends JSMasterSDK {
    public final List<String> calls = new ArrayList<>();
    public JSMasterCallBack<JSMasterGotUserInfo> switchListener;
    public JSMasterPlatformSubUserInfo submitted;
    public int submittedAction;
    public JSMasterCpPayInfo payInfo;
    public boolean paid;

    public static TestSdk install() {
        TestSdk sdk = new TestSdk();
        try {
            Field field = JSMasterSDK.class.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, sdk);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        sdk.initApplication(RuntimeEnvironment.getApplication(), new JSMasterConfig());
        return sdk;
    }

    @Override
    public void setFloatViewSwitchAccountListener(Activity activity, JSMasterCallBack<JSMasterGotUserInfo> listener) {
        switchListener = listener;
    }

    @Override
    public void login(Context context, JSMasterCallBack<JSMasterGotUserInfo> callBack) {
        calls.add("login");
        super.login(context, callBack);
    }

    @Override
    public void doPayBySDK(Context context, JSMasterCpPayInfo info, JSMasterCallBack<Bundle> callBack) {
        payInfo = info;
        if (paid) {
            callBack.onSuccess(new Bundle());
        } else {
            super.doPayBySDK(context, info, callBack);
        }
    }

    @Override
    public void submitUserInfo(Context context, int action, JSMasterPlatformSubUserInfo info) {
        submittedAction = action;
        submitted = info;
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
