/*
 * Splash screen built on the SDK splash base: nothing runs before the splash, and when it ends
 * MainActivity starts and this screen finishes.
 */
package rendavik.cs.com.rendavik;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lib.jsmaster.sdk.JSMasterSplashActivity;

public class CSH5SplashActivity extends JSMasterSplashActivity {
    @Override
    public void onSplashBefore(Context context, Bundle bundle) {

    }

    @Override
    public void onSplashFinish() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
