// Bridge: obfuscated name of Volley's NetworkError; n hands com.android.volley.NetworkError on to listeners as this.
package com.b.a;

public class j extends u {
    public j(k response) {
        super(response);
    }
}
