// Bridge: obfuscated name of Volley's VolleyLog, handing on to com.android.volley.VolleyLog.
package com.b.a;

import com.android.volley.VolleyLog;

public class v {
    public static void e(String format, Object... args) {
        VolleyLog.e(format, args);
    }
}
