// Bridge: obfuscated name of Volley's AuthFailureError; n hands com.android.volley.AuthFailureError on to listeners as this.
package com.b.a;

public class a_2 extends u {
    public a_2(k response) {
        super(response);
    }
}
