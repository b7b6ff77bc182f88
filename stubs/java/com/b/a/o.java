// Bridge: obfuscated name of Volley's RequestQueue, handing on to com.android.volley.RequestQueue.
package com.b.a;

import com.android.volley.RequestQueue;

public class o {
    public final RequestQueue queue;

    public o(RequestQueue queue) {
        this.queue = queue;
    }

    public <T> n<T> a(n<T> request) {
        queue.add(request);
        return request;
    }
}
