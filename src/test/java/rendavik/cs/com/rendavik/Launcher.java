/*
 * Follows the launch chain from the manifest: builds the launcher activity, idles the main looper,
 * takes the next started intent, and repeats until an activity starts nothing more. It then prints
 * the view tree of that last activity, with each view's class, resource name and visibility, and
 * the URL loaded in the game web view.
 */
package rendavik.cs.com.rendavik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does, with Robolectric as its host: the manifest's launcher activity,
 * then each activity it starts, and prints what the last one shows. Not part of the test run:
 * mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            System.out.println("start " + intent.getComponent().getClassName());
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            // Idling runs posted work, such as a delayed hand-over from a splash screen, before
            // the next intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(activity).getNextStartedActivity();
            if (activity.isFinishing()) {
                System.out.println(type.getSimpleName() + " finished");
            }
        }
        System.out.println(activity.getClass().getSimpleName() + " shows:");
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        // Only app resource ids, with 0x7f in the top byte, have an entry name looked up here;
        // framework ids and View.NO_ID (-1) print no name. For example, 0x7f0a0123 >>> 24 gives
        // 0x7f.
        String name = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
        String state = view.getVisibility() == View.VISIBLE ? "visible" : view.getVisibility() == View.GONE ? "gone" : "invisible";
        System.out.println(indent + view.getClass().getSimpleName() + " " + name + " " + state);
        // The web view wrapper holds an Android web view whose shadow reports the last URL; its
        // children are not walked.
        if (view instanceof com.tencent.smtt.sdk.WebView) {
            android.webkit.WebView inner = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) view).getView();
            System.out.println(indent + "  loaded " + shadowOf(inner).getLastLoadedUrl());
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
