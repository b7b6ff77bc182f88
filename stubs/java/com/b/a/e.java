// Bridge: obfuscated name of Volley's DefaultRetryPolicy, handing on to com.android.volley.DefaultRetryPolicy.
package com.b.a;

import com.android.volley.DefaultRetryPolicy;

public class e extends DefaultRetryPolicy {
    public e(int timeoutMs) {
        super(timeoutMs, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT);
    }
}
