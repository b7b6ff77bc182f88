// Bridge: obfuscated name of Volley's ServerError; n hands com.android.volley.ServerError on to listeners as this.
package com.b.a;

public class s extends u {
    public s(k response) {
        super(response);
    }
}
