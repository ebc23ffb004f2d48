package cn.welravia.wisdom.city.simico.kit.log;

/** Debug log of the home screens. */
public class TLog {

    public static void log(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        android.util.Log.e("TLog", String.valueOf(msg));
    }
}
