/*
 * Stores and reads values in the private preferences file named by Constants.SP, keeping booleans
 * as booleans and everything else as strings.
 */
package rendavik.cs.com.rendavik.util;

import android.content.Context;
import android.content.SharedPreferences;

import rendavik.cs.com.rendavik.common.Constants;

public class SharedPreferenceUtil {

	public static void savePreference(Context context, String key, Object value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(Constants.SP, Context.MODE_PRIVATE).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			// Other types become text, so an Integer 5 is stored as "5" and comes back from
			// getPreference as a String.
			editor.putString(key, String.valueOf(value));
		}
		editor.apply();
	}

	public static Object getPreference(Context context, String key, Object defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(Constants.SP, Context.MODE_PRIVATE);
		if (defaultValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultValue);
		}
		// For non-boolean keys the default must be a String or null, or the cast fails.
		return sp.getString(key, (String) defaultValue);
	}
}
