// Bridge: obfuscated name of Volley's VolleyError, handing on to com.android.volley.VolleyError.
package com.b.a;

import com.android.volley.VolleyError;

public class u extends VolleyError {
    public final k a;

    public u(k response) {
        super(response);
        a = response;
    }
}
