// Bridge: obfuscated name of Volley's ImageLoader and its ImageCache (a_2), handing on to
// com.android.volley.toolbox.ImageLoader.
package com.b.a.a;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

public class k extends ImageLoader {
    public k(com.b.a.o queue, final a_2 cache) {
        super(queue.queue, new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.a(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.a(url, bitmap);
            }
        });
    }

    public interface a_2 {
        Bitmap a(String url);

        void a(String url, Bitmap bitmap);
    }
}
