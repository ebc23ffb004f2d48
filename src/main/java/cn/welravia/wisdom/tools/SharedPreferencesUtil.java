/*
 * Stores and reads string, boolean, long and int values in the app's default shared preferences,
 * which are looked up again on every call. Every setter writes with commit, which is synchronous,
 * so a read right after a set sees the new value.
 */
package cn.welravia.wisdom.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Values kept in the application's default preferences.
 */
public class SharedPreferencesUtil {

	/**
	 * The application context is used, so any activity or service of the app reaches the same
	 * default preferences file.
	 */
	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}

	public static String getValue(Context context, String key) {
		// A missing key reads as null, unlike the boolean and int getters, which take a caller
		// default.
		return prefs(context).getString(key, null);
	}

	public static void setValue(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	/** A missing key reads as 0. */
	public static long getLong(Context context, String key) {
		return prefs(context).getLong(key, 0L);
	}

	public static void setLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}

	public static int getInteger(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static void setInteger(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}
}
