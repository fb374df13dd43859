/*
 * Helpers for notch screens: the display's real height in pixels and the top inset of its display
 * cutout, both read from the window's default display.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;

/**
 * 全面屏(刘海屏)适配
 */
public class ScrnFitUtil {

	public static int getHeightPixels(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		return metrics.heightPixels;
	}

	public static boolean isExistBang(Activity activity) {
		return getCutout(activity) != null;
	}

	public static int gainBangHeight(Activity activity) {
		DisplayCutout cutout = getCutout(activity);
		return cutout == null ? 0 : cutout.getSafeInsetTop();
	}

	private static DisplayCutout getCutout(Activity activity) {
		// Display.getCutout needs API 29 (Q), so older devices report no cutout: isExistBang is
		// false and gainBangHeight is 0.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			return null;
		}
		return activity.getWindowManager().getDefaultDisplay().getCutout();
	}
}
