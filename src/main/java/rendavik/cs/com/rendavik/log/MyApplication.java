/*
 * Application subclass that, at process start, initializes the JSMaster SDK with the landscape and
 * accredit options off, then installs CrashHandler, before any activity is created.
 */
package rendavik.cs.com.rendavik.log;

import com.jsgame.master.entity.JSMasterConfig;
import com.lib.jsmaster.sdk.JSMasterApplication;
import com.lib.jsmaster.sdk.JSMasterSDK;

public class MyApplication extends JSMasterApplication {

    public MyApplication() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        JSMasterConfig jsMasterConfig = new JSMasterConfig();
        jsMasterConfig.setLandscape(false);
        jsMasterConfig.setOpenAccredit(false);
        JSMasterSDK.getInstance().initApplication(this, jsMasterConfig);

        // CrashHandler is installed after SDK initialization, so it does not cover failures thrown
        // inside initApplication.
        CrashHandler.getInstance().init(this);
    }
}
