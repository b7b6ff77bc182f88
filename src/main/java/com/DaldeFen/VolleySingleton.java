/*
 * Keeps one Volley RequestQueue for the process, plus an ImageLoader backed by an in-memory LRU
 * bitmap cache. Callers such as EpinListFragment reach the queue through
 * getInstance(context).getRequestQueue().
 */
package com.DaldeFen;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One instance per process. Only the application context of the first getInstance call is kept;
 * later contexts are ignored.
 */
public final class VolleySingleton {
    private ImageLoader imageLoader;
    private static VolleySingleton instance;
    private static Context appContext;
    private RequestQueue requestQueue;

    private VolleySingleton(Context context) {
        // Must run before the next line, because getRequestQueue builds the queue from appContext.
        appContext = context.getApplicationContext();
        requestQueue = getRequestQueue();

        imageLoader = new ImageLoader(requestQueue,
                new ImageLoader.ImageCache() {
                    // On a miss, get returns null and the ImageLoader fetches the image; put
                    // stores the result under its URL key.
                    private final LruCache<String, Bitmap> cache = new BitmapCache();

                    @Override
                    public final Bitmap getBitmap(String url) {
                        return cache.get(url);
                    }

                    @Override
                    public final void putBitmap(String url, Bitmap bitmap) {
                        cache.put(url, bitmap);
                    }
                });
    }

    /**
     * Synchronized so that two threads making the first call at the same time cannot create two
     * instances.
     */
    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }

    public final RequestQueue getRequestQueue() {
        // The queue is built lazily; the constructor's own call is the one that creates it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
        }

        return requestQueue;
    }
}
