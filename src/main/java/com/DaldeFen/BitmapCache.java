package com.DaldeFen;

import android.graphics.Bitmap;

final class BitmapCache extends android.support.v4.h.g implements com.b.a.a.k.a_2 {
    public BitmapCache() {
        super(1048576);
    }

    // Size of a cached bitmap in bytes
    @Override
    protected int b(Object o) {
        Bitmap bitmap = (Bitmap) o;
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    @Override
    public Bitmap a(String url) {
        return (Bitmap) super.a(url);
    }

    @Override
    public void a(String url, Bitmap bitmap) {
        super.a(url, bitmap);
    }
}
