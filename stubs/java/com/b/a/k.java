// Bridge: obfuscated name of Volley's NetworkResponse, handing on to com.android.volley.NetworkResponse.
package com.b.a;

import com.android.volley.NetworkResponse;

public class k extends NetworkResponse {
    public final int a;
    public final byte[] b;

    public k(NetworkResponse response) {
        super(response.statusCode, response.data, response.notModified, response.networkTimeMs, response.allHeaders);
        a = statusCode;
        b = data;
    }
}
