/*
 * Stand-in for the Umeng push SDK's logger (com.umeng.common.message.Log), which is not served here.
 * Writes to the Android log; a null message is logged as "null".
 */
package com.umeng.common.message;

public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
