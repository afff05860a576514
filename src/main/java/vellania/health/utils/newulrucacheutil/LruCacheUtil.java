/*
 * Keeps bitmaps in one process-wide LRU memory cache, sized to one eighth of the VM's maximum heap
 * and measured in bytes.
 */
package vellania.health.utils.newulrucacheutil;

import android.graphics.Bitmap;
import android.util.LruCache;

public class LruCacheUtil {

    private static LruCacheUtil lruCacheUtil;
    private LruCache<String, Bitmap> memoryCache;

    private LruCacheUtil() {
        int memClass = (int) Runtime.getRuntime().maxMemory();
        // Use 1/8th of the available memory for this memory cache.
        final int cacheSize = memClass / 8;
        // sizeOf returns bytes so that entry sizes and the limit share a unit; with a 256 MB
        // maximum heap the cache holds about 32 MB before it evicts the least recently used
        // bitmaps.
        if (memoryCache == null) {
            memoryCache = new LruCache<String, Bitmap>(cacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getRowBytes() * bitmap.getHeight();
                }
            };
        }
    }

    public static LruCacheUtil getInstance() {
        if (lruCacheUtil == null) {
            lruCacheUtil = new LruCacheUtil();
        }
        return lruCacheUtil;
    }

    /**
     * An entry already stored under the key is kept; a second put with the same key is ignored
     * rather than replacing it.
     */
    public void putBitmap(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            Bitmap tempBitmap = memoryCache.get(key);
            if (tempBitmap == null) {
                memoryCache.put(key, bitmap);
            }
        }
    }

    public Bitmap getBitmap(String key) {
        if (key != null) {
            return memoryCache.get(key);
        } else {
            return null;
        }
    }
}
