/*
 * Bridges two JavaScript calls to native code: onQQMember reads the current member info from
 * JSMasterSDK and passes cpid, uCode, the open id and the open key to QQMembersUtil.sendQQRequest,
 * while onClip copies text to the clipboard and confirms it with a toast.
 */
package rendavik.cs.com.rendavik.app;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.jsgame.master.entity.member.JSMasterMemberInfo;
import com.lib.jsmaster.sdk.JSMasterSDK;

import rendavik.cs.com.rendavik.util.QQMembersUtil;

public class QQMembers  {
    private Context mContext;

    public QQMembers(Context context) {
        this.mContext = context;
    }


    @JavascriptInterface
    public void onQQMember(String cpid, String uCode) {

        JSMasterMemberInfo jsMasterMemberInfo=JSMasterSDK.getInstance().onGetMemberInfo(mContext);
        // When the SDK returns no member info, nothing is sent and the call ends silently.
        if (jsMasterMemberInfo!=null){
            QQMembersUtil.sendQQRequest(mContext,uCode,cpid,jsMasterMemberInfo.getOpenId(),jsMasterMemberInfo.getOpenKey());
        }
    }
    @JavascriptInterface
    public void onClip(final String text){
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);

        cmb.setPrimaryClip(ClipData.newPlainText("text", text));

        // Bridge calls run off the main thread, so the toast is posted to the main looper; the
        // clipboard write above runs on the calling thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext,"复制了文本:"+text,Toast.LENGTH_LONG).show();
            }
        });

    }
}
