/*
 * Stores byte arrays as files under cache/thumb, each named by the key's hashCode in hex, and
 * reads them back as streams. One shared instance serves the whole app.
 */
package vellania.health.utils.newulrucacheutil;

import android.content.Context;

import vellania.health.utils.bitmaputils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 硬盘缓存：以 key（视频地址）的哈希为文件名，存放在应用缓存目录下
 */
public class DiskLruCacheUtil {
    private static DiskLruCacheUtil diskLruCacheUtil;
    private File dir;

    private DiskLruCacheUtil(Context context) {
        dir = new File(context.getCacheDir(), "thumb");
        dir.mkdirs();
    }

    public static synchronized DiskLruCacheUtil getInstance(Context context) {
        if (diskLruCacheUtil == null) {
            // Uses the application context, so the singleton keeps no activity.
            diskLruCacheUtil = new DiskLruCacheUtil(context.getApplicationContext());
        }
        return diskLruCacheUtil;
    }

    /**
     * 没有缓存时返回 null
     */
    public InputStream readFromDiskCache(String key) {
        try {
            // A missing file raises FileNotFoundException, caught here to return null; the caller
            // must close the returned stream.
            return new FileInputStream(file(key));
        } catch (IOException e) {
            return null;
        }
    }

    public void writeToDiskCache(String key, byte[] data, Context context) {
        File f = file(key);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            out.write(data);
            out.close();
            // Setting out to null marks the close as done, so the catch closes only a stream that
            // is still open.
            out = null;
        } catch (IOException e) {
            e.printStackTrace();
            FileUtils.closeQuietly(out);
            // A failed write deletes the partial file, so a later read finds no truncated data.
            f.delete();
        }
    }

    private File file(String key) {
        // Keys with equal hashCode map to the same file; key "Aa" has hashCode 2112 and file name
        // 840.
        return new File(dir, Integer.toHexString(key.hashCode()));
    }
}
