// Bridge: obfuscated name of Volley's Volley, handing on to com.android.volley.toolbox.Volley.
package com.b.a.a;

import android.content.Context;

import com.android.volley.toolbox.Volley;

public class p {
    public static com.b.a.o a(Context context) {
        return new com.b.a.o(Volley.newRequestQueue(context));
    }
}
