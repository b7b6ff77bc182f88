// Bridge: obfuscated name of Volley's NoConnectionError; n hands com.android.volley.NoConnectionError on to listeners as this.
package com.b.a;

public class l extends j {
    public l(k response) {
        super(response);
    }
}
