package cn.welravia.wisdom.city.simico.bitmapcache;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import cn.welravia.wisdom.city.simico.base.Application;
import cn.welravia.wisdom.tools.Log;

import com.android.volley.toolbox.ImageLoader;

import java.io.IOException;

@SuppressLint("NewApi")
public class BitmapCache implements ImageLoader.ImageCache {
	
	private LruCache<String, Bitmap> mCache;
	
	public BitmapCache() {
		// The limit is in bytes, because sizeOf measures pixel bytes rather than counting entries.
		int maxSize = 10 * 1024 * 1024;
		mCache = new LruCache<String, Bitmap>(maxSize) {
			 @Override
		        protected int sizeOf(String key, Bitmap value) {
			 // Bytes per row times the number of rows gives the memory used by the pixel data.
			 return value.getRowBytes() * value.getHeight();
		        }

		};
	}

	@Override
	public Bitmap getBitmap(String url) {

		Log.e("小图标url="+url);

        // 去掉缓存键中 http:// 之前的前缀
        String targetUrl = url;
        if(!TextUtils.isEmpty(url) && url.indexOf("http://") >= 0){
            targetUrl=url.substring(url.indexOf("http://"),url.length());
        }
        Log.e("小图标targetUrl="+targetUrl);
		Log.e("取出小图标mCache.get(url)=" + mCache.get(targetUrl) + "    url="+targetUrl);
		if (mCache.get(targetUrl) != null) {
			Log.e("取出小图标取出小图标***************************************************");
			return mCache.get(targetUrl);
		} else if(Application.getFileUtils().isFileExists(targetUrl) && Application.getFileUtils().getFileSize(targetUrl) != 0 ) {
			Log.e("取出SD卡小图标****************************************************");
			Bitmap bitmap = Application.getFileUtils().getBitmap(targetUrl);
			mCache.put(targetUrl, bitmap);
			return bitmap;
		}
		return null;
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {

        String targetUrl = url;
        if(!TextUtils.isEmpty(url) && url.indexOf("http://") >= 0){
            targetUrl=url.substring(url.indexOf("http://"),url.length());
        }
		Log.e("向SD卡和内存加入小图标****************************************************");
		try {
			// A failed save is only printed, and the bitmap still goes into memory.
			Application.getFileUtils().savaBitmap(targetUrl, bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
		mCache.put(targetUrl, bitmap);
	}
}
