package cn.welravia.wisdom.city.simico.activity.home.cache;

import cn.welravia.wisdom.city.simico.base.Application;
import cn.welravia.wisdom.city.simico.cache.util.ACache;

import org.json.JSONArray;

/** The home's disk copy of the last service and news answers, kept in the app's ACache. */
public class IndexCacheUtils {

    private static final String PREFIX = "index_";

    public static void saveCache(JSONArray array, String key) {
        ACache.get(Application.context()).put(PREFIX + key, array);
    }

    /** The saved JSON array text, or null. */
    public static String getCache(String key) {
        JSONArray array = ACache.get(Application.context()).getAsJSONArray(PREFIX + key);
        return array == null ? null : array.toString();
    }
}
