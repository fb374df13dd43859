/*
 * Default uncaught-exception handler of the app: installed by MyApplication, it reports the crash
 * through CSMasterLogTrackInfo, whose commit uploads the log and then ends the process.
 */
package rendavik.cs.com.rendavik.log;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Context context;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("tag", "未知错误", ex);
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(thread.getName());
        params.add(Log.getStackTraceString(ex));
        CSMasterLogTrackInfo.getInstance(context, CSMasterLogTrackInfo.KEY_METHOD_UNKNOWN_CRASH, ex.toString(), params).commit();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // the upload's callback, which ends the process, runs on the main looper: keep it going
            Looper.loop();
        }
    }
}
