// Bridge: obfuscated name of LruCache, handing on to android.support.v4.util.LruCache.
package android.support.v4.h;

import android.support.v4.util.LruCache;

public class g<K, V> extends LruCache<K, V> {
    public g(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(K key, V value) {
        return b(value);
    }

    // sizeOf
    protected int b(V value) {
        return 1;
    }

    // get
    public final V a(K key) {
        return get(key);
    }

    // put
    public final void a(K key, V value) {
        put(key, value);
    }
}
