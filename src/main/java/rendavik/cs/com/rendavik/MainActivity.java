/*
 * Hosts the game as a web page in a full-screen QbSdk WebView, gated behind the JSMasterSDK login.
 * onCreate sets immersive flags and starts the X5 environment. initView then gathers device data
 * into Constants, configures the WebView and its JavaScript bridges, and calls login. A successful
 * login loads the game URL through LoginUtil and swaps the welcome image and login button for the
 * WebView. Each lifecycle callback is forwarded to the SDK singleton when it is set. Exiting goes
 * through the platform quit UI when one exists, otherwise through a confirmation dialog, and the
 * page can start the same path through masterExitGame.
 */
package rendavik.cs.com.rendavik;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.csgamesdk.sdk.CSOAIDCallBack;
import com.cs.csgamesdk.util.OaIdUtils;
import com.jsgame.master.callback.JSMasterCallBack;
import com.jsgame.master.callback.JSMasterQuitCallBack;
import com.jsgame.master.callback.JSMasterUpdateCallback;
import com.jsgame.master.entity.JSMasterErrorInfo;
import com.jsgame.master.entity.user.JSMasterGotUserInfo;
import com.jsgame.master.utils.ConfigUtil;
import com.jsgame.master.utils.DeviceUtil;
import com.jsgame.master.utils.DevicesUtil;
import com.lib.jsmaster.sdk.JSMasterSDK;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import rendavik.cs.com.rendavik.app.CopyCard;
import rendavik.cs.com.rendavik.app.YsdkUtil;
import rendavik.cs.com.rendavik.common.Constants;
import rendavik.cs.com.rendavik.util.DeviceUtils;
import rendavik.cs.com.rendavik.util.LoginUtil;
import rendavik.cs.com.rendavik.util.ScrnFitUtil;
import rendavik.cs.com.rendavik.util.SharedPreferenceUtil;

