// Bridge: obfuscated name of Volley's ParseError; n hands com.android.volley.ParseError on to listeners as this.
package com.b.a;

public class m extends u {
    public m(k response) {
        super(response);
    }
}
