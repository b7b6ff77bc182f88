package com.DaldeFen;

import android.content.Context;
import android.graphics.Bitmap;

import com.b.a.a.p;
import com.b.a.o;

/**
 * One instance per process. Only the application context of the first getInstance call is kept;
 * later contexts are ignored.
 */
public final class VolleySingleton {
    private com.b.a.a.k imageLoader;
    private static VolleySingleton instance;
    private static Context appContext;
    private o requestQueue;

    private VolleySingleton(Context context) {
        appContext = context.getApplicationContext();
        // The queue must exist before the image loader, which is built on it.
        requestQueue = getRequestQueue();

        imageLoader = new com.b.a.a.k(requestQueue,
                new com.b.a.a.k.a_2() {
                    // Bitmaps loaded by the image loader are stored and looked up here by URL.
                    private final android.support.v4.h.g<String, Bitmap> cache = new BitmapCache();

                    @Override
                    public final Bitmap a(String url) {
                        return cache.a(url);
                    }

                    @Override
                    public final void a(String url, Bitmap bitmap) {
                        cache.a(url, bitmap);
                    }
                });
    }

    /**
     * Synchronized so that two threads racing on first use cannot create two instances.
     */
    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }

    public final o getRequestQueue() {
        if (requestQueue == null) {
            // Uses the application context so the queue does not hold on to an Activity.
            requestQueue = p.a(appContext.getApplicationContext());
        }

        return requestQueue;
    }
}
