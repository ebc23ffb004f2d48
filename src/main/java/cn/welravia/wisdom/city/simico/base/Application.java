/*
 * Holds process-wide state for the home screens. The Volley holder and the image file store are
 * built lazily on first request and dropped on each onCreate. The refresh flag, the per-channel
 * sync times (in the simico_home preferences) and the last page-1 news ids are shared between
 * screens through static accessors. onCreate must run before any accessor, since context() returns
 * the instance it stores.
 */
package cn.welravia.wisdom.city.simico.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import cn.welravia.wisdom.city.datamgr.LogReportMgr;
import cn.welravia.wisdom.city.simico.kit.util.FileUtils;
import cn.welravia.wisdom.city.simico.push.UmengMessage;

import com.android.volley.Request;

import java.io.File;
import java.util.HashSet;

/**
 * The app's process object: the Volley holder, the image file store, the event log and the
 * home's sync state shared between screens.
 */
public class Application extends android.app.Application {

    /** UmengMessage.updateStatus reads it; set in onCreate. */
    public static Context mContext;

    private static Application sInstance;
    private static VolleyTool sVolleyTool;
    private static FileUtils sFileUtils;
    private static boolean sNeedRefreshIndexServiceOnResume;
    /**
     * Guarded by the class lock; readers and writers get copies, so no caller ever holds the
     * shared set itself.
     */
    private static HashSet<Integer> sLastNewsIds = new HashSet<Integer>();

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        mContext = this;
        // A queue left by an earlier instance in the same process is stopped before its reference
        // is dropped, so its dispatcher threads do not keep running.
        if (sVolleyTool != null) {
            sVolleyTool.getRequestQueue().stop();
        }
        sVolleyTool = null;
        sFileUtils = null;
        UmengMessage.getInstance().initUmengMessage(this);
    }

    public static Application instance() {
        return sInstance;
    }

    public static Context context() {
        return sInstance;
    }

    /**
     * Synchronized so two threads asking at once get the same queue rather than two.
     */
    public static synchronized VolleyTool getVolleyTool() {
        if (sVolleyTool == null) {
            sVolleyTool = new VolleyTool(context());
        }
        return sVolleyTool;
    }

    public static synchronized FileUtils getFileUtils() {
        if (sFileUtils == null) {
            sFileUtils = new FileUtils(new File(context().getCacheDir(), "images"));
        }
        return sFileUtils;
    }

    /**
     * The tag lets a screen cancel all of its requests together through the queue's cancelAll.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(tag);
        getVolleyTool().getRequestQueue().add(req);
    }

    public static void showToastShort(String msg) {
        Toast.makeText(context(), msg, Toast.LENGTH_SHORT).show();
    }

    /** Records an event for the log upload. */
    public void addEventLog(String page, String value, String action) {
        LogReportMgr.getInstance().addLog(this, page, value, action);
    }

    public void addEventLog(String page, String action) {
        addEventLog(page, "", action);
    }

    public static boolean isNeedRefreshIndexServiceOnResume() {
        return sNeedRefreshIndexServiceOnResume;
    }

    /**
     * One screen sets this and the home reads it on resume; the getter does not clear it, so the
     * reader must reset it.
     */
    public static void setNeedRefreshIndexServiceOnResume(boolean need) {
        sNeedRefreshIndexServiceOnResume = need;
    }

    private static SharedPreferences prefs() {
        return context().getSharedPreferences("simico_home", Context.MODE_PRIVATE);
    }

    /** The firstVisitTime ("yyyy-MM-dd HH:mm:ss") of the channel's last page 1, or null. */
    public static String getLastSyncNewsTime(int channelId) {
        return prefs().getString("last_sync_news_time_" + channelId, null);
    }

    public static void setLastSyncNewsTime(int channelId, String time) {
        // commit writes synchronously, blocking the calling thread until the preference is stored.
        prefs().edit().putString("last_sync_news_time_" + channelId, time).commit();
    }

    /** The ids of the last page 1 (a copy; never null). */
    public static synchronized HashSet<Integer> getLastNewsIds() {
        return new HashSet<Integer>(sLastNewsIds);
    }

    public static synchronized void setLastNewsIds(HashSet<Integer> ids) {
        sLastNewsIds = new HashSet<Integer>(ids);
    }
}
