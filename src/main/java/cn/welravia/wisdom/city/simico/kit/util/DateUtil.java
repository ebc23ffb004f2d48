package cn.welravia.wisdom.city.simico.kit.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date texts of the news lists and notifications. */
public class DateUtil {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String getDateStr(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** "刚刚", "N分钟前", "N小时前" within a day, else "MM-dd"; the text itself when not a time. */
    public static String getFormatTime(String time) {
        if (time == null) {
            return "";
        }
        long t;
        try {
            t = new SimpleDateFormat(PATTERN, Locale.getDefault()).parse(time).getTime();
        } catch (Exception e) {
            return time;
        }
        long minutes = (System.currentTimeMillis() - t) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return getDateStr(t, "MM-dd");
    }
}
