/*
 * Puts bitmaps into list ImageViews, first from a shared 4 MB memory cache, else through the app's
 * Volley image loader. loadUrl records in sWanted the URL each view now wants, and a fetch result
 * is applied only if the view still wants that URL, so a recycled row never shows an older image.
 * While paused, loadUrl only records; startLoading then fetches every recorded pair.
 */
package cn.welravia.wisdom.city.simico.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import cn.welravia.wisdom.city.simico.base.Application;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads list images through the app's Volley image loader. The memory cache and the paused state
 * are shared by all instances: loads asked for while paused (a fling) start on startLoading.
 */
public class CommonImageLoader {

    /**
     * The limit counts bytes: each bitmap weighs rowBytes times height, e.g. a 100x100 ARGB_8888
     * image is 400 × 100 = 40,000 bytes against 4,194,304.
     */
    private static final LruCache<String, Bitmap> sMemory = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getRowBytes() * value.getHeight();
        }
    };
    /** The URL each view waits for. */
    private static final Map<ImageView, String> sWanted = new WeakHashMap<ImageView, String>();
    private static boolean sPaused;

    public CommonImageLoader(Context context) {
    }

    public void stopLoading() {
        sPaused = true;
    }

    public void startLoading() {
        sPaused = false;
        // Iterates a copy, because fetch can answer at once with a cached bitmap and remove
        // entries from sWanted during the loop.
        for (Map.Entry<ImageView, String> e : new WeakHashMap<ImageView, String>(sWanted).entrySet()) {
            fetch(e.getKey(), e.getValue());
        }
    }

    public void loadUrl(ImageView view, String url) {
        Bitmap bitmap = sMemory.get(url);
        if (bitmap != null) {
            sWanted.remove(view);
            view.setImageBitmap(bitmap);
            return;
        }
        // Cleared first so a reused view does not show the previous row's image while the new one
        // loads.
        view.setImageDrawable(null);
        sWanted.put(view, url);
        if (!sPaused) {
            fetch(view, url);
        }
    }

    public void clearMemeryCacheByKey(String url) {
        sMemory.remove(url);
    }

    private static void fetch(final ImageView view, final String url) {
        Application.getVolleyTool().getmImageLoader().get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                Bitmap bitmap = response.getBitmap();
                if (bitmap != null) {
                    sMemory.put(url, bitmap);
                    if (url.equals(sWanted.get(view))) {
                        sWanted.remove(view);
                        view.setImageBitmap(bitmap);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (url.equals(sWanted.get(view))) {
                    sWanted.remove(view);
                }
            }
        });
    }
}
