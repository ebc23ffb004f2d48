/*
 * Forwards messages to Android's log under one fixed tag at error, info or debug level.
 * String.valueOf logs a null message as the text "null".
 */
package cn.welravia.wisdom.tools;

/**
 * Logging under one tag.
 */
public class Log {

	private static final String TAG = "welravia";

	public static void e(String msg) {
		android.util.Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String msg, Throwable t) {
		android.util.Log.e(TAG, String.valueOf(msg), t);
	}

	public static void i(String msg) {
		android.util.Log.i(TAG, String.valueOf(msg));
	}

	public static void d(String msg) {
		android.util.Log.d(TAG, String.valueOf(msg));
	}
}
