package cn.welravia.wisdom.city.simico.activity.home.cache;

import cn.welravia.wisdom.city.simico.base.Application;

import org.json.JSONArray;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The home's disk copy of the last service and news answers (files under the app's files dir). */
public class IndexCacheUtils {

    private static File file(String key) {
        return new File(new File(Application.context().getFilesDir(), "index_cache"), key);
    }

    public static synchronized void saveCache(JSONArray array, String key) {
        File f = file(key);
        f.getParentFile().mkdirs();
        try {
            Files.write(f.toPath(), String.valueOf(array).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            android.util.Log.e("IndexCacheUtils", "cannot save " + key, e);
        }
    }

    /** The saved JSON array text, or null. */
    public static synchronized String getCache(String key) {
        File f = file(key);
        try {
            return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }
}
