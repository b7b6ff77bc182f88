// Bridge: obfuscated name of Volley's TimeoutError; n hands com.android.volley.TimeoutError on to listeners as this.
package com.b.a;

public class t extends u {
    public t(k response) {
        super(response);
    }
}