public class MainActivity extends Activity {
    private WebView contentWebView = null;
    private JSMasterSDK masterSDK;
    /**
     * Result of the SDK update check; it only logs whether an update is needed, so startup
     * continues the same way in both cases.
     */
    private JSMasterUpdateCallback updateCallback = new JSMasterUpdateCallback() {
        @Override
        public void checkFinish(boolean flag) {
            if(flag){
                Log.e("tag","需要更新");
            } else {
                Log.e("tag","无需更新");
            }
        }
    };
    /**
     * Set to this in initView and used later by the SDK callbacks and the button listener, which
     * all run after it is assigned.
     */
    Activity context;
    private ImageButton btnLogin;
    /**
     * Null until the SDK login succeeds; the login button uses it to choose between logging in
     * again and reloading the game URL.
     */
    private JSMasterGotUserInfo user;
    private ImageView iv_welcome;
    private YsdkUtil ysdkUtil;
    private String gameId;
    private TextView tv_fit;
    /**
     * Screen height in pixels, read in onCreate and compared against 2000 in scrnFitConf to decide
     * whether the notch spacer is shown.
     */
    private int heightPix;
    private Window _window;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _window = getWindow();
        WindowManager.LayoutParams params = _window.getAttributes();
        // Immersive sticky mode with hidden navigation and status bars, so the game page fills the
        // screen and the bars reappear only briefly on a swipe.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        _window.setAttributes(params);
        // Both callbacks only log or do nothing, and initView runs right after without waiting for
        // the engine to finish initializing.
        QbSdk.PreInitCallback  cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }
            @Override

            public void onViewInitFinished(boolean finished) {
                Log.e("tag"," onViewInitFinished is "+finished);

            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
        initView();

        // Read after initView has found tv_fit and before scrnFitConf, which needs both values.
        heightPix = ScrnFitUtil.getHeightPixels(MainActivity.this);
        scrnFitConf();
    }

    private void initView(){
        context = this;
        clearWebViewCache();
        // requestWindowFeature has to come before setContentView below, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.master_main_layout);
        masterSDK = JSMasterSDK.getInstance();

        masterSDK.initGameActivity(MainActivity.this);
        masterSDK.onCreate(MainActivity.this);
        masterSDK.onCheckUpdate(MainActivity.this,updateCallback);
        masterSDK.setFloatViewSwitchAccountListener(MainActivity.this,switchCallback);

        contentWebView = findViewById(R.id.webview);
         tv_fit = findViewById(R.id.tv_fit);
        iv_welcome = findViewById(R.id.iv_welcome);
        btnLogin = findViewById(R.id.btn_mm_login);

        //游戏id(必须：用于区分不同游戏)
        Constants.gameId = DeviceUtils.getMetaData(this,"JS_APPGAME_APPID");
        // Without a game id the method returns here, so the WebView stays unconfigured, login
        // never starts and the login button gets no listener.
        if(TextUtils.isEmpty(Constants.gameId)){
            Toast.makeText(this,"游戏id不能为空,请在配置中填写",Toast.LENGTH_LONG).show();
            return;
        }
        // A generated id is saved once under DeviceUUID so the fallback stays the same across
        // launches; it is used only when the IMEI comes back empty.
        String DeviceUUID = (String) SharedPreferenceUtil.getPreference(context,"DeviceUUID","");
        if(TextUtils.isEmpty(DeviceUUID)){
            DeviceUUID = DevicesUtil.getPUID();
            SharedPreferenceUtil.savePreference(context,"DeviceUUID",DeviceUUID);
        }
        String imei = DeviceUtil.getIMEI(MainActivity.this);
        Constants.device_imei = !TextUtils.isEmpty(imei) ? imei : DeviceUUID;
        Constants.device_os = DevicesUtil.getSysVersion();
        Constants.device_model = DevicesUtil.getPhoneModel();
        /*************oaid**************/
        OaIdUtils.initOaid(getApplicationContext());
        OaIdUtils.initOAID(getApplicationContext(), new CSOAIDCallBack() {
            @Override
            public void getOAIDSuccess(String oaid) {
                Log.e("tag","oaid2："+ oaid);
            }
        });

        Constants.device_network = DevicesUtil.buildNetworkState(context);
        // The channel id from ConfigUtil wins when it is non-empty; otherwise the SDK channel name
        // is used.
        Constants.CHANNID = TextUtils.isEmpty(ConfigUtil.getChannelId(MainActivity.this))?masterSDK.getChannelName() : ConfigUtil.getChannelId(MainActivity.this);
        Log.e("tag","渠道号："+Constants.CHANNID);

        // initSetting runs before login so the JavaScript bridges and the WebViewClient are in
        // place before the game URL is first loaded.
        initSetting();

        login();

        // Before a successful login the button retries login; after it, the button reloads the
        // game URL and shows the WebView again.
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(user == null){
                    login();
                } else {
                    LoginUtil.LoadLoginGameUrl(context, contentWebView,Constants.CHANNID, (String) masterSDK.configInfo.getSdkConfigMap().get("appId"), user);
                    iv_welcome.setVisibility(View.GONE);
                    contentWebView.setVisibility(View.VISIBLE);
                    btnLogin.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Listener for account switches from the float window. Success only logs. On error code
     * -1000103 it clears cookies, loads Constants.URL_GET_GAMEURL and runs login again, which
     * hides the WebView until the new login succeeds.
     */
    private JSMasterCallBack<JSMasterGotUserInfo> switchCallback = new JSMasterCallBack<JSMasterGotUserInfo>() {
        @Override
        public void onSuccess(JSMasterGotUserInfo userInfo) {
            Log.e("tag","悬浮窗切换成功");

        }

        @Override
        public void onFailed(JSMasterErrorInfo error) {
            switch (error.getErrorCode()){
                case -1000103:
                    clearWebViewCache();
                    contentWebView.loadUrl(Constants.URL_GET_GAMEURL);
                    login();
                    break;
            }
        }
    };

    //登陆游戏
    private void login(){
        // Shows the welcome image and login button and hides the WebView while the SDK login is
        // pending; onSuccess reverses this.
        iv_welcome.setVisibility(View.VISIBLE);
        btnLogin.setVisibility(View.VISIBLE);
        contentWebView.setVisibility(View.GONE);

        masterSDK.login(context, new JSMasterCallBack<JSMasterGotUserInfo>() {
            @Override
            public void onSuccess(JSMasterGotUserInfo user) {
                // The user is kept both in Constants and in the field, so the login button can
                // reload the game without logging in again.
                Constants.userName = user.getUserName();
                MainActivity.this.user = user;
                LoginUtil.LoadLoginGameUrl(context,contentWebView,Constants.CHANNID, (String) masterSDK.configInfo.getSdkConfigMap().get("appId"), user);
                iv_welcome.setVisibility(View.GONE);
                btnLogin.setVisibility(View.GONE);
                contentWebView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed(JSMasterErrorInfo errorInfo) {
                // Failure only shows a toast; the login button stays visible for another try.
                Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void initSetting(){
        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.getSettings().setDomStorageEnabled(true);// 开启DOM storage API
        contentWebView.getSettings().setAllowFileAccess(true);
        contentWebView.getSettings().setBuiltInZoomControls(true);
        contentWebView.getSettings().setAppCacheEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Log.e("tag","1111");
            // Lets game audio and video start without a tap, set only on SDK versions that pass
            // the check above.
            contentWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        contentWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        contentWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // The YsdkUtil bridge is created once and reused if initSetting runs again; it takes the
        // IMEI and channel computed earlier in initView.
        if(null==ysdkUtil)
            ysdkUtil = new YsdkUtil(this,contentWebView, Constants.device_imei, Constants.CHANNID, (String) masterSDK.configInfo.getSdkConfigMap().get("appId"));
        // Page scripts reach native code through three names: ysdkUtil, csh5sdk (this activity,
        // whose masterExitGame is annotated) and copyCard.
        contentWebView.addJavascriptInterface(ysdkUtil,"ysdkUtil");
        contentWebView.addJavascriptInterface(this,"csh5sdk");
        contentWebView.addJavascriptInterface(new CopyCard(this),"copyCard");

        contentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every navigation inside this WebView instead of handing
                // the URL to another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.getCookie(url);

                super.onPageFinished(view, url);
                // Any finished page hides the welcome image and shows the WebView, including pages
                // loaded outside the login flow.
                iv_welcome.setVisibility(View.GONE);
                contentWebView.setVisibility(View.VISIBLE);

            }
        });
    }

    /*************************生命周期start****************************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each lifecycle method forwards to the SDK only when masterSDK is set, which happens in
        // initView.
        if(masterSDK!=null){
            masterSDK.onActivityResult(MainActivity.this,requestCode,resultCode,data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(masterSDK!=null){
            masterSDK.onNewIntent(MainActivity.this,intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(masterSDK!=null){
            masterSDK.onConfigurationChanged(MainActivity.this,newConfig);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (masterSDK != null) {
            masterSDK.onSaveInstanceState(MainActivity.this,outState);
        }
    }

    @Override
    protected void onResume() {
        // The SDK and the WebView resume before super.onResume, and onPause pauses them before
        // super.onPause.
        if(masterSDK!=null){
            masterSDK.onResume(MainActivity.this);
        }
        if(contentWebView!=null){
            contentWebView.onResume();
        }
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
        if(masterSDK!=null){
            masterSDK.onStart(MainActivity.this);
        }
    }

    @Override
    protected void onPause() {
        if(masterSDK!=null){
            masterSDK.onPause(MainActivity.this);
        }
        if (contentWebView != null) {
            contentWebView.onPause();
        }
        super.onPause();
    }
    @Override
    protected void onStop() {
        if(masterSDK!=null){
            masterSDK.onStop(MainActivity.this);
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        if(masterSDK!=null){
            masterSDK.onRestart(MainActivity.this);
        }
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        if(masterSDK!=null){
            masterSDK.onDestroy(MainActivity.this);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Log.e("tag","退出游戏");
        if(masterSDK != null){
            // When the platform provides a quit screen, confirming there destroys the SDK,
            // finishes the activity and exits the process, while cancel leaves the game running.
            if(masterSDK.hadPlatformQuitUI()){// 平台提供退出界面时才调用
                masterSDK.quit(MainActivity.this, new JSMasterQuitCallBack() {
                    @Override
                    public void quit() {
                        //最后关闭游戏
                        Log.e("tag","退出成功");
                        masterSDK.destroySDK(MainActivity.this);
                        finish();
                        System.exit(0);
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }else{
                Log.e("tag","确定退出");
                // Tag 1 makes the negative button only close the dialog; tag 0 would start login
                // again.
                exitGame(1,"取消");
            }
        }else{
            Log.e("tag","确定退出");
            exitGame(1,"取消");
        }
    }

    /*****************清除Cookie***************************/
    private void clearWebViewCache() {
        // Despite the name, this removes only cookies; the sync manager instance is created before
        // CookieManager is used.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
    }

    /**
     * Description 全面屏适配
     */
    private void scrnFitConf() {
        // Only notched screens are changed. For example, an 80 px notch on a 1920 px screen gives
        // a visible 80 px spacer, while a 2340 px screen or a notch height of 0 hides it.
        if (ScrnFitUtil.isExistBang(MainActivity.this)) {
            int Height = ScrnFitUtil.gainBangHeight(MainActivity.this);
            Log.e("tag","高度：==："+Height);
            if (Height > 0) {
                if(heightPix>2000){
                    tv_fit.setVisibility(View.GONE);
                }else{
                    // The cast succeeds only while tv_fit's parent is a LinearLayout.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_fit.getLayoutParams();
                    layoutParams.height = Height;
                    tv_fit.setLayoutParams(layoutParams);
                    tv_fit.setVisibility(View.VISIBLE);
                    Log.e("tag","height:"+Height);
                }
            } else {
                tv_fit.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Confirming destroys the SDK and kills the process directly without calling finish; the
     * negative button's label comes from noExitWord.
     */
    private void exitGame(final int exitTag, final String noExitWord) {
        new AlertDialog.Builder(this)
                .setTitle("确认退出游戏？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        masterSDK.destroySDK(MainActivity.this);
                        Process.killProcess(Process.myPid());
                    }
                }).setNegativeButton(noExitWord,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (exitTag == 0) {//登录界面的提示
                    login();
                }
            }
        }).show();
    }

    @JavascriptInterface
    public void masterExitGame(){
        // Bridge calls do not arrive on the main thread, so the exit path, which shows dialogs, is
        // posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        });
    }
}
