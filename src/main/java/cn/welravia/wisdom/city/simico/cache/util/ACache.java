package cn.welravia.wisdom.city.simico.cache.util;

import android.content.Context;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/** A small disk cache of the app (one file per key under the cache dir), the home's offline copy. */
public class ACache {

    private static ACache sInstance;

    private final File mDir;

    private ACache(File dir) {
        mDir = dir;
    }

    /** The one cache of the app, whatever context it is asked from. */
    public static synchronized ACache get(Context context) {
        File dir = new File(context.getApplicationContext().getCacheDir(), "ACache");
        if (sInstance == null || !sInstance.mDir.equals(dir)) {
            sInstance = new ACache(dir);
        }
        return sInstance;
    }

    private File file(String key) {
        return new File(mDir, key.replaceAll("[^A-Za-z0-9_.-]", "_"));
    }

    public synchronized void put(String key, byte[] value) {
        mDir.mkdirs();
        try {
            OutputStream out = new FileOutputStream(file(key));
            try {
                out.write(value);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            android.util.Log.e("ACache", "cannot write " + key, e);
        }
    }

    public void put(String key, JSONArray value) {
        try {
            put(key, value.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            android.util.Log.e("ACache", "cannot write " + key, e);
        }
    }

    /** The stored bytes, or null. */
    public synchronized byte[] getAsBinary(String key) {
        File f = file(key);
        try {
            return f.exists() ? Files.readAllBytes(f.toPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** The stored JSON array, or null. */
    public JSONArray getAsJSONArray(String key) {
        byte[] bytes = getAsBinary(key);
        try {
            return bytes == null ? null : new JSONArray(new String(bytes, "UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }
}
