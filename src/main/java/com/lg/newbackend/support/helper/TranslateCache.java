/*
 * Process-wide string-to-string LRU cache, created on the first getInstance call, whose budget is
 * counted in bytes of the stored values.
 */
package com.lg.newbackend.support.helper;

import androidx.collection.LruCache;

public class TranslateCache {
    private static TranslateCache imageCache;
    private LruCache<String, String> cache = null;

    private TranslateCache() {
        // The budget is one sixteenth of the maximum heap, e.g. 256 MB gives 16 MB; only value
        // bytes in the default charset count, keys count nothing.
        long maxMemory = Runtime.getRuntime().maxMemory();
        int cacheSize = (int) (maxMemory / 16);
        cache = new LruCache<String, String>(cacheSize) {
            @Override
            protected int sizeOf(String key, String value) {

                return value.getBytes().length;
            }
        };
    }

    public static synchronized TranslateCache getInstance() {
        if (imageCache == null) {
            imageCache = new TranslateCache();
        }
        return imageCache;
    }

    public String put(String key, String value) {
        return cache.put(key, value);
    }


    public String get(String key) {
        return cache.get(key);
    }

}
