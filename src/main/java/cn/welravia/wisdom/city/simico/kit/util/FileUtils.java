/*
 * Stores and reads bitmaps as files in one directory, deriving each file name from the image URL,
 * so the same URL maps to the same file on every call.
 */
package cn.welravia.wisdom.city.simico.kit.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/** Bitmaps kept as files in one directory, one file per image URL (named by the URL's MD5). */
public class FileUtils {

    private final File mDir;

    public FileUtils(File dir) {
        mDir = dir;
    }

    private File getFile(String url) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            // The 16-byte digest is printed as 32 zero-padded hex digits, so leading zero bytes
            // still yield a fixed-length name.
            return new File(mDir, String.format("%032x", new BigInteger(1, md5)));
        } catch (Exception e) {
            // If MD5 or UTF-8 is unavailable, the URL's hash code names the file instead.
            return new File(mDir, String.valueOf(url.hashCode()));
        }
    }

    public boolean isFileExists(String url) {
        return getFile(url).exists();
    }

    public long getFileSize(String url) {
        return getFile(url).length();
    }

    public Bitmap getBitmap(String url) {
        return BitmapFactory.decodeFile(getFile(url).getPath());
    }

    public void savaBitmap(String url, Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            return;
        }
        // The directory is created on the first save; a null bitmap has already returned without
        // touching the disk.
        if (!mDir.exists() && !mDir.mkdirs()) {
            throw new IOException("cannot create " + mDir);
        }
        OutputStream out = new FileOutputStream(getFile(url));
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
