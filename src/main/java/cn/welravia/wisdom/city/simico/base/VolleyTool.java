/*
 * Creates the one request queue and an image loader that sends its fetches through that queue,
 * keeping decoded bitmaps in BitmapCache.
 */
package cn.welravia.wisdom.city.simico.base;

import android.content.Context;

import cn.welravia.wisdom.city.simico.bitmapcache.BitmapCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/** The app's Volley request queue and the image loader over it, cached by BitmapCache. */
public class VolleyTool {

    private final RequestQueue mRequestQueue;
    private final ImageLoader mImageLoader;

    public VolleyTool(Context context) {
        // The application context keeps the queue from holding an activity alive.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        mImageLoader = new ImageLoader(mRequestQueue, new BitmapCache());
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public ImageLoader getmImageLoader() {
        return mImageLoader;
    }
}
