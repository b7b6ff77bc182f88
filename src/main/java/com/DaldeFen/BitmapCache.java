/*
 * Keeps bitmaps in memory, keyed by URL, and drops the least recently used ones; Volley's
 * ImageLoader reads and fills it through getBitmap and putBitmap.
 */
package com.DaldeFen;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

final class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
    public BitmapCache() {
        // The limit is counted in the units that sizeOf returns, which are bytes, so eviction
        // starts once the total passes 1048576 bytes.
        super(1048576);
    }

    // Size of a cached bitmap in bytes
    @Override
    protected int sizeOf(String url, Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
